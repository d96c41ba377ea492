package cn.com.prinofen.view.photoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that shows its picture fitted to the view and lets the user zoom it: pinch to scale
 * between 1x and 3x, double tap to switch between 1x and 2x, drag to move a zoomed picture. While
 * the picture is at 1x, or dragged to its edge, touches go on to the parent (a pager).
 */
public class PhotoView extends ImageView {

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < MIN_SCALE) {
					factor = MIN_SCALE / scale;
				}
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
				mDrawMatrix.mapRect(rect);
				int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
				boolean atEdge = (distanceX < 0 && Math.round(rect.left) >= 0)
						|| (distanceX > 0 && Math.round(rect.right) <= viewWidth);
				if (atEdge && e2.getPointerCount() == 1 && getParent() != null) {
					// dragged to its edge: let the pager take the swipe
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				float factor = target / getScale();
				mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
				applyMatrix();
				return true;
			}
		});
	}

	/**
	 * The scale the user has zoomed to, 1 for the fitted picture.
	 */
	public float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// always MATRIX: the picture is placed by the zoom matrix
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets the src before this class's fields exist
		if (mSuppMatrix != null) {
			resetMatrix();
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed) {
			resetMatrix();
		}
		return changed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
		}
		boolean handled = mScaleDetector.onTouchEvent(event);
		handled |= mGestureDetector.onTouchEvent(event);
		return handled || super.onTouchEvent(event);
	}

	private void resetMatrix() {
		mSuppMatrix.reset();
		Drawable drawable = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		mBaseMatrix.reset();
		if (drawable != null && viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * Keeps the zoomed picture covering the view where it is larger than the view, and centered
	 * where it is smaller, then shows it.
	 */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mDrawMatrix.mapRect(rect);
			int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			mSuppMatrix.postTranslate(fix(rect.left, rect.right, viewWidth), fix(rect.top, rect.bottom, viewHeight));
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDrawMatrix);
	}

	private static float fix(float start, float end, int size) {
		float length = end - start;
		if (length <= size) {
			return (size - length) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
