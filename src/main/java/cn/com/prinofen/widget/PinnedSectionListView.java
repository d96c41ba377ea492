package cn.com.prinofen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows (the items of a view type the adapter marks as pinned) stay at the
 * top while the rows of their section scroll under them; the next section row pushes the pinned
 * one out.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		/**
		 * Whether the items of this view type are section rows that stay pinned.
		 */
		boolean isItemViewTypePinned(int viewType);
	}

	private View mPinnedView;
	private int mPinnedViewType = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter listAdapter = getAdapter();
		if (listAdapter instanceof HeaderViewListAdapter) {
			listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
		}
		// positions below are the adapter's, headers not counted
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (!(listAdapter instanceof PinnedSectionListAdapter) || getChildCount() == 0 || first < 0) {
			return;
		}
		PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) listAdapter;
		if (isPinned(adapter, first) && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		int section = first;
		while (section >= 0 && !isPinned(adapter, section)) {
			section--;
		}
		if (section < 0) {
			return;
		}
		int type = adapter.getItemViewType(section);
		View view = adapter.getView(section, type == mPinnedViewType ? mPinnedView : null, this);
		mPinnedView = view;
		mPinnedViewType = type;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(adapter, first + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < view.getMeasuredHeight()) {
					offset = top - view.getMeasuredHeight();
				}
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
		view.draw(canvas);
		canvas.restore();
	}

	private static boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		if (position < 0 || position >= adapter.getCount()) {
			return false;
		}
		return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
	}
}
