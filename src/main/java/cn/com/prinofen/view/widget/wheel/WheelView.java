/*
 * Draws the rows of an ArrayWheelAdapter around currentItem, moved by scrollingOffset; currentItem
 * steps each time the offset passes a whole row height. Drags call doScroll directly, while flings
 * and animated setCurrentItem start the Scroller, whose positions computeScroll turns into
 * doScroll deltas frame by frame. When motion ends, justify scrolls the remainder to the nearest
 * row and finishScrolling zeroes the offset. isScrollingPerformed brackets one start and one end
 * notification to scrolling listeners.
 */
package cn.com.prinofen.view.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel that shows a few rows of an ArrayWheelAdapter around the current item. It is
 * dragged or flung by touch and always settles on a whole item; scrolling listeners hear when a
 * scroll starts and when it has settled, clicking listeners hear which row was tapped.
 */
public class WheelView extends View {

	/** Rows shown at once; the current item is the middle one. */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Milliseconds for animated item changes and for the final snap.
	 */
	private static final int SCROLL_DURATION = 400;
	/**
	 * Row height used when the adapter is empty or its first row measures 0 high.
	 */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

	private ArrayWheelAdapter viewAdapter;
	private int currentItem = 0;
	/** Pixels the rows are moved from their rest place; positive shows earlier items. */
	private int scrollingOffset;
	/**
	 * 0 means not measured yet; getItemHeight fills it lazily and invalidateWheel(true) resets it.
	 */
	private int itemHeight;
	private boolean isScrollingPerformed;
	/**
	 * True during the final snap, so computeScroll finishes instead of calling justify again when
	 * that scroll ends.
	 */
	private boolean isJustifying;
	/**
	 * While the finger is down and the Scroller idle, computeScroll does nothing, so a drag is not
	 * snapped under the finger.
	 */
	private boolean isTouching;
	/**
	 * Last Scroller y seen; each animation starts from 0, so deltas are differences between
	 * frames.
	 */
	private int lastScrollY;

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint linePaint = new Paint();
	/**
	 * Row views by item index, passed back to the adapter as convertView to be refilled.
	 */
	private final SparseArray<View> itemViews = new SparseArray<View>();

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickListener> clickingListeners = new ArrayList<OnWheelClickListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(ArrayWheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		invalidateWheel(true);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Sets the current item. An index outside the adapter is ignored. Animated, the wheel scrolls
	 * there and tells the scrolling listeners when it starts and when it has settled.
	 */
	public void setCurrentItem(int index, boolean animated) {
		// && binds tighter than ||, so only the same item with no leftover offset is skipped.
		if (!isValidItemIndex(index) || index == currentItem && scrollingOffset == 0) {
			return;
		}
		if (animated && getItemHeight() > 0) {
			scroller.forceFinished(true);
			lastScrollY = 0;
			isJustifying = false;
			// Example: current 2, target 5, row 40, offset 0 gives 120. computeScroll then passes
			// negative deltas, so doScroll moves the rows up and currentItem advances.
			int distance = (index - currentItem) * getItemHeight() + scrollingOffset;
			scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
			startScrolling();
			invalidate();
		} else {
			scroller.forceFinished(true);
			scrollingOffset = 0;
			currentItem = index;
			invalidate();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickListener listener) {
		clickingListeners.add(listener);
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	public void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	protected void notifyClickListenersAboutClick(int item) {
		for (OnWheelClickListener listener : new ArrayList<OnWheelClickListener>(clickingListeners)) {
			listener.onItemClicked(this, item);
		}
	}

	/**
	 * Redraws the rows, rebuilding them from the adapter when clearCaches is set (after its items
	 * changed).
	 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			itemViews.clear();
			itemHeight = 0;
		}
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private boolean isValidItemIndex(int index) {
		return index >= 0 && index < getItemsCount();
	}

	private View getItemView(int index) {
		// The adapter refills the cached view when one exists.
		View view = viewAdapter.getItem(index, itemViews.get(index), null);
		itemViews.put(index, view);
		// Before layout the width is 0, so the screen width is used; the row gets an exact width
		// and an unconstrained height.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			if (getItemsCount() > 0) {
				itemHeight = getItemView(0).getMeasuredHeight();
			}
			if (itemHeight == 0) {
				itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Room for five rows plus padding; resolveSize lets an exact or at-most spec override it.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Clearing the cache makes the adapter build new row views at the next draw.
		itemViews.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		int centerTop = (getHeight() - height) / 2;
		// half is 3, one row beyond the visible ones on each side, so a row scrolling in is drawn.
		// Example: current 4 draws items 1 to 7 that exist.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			// Example: view 200 high, rows 40 gives centerTop 80; item currentItem-1 with offset
			// 15 sits at 80-40+15 = 55.
			int top = centerTop + (i - currentItem) * height + scrollingOffset;
			canvas.save();
			canvas.translate(0, top);
			getItemView(i).draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even while disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isTouching = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			isTouching = false;
		}
		// A fling makes the detector return true on UP, and its snap comes later from
		// computeScroll; otherwise the wheel snaps now.
		if (!gestureDetector.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A tap on a moving wheel stops it so the finger takes hold.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				return true;
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is old minus new position, so a finger moving down gives a positive delta
			// and shows earlier items.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			isJustifying = false;
			// The fling may travel at most the whole list's height either way; doScroll clamps at
			// the first and last items.
			int max = getItemsCount() * getItemHeight();
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -max, max);
			startScrolling();
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (!isScrollingPerformed) {
				int distance = (int) e.getY() - getHeight() / 2;
				// Rounds the distance from the center to whole rows, half a row toward its sign,
				// since integer division truncates toward zero. Example: rows 40, tap 50 px below
				// center: (50+20)/40 = 1, the next item; 15 px gives 0, the current one.
				int items = (distance + (distance > 0 ? 1 : -1) * getItemHeight() / 2) / getItemHeight();
				if (isValidItemIndex(currentItem + items)) {
					notifyClickListenersAboutClick(currentItem + items);
				}
			}
			return false;
		}
	};

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			notifyScrollingListenersAboutStart();
		}
	}

	/**
	 * Moves the rows by delta pixels, stepping the current item for each whole row passed and
	 * stopping at the first and last items.
	 */
	private void doScroll(int delta) {
		int height = getItemHeight();
		scrollingOffset += delta;
		// Example: rows 40, offset 95, current 5: steps 2, currentItem 3, offset 15. At either end
		// steps is cut to the rows that exist, and offset past that end is zeroed so the wheel
		// cannot be pulled beyond it.
		int steps = scrollingOffset / height;
		int pos = currentItem - steps;
		int count = getItemsCount();
		if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		currentItem = pos;
		scrollingOffset -= steps * height;
		if (currentItem == 0 && scrollingOffset > 0 || currentItem == count - 1 && scrollingOffset < 0) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * Scrolls the rest of the way to the nearest whole item, or finishes if it is there.
	 */
	private void justify() {
		if (!isScrollingPerformed) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int height = getItemHeight();
		// A neighbour must exist in the direction the rows are shifted.
		boolean canStep = offset > 0 ? currentItem > 0 : currentItem < getItemsCount() - 1;
		// Example: rows 40, offset 25: the snap is 25-40 = -15, the deltas add 15, and the offset
		// reaches 40, stepping to the earlier item. With offset 15 the snap is 15 and the rows
		// return to the current item.
		if (Math.abs(offset) > height / 2 && canStep) {
			offset += offset > 0 ? -height : height;
		}
		if (offset != 0) {
			isJustifying = true;
			scroller.startScroll(0, 0, 0, offset, SCROLL_DURATION);
			invalidate();
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		scrollingOffset = 0;
		isJustifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			notifyScrollingListenersAboutEnd();
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// && binds first: nothing runs when idle, or while a finger holds a wheel whose Scroller
		// has finished.
		if (!isScrollingPerformed || isTouching && scroller.isFinished()) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = lastScrollY - y;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				postInvalidateOnAnimation();
				return;
			}
		}
		// A fling or animated change can stop between rows, so it is snapped; a snap that has
		// ended is finished.
		if (!isJustifying && scrollingOffset != 0) {
			justify();
		} else {
			finishScrolling();
		}
	}
}
