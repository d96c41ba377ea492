package cn.com.prinofen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.prinofen.view.gif.GifDrawable;

/**
 * TextView of a chat message that can hold an animated expression: the GifDrawable registers
 * itself here when it is put in the text, and startGifAnimation() makes it play.
 */
public class AnimationTextView extends TextView {

	private GifDrawable mGifDrawable;

	public AnimationTextView(Context context) {
		super(context);
	}

	public AnimationTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimationTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GifDrawable getGifDrawable() {
		return mGifDrawable;
	}

	public void setGifDrawable(GifDrawable gifDrawable) {
		mGifDrawable = gifDrawable;
	}

	public void startGifAnimation() {
		if (mGifDrawable != null) {
			mGifDrawable.start();
		}
	}
}
