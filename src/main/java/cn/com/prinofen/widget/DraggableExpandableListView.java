package cn.com.prinofen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.HeterogeneousExpandableList;

import java.util.HashSet;
import java.util.Set;

/**
 * FloatingGroupExpandableListView whose children can be dragged to another group: a long press
 * on a child of a group of a supported type picks it up, it follows the finger, and letting go
 * over a group (its header or one of its children) drops it there. The OnChildDragListener hears
 * the start, the drop with the source and target groups, or the cancel.
 */
public class DraggableExpandableListView extends FloatingGroupExpandableListView {

	public interface OnChildDragListener {
		void onChildDragStart(int groupPosition, int childPosition);

		void onChildDragEnd(int groupPosition, int childPosition, int targetGroupPosition);

		void onChildDragCancel();
	}

	private final Set<Integer> mSupportDragGroupTypes = new HashSet<Integer>();
	private final Paint mDragPaint = new Paint();
	private OnChildDragListener mOnChildDragListener;
	private Bitmap mDragBitmap;
	private int mDragGroup;
	private int mDragChild;
	private int mTouchY;
	private int mDragOffsetY;

	public DraggableExpandableListView(Context context) {
		super(context);
		init();
	}

	public DraggableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DraggableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mDragPaint.setAlpha(180);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDragChild(view, position);
			}
		});
	}

	/**
	 * Allows dragging the children of groups whose adapter group type is the given one.
	 */
	public void addSupportDragGroupType(int groupType) {
		mSupportDragGroupTypes.add(groupType);
	}

	public void setOnChildDragListener(OnChildDragListener listener) {
		mOnChildDragListener = listener;
	}

	public boolean isDragging() {
		return mDragBitmap != null;
	}

	private boolean startDragChild(View view, int position) {
		long packed = getExpandableListPosition(position);
		if (getPackedPositionType(packed) != PACKED_POSITION_TYPE_CHILD) {
			return false;
		}
		int group = getPackedPositionGroup(packed);
		ExpandableListAdapter adapter = getExpandableListAdapter();
		int type = adapter instanceof HeterogeneousExpandableList
				? ((HeterogeneousExpandableList) adapter).getGroupType(group) : 0;
		if (!mSupportDragGroupTypes.contains(type) || view.getWidth() == 0 || view.getHeight() == 0) {
			return false;
		}
		mDragGroup = group;
		mDragChild = getPackedPositionChild(packed);
		mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(mDragBitmap));
		mDragOffsetY = mTouchY - view.getTop();
		if (mOnChildDragListener != null) {
			mOnChildDragListener.onChildDragStart(mDragGroup, mDragChild);
		}
		invalidate();
		return true;
	}

	/**
	 * Drops the dragged child without telling the listener, e.g. when the list's data changes.
	 */
	public void stopDragChild() {
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mTouchY = (int) ev.getY();
		if (!isDragging()) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int edge = getHeight() / 8;
			if (mTouchY < edge) {
				smoothScrollBy(-edge / 2, 50);
			} else if (mTouchY > getHeight() - edge) {
				smoothScrollBy(edge / 2, 50);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			int target = getTargetGroup((int) ev.getX(), mTouchY);
			int group = mDragGroup;
			int child = mDragChild;
			stopDragChild();
			cancelListTouch(ev);
			if (mOnChildDragListener != null) {
				if (target >= 0) {
					mOnChildDragListener.onChildDragEnd(group, child, target);
				} else {
					mOnChildDragListener.onChildDragCancel();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDragChild();
			cancelListTouch(ev);
			if (mOnChildDragListener != null) {
				mOnChildDragListener.onChildDragCancel();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * The group under the point, or -1 if there is none (a header view or empty space).
	 */
	private int getTargetGroup(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return -1;
		}
		long packed = getExpandableListPosition(position);
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return -1;
		}
		return getPackedPositionGroup(packed);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, 0, mTouchY - mDragOffsetY, mDragPaint);
		}
	}
}
