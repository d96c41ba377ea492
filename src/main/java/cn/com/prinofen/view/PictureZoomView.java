package cn.com.prinofen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame around a TouchImageView for showing a portrait that can be dragged and zoomed. While it
 * is disabled the picture only shows and takes no touch. TouchImageView centers a picture on the
 * screen and takes {@link #offSet} off, so that it sits in the middle of this frame, which runs
 * from its top to the bottom of the screen.
 */
public class PictureZoomView extends FrameLayout {

	public static int offSet = 0;

	public final TouchImageView touchView;

	public PictureZoomView(Context context) {
		this(context, null);
	}

	public PictureZoomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PictureZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchView = new TouchImageView((Activity) context);
		addView(touchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setType(int type) {
		touchView.setType(type);
	}

	public void setImageBitmap(Bitmap bitmap) {
		touchView.setImageBitmap(bitmap);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int[] location = new int[2];
		getLocationOnScreen(location);
		offSet = location[1] / 2;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !isEnabled() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !isEnabled() || super.onTouchEvent(event);
	}
}
