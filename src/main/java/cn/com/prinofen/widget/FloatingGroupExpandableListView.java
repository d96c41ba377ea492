/*
 * After the list draws its rows, dispatchDraw calls updateFloatingView to find the expanded group
 * whose rows have scrolled past the top. That method binds the group's header through the adapter
 * and paints it over the list at mFloatingOffset. Touches then go through dispatchTouchEvent: a
 * gesture that starts inside the painted header is kept from the list, and lifting inside it
 * collapses that group and selects it. The fields set while drawing are what the touch code reads,
 * so the hit area follows the last frame drawn.
 */
package cn.com.prinofen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.HeterogeneousExpandableList;

/**
 * ExpandableListView whose open group keeps its header floating at the top while its children
 * scroll under it; the next group's header pushes it out. A tap on the floating header closes
 * that group.
 */
public class FloatingGroupExpandableListView extends android.widget.ExpandableListView {

	/**
	 * Recycled header views keyed by group view type and passed back to getGroupView as
	 * convertView; cleared on setAdapter so views from an earlier adapter are not handed to the
	 * new one.
	 */
	private final SparseArray<View> mFloatingViews = new SparseArray<View>();
	private View mFloatingView;
	/**
	 * -1 while no header floats; the tap handler reads it to know which group to collapse.
	 */
	private int mFloatingGroup = -1;
	/**
	 * Shift of the header from the top padding, 0 or negative as the next group pushes it up.
	 */
	private int mFloatingOffset;
	/**
	 * Set from a DOWN inside the header until UP or CANCEL; while set, the list sees none of the
	 * gesture.
	 */
	private boolean mFloatingTouched;

	public FloatingGroupExpandableListView(Context context) {
		super(context);
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		mFloatingViews.clear();
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Run after the rows are drawn so the header paints over them and uses this frame's child
		// positions.
		updateFloatingView();
		if (mFloatingView != null) {
			canvas.save();
			// With an offset of -20 the header is drawn 20 px above the top padding, its upper
			// part cut off.
			canvas.translate(getPaddingLeft(), getPaddingTop() + mFloatingOffset);
			canvas.clipRect(0, 0, mFloatingView.getWidth(), mFloatingView.getHeight());
			mFloatingView.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Finds the open group whose children are at the top of the list, and binds its header.
	 */
	private void updateFloatingView() {
		// Reset first so every early return leaves no header to draw or hit.
		mFloatingView = null;
		mFloatingGroup = -1;
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		long packed = getExpandableListPosition(first);
		// NULL type means the first visible row is not a group or child of the adapter, such as a
		// list header view.
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return;
		}
		int group = getPackedPositionGroup(packed);
		// No header floats when the group is collapsed, or when its own header row comes first and
		// still sits fully below the top padding, since the real row is then in view.
		if (!isGroupExpanded(group) || getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP
				&& getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		// Adapters without group view types share type 0 as the single recycle slot.
		int type = adapter instanceof HeterogeneousExpandableList
				? ((HeterogeneousExpandableList) adapter).getGroupType(group) : 0;
		View view = adapter.getGroupView(group, true, mFloatingViews.get(type), this);
		mFloatingViews.put(type, view);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Laid out at 0,0 because dispatchDraw places it by translating the canvas.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		mFloatingOffset = 0;
		// the header of the next group pushes the floating one up
		for (int i = 1; i < getChildCount(); i++) {
			long next = getExpandableListPosition(first + i);
			if (getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP) {
				// Example: header 60 px tall, next group row 45 px below the top padding gives an
				// offset of 45 - 60 = -15, so the header's bottom meets that row; at 60 or more
				// the offset stays 0.
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < view.getMeasuredHeight()) {
					mFloatingOffset = top - view.getMeasuredHeight();
				}
				// Only the first following group header can push; later ones are further down.
				break;
			}
		}
		mFloatingView = view;
		mFloatingGroup = group;
	}

	private boolean isInFloatingView(MotionEvent ev) {
		// Hit band is the header's drawn height starting at its shifted top; x is not checked.
		return mFloatingView != null && ev.getY() >= getPaddingTop() + mFloatingOffset
				&& ev.getY() < getPaddingTop() + mFloatingOffset + mFloatingView.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on DOWN keeps the rest of the gesture coming here while the list
			// never sees it.
			mFloatingTouched = isInFloatingView(ev);
			if (mFloatingTouched) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mFloatingTouched) {
				mFloatingTouched = false;
				// The group collapses only if the finger is lifted still over the header; dragging
				// off it ends the gesture with no action.
				if (isInFloatingView(ev)) {
					int group = mFloatingGroup;
					collapseGroup(group);
					// Selecting the group after collapsing brings its header row back into view.
					setSelectedGroup(group);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mFloatingTouched) {
				mFloatingTouched = false;
				return true;
			}
			break;
		default:
			// MOVE and other events of a header gesture are swallowed.
			if (mFloatingTouched) {
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
