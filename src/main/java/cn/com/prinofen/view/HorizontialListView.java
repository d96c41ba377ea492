/*
 * setAdapter moves the DataSetObserver from the old adapter to the new one, so later data changes
 * call fillRow. fillRow keeps the row's children matched to the adapter by position. Each child
 * gets a click listener that passes its position and the adapter's item id to the item click
 * listener.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that shows its adapter's items in one scrolling row. It rebuilds the row when the
 * adapter's data changes, and reports a tapped item with its position and id.
 */
public class HorizontialListView extends HorizontalScrollView {

	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * Changed and invalidated both rebuild the row the same way.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontialListView(Context context) {
		this(context, null);
	}

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		// The row's width wraps its children, so it can be wider than this view and scroll.
		addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setHorizontalScrollBarEnabled(false);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Filled at once; with no adapter the row is emptied.
		fillRow();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Binds one child per item, reusing the child already at that place.
	 */
	private void fillRow() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
			View item = mAdapter.getView(i, old, mRow);
			// A child the adapter hands back unchanged stays in place; a new view replaces the
			// child at i, or is appended when the row is shorter.
			if (item != old) {
				if (old != null) {
					mRow.removeViewAt(i);
				}
				mRow.addView(item, i);
			}
			final int position = i;
			// Set on every fill, replacing any click listener the adapter put on the view.
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// The parent argument is passed as null, since this view is not an
						// AdapterView.
						mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
					}
				}
			});
		}
		// Children past the new count are removed from the end, so a shorter adapter leaves no
		// stale items.
		while (mRow.getChildCount() > count) {
			mRow.removeViewAt(count);
		}
	}
}
