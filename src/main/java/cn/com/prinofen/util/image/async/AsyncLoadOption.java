package cn.com.prinofen.util.image.async;

/**
 * Options of one load of AsyncImageLoader.
 */
public class AsyncLoadOption {

	private AsyncLoadListener listener;

	public void setListener(AsyncLoadListener listener) {
		this.listener = listener;
	}

	public AsyncLoadListener getListener() {
		return listener;
	}
}
