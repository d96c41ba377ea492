package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView: an ImageView that, when
 * isAutoLoadGifWhenSetResource() allows, shows a GIF resource as a playing GifDrawable.
 */
public class GifImageView extends ImageView {

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Whether setImageResource tries the resource as a GIF first. */
	protected boolean isAutoLoadGifWhenSetResource() {
		return true;
	}

	@Override
	public void setImageResource(int resId) {
		if (isAutoLoadGifWhenSetResource()) {
			try {
				GifDrawable drawable = new GifDrawable(getResources(), resId);
				setImageDrawable(drawable);
				drawable.start();
				return;
			} catch (Exception e) {
				// not a GIF: shown as an ordinary image below
			}
		}
		super.setImageResource(resId);
	}
}
