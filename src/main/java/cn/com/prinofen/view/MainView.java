/*
 * Hosts child views whose placement is left entirely to an external layout listener, and scrolls
 * its own content by animating a Scroller. The smoothScrollTo overloads start the Scroller and
 * invalidate. The framework then calls computeScroll on each frame, which applies the Scroller
 * position until the animation ends. onInterceptTouchEvent reads and writes mTouchState. It
 * decides when horizontal finger motion should be taken from the children, and it also takes the
 * gesture when a touch lands while an animation is still running.
 */
package cn.com.prinofen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class MainView extends FrameLayout {
	public static String TAG = "MainView";
	public static final int TOUCH_STATE_REST = 0;
	public static final int TOUCH_STATE_SCROLLING = 1;
	public static final int TOUCH_STATE_UPSCROLLING = 2;
	public static final int TOUCH_STATE_CHILD = 3;
	public int mTouchState = TOUCH_STATE_REST;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private OnLayoutListener mOnLayoutListener;
	/**
	 * True from each ACTION_DOWN until a move first passes the slop horizontally; interception
	 * begins only on the move after that.
	 */
	private boolean isFristEventMove;

	public float mLastMotionX;
	public float mDownMotionX;
	public float mDownMotionY;

	/**
	 * Constructor for MainView
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledPagingTouchSlop();

	}

	/**
	 * Constructor for MainView
	 * 
	 * @param context
	 * @param attrs
	 */
	public MainView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor for MainView
	 * 
	 * @param context
	 */
	public MainView(Context context) {
		this(context, null);
	}

	
	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation ends, so postInvalidate stops
		// asking for frames and the loop ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		final int action = ev.getAction();
		// once a non-rest state is reached, keep intercepting move events
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isFristEventMove = true;
			mDownMotionX = x;
			mDownMotionY = y;
			mLastMotionX = x;
			// A touch that lands while the Scroller is still animating is intercepted at once,
			// which lets the finger catch a running scroll.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - mDownMotionX);
			final int yDiff = (int) Math.abs(y - mDownMotionY);
			if (!isFristEventMove) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			// With a slop of 16 and ACTION_DOWN at (100, 100), a move to (120, 105) gives xDiff 20
			// and yDiff 5. This clears the flag but still returns false; the next move then sets
			// the state to scrolling and is intercepted.
			if (xDiff > mTouchSlop && xDiff > yDiff) {
				isFristEventMove = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	/**
	 * Children are positioned only by the listener, so with no listener set this layout pass
	 * places nothing.
	 */
	@SuppressLint("WrongCall")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mOnLayoutListener != null) {
			mOnLayoutListener.onLayout(changed, left, top, right, bottom);
		}
	}


	/**
	 * Sets the on layout listener for MainView
	 * 
	 * @param listener
	 *            <code>OnLayoutListener</code>
	 */
	public void setOnLayoutListener(OnLayoutListener listener) {
		mOnLayoutListener = listener;
	}

	/**
	 * Listener for handling layout
	 */
	public interface OnLayoutListener {
		/**
		 * handling layout
		 * 
		 * @param changed
		 * @param left
		 * @param top
		 * @param right
		 * @param bottom
		 */
		void onLayout(boolean changed, int left, int top, int right, int bottom);
	}

	public void smoothScrollTo(int x, int y) {
		int sx = getScrollX();
		int sy = getScrollY();
		// Deltas are measured from the current scroll offset, with a fixed 250 ms duration.
		smoothScrollTo(sx, sy, x - sx, y - sy, 250);
	}

	public void smoothScrollTo(int startX, int startY, int dx, int dy, int duration) {
		mScroller.startScroll(startX, startY, dx, dy, duration);
		// invalidate triggers the redraw in which computeScroll first advances the animation.
		invalidate();
	}
}
