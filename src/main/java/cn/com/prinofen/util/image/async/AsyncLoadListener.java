package cn.com.prinofen.util.image.async;

/**
 * Hears that a file was loaded: its url and the path it was saved at.
 */
public interface AsyncLoadListener {
	void onLoadComplete(String url, String result);
}
