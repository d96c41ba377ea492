/*
 * Passes every adapter call straight to the wrapped BaseExpandableListAdapter, so the list sees
 * exactly its groups, children, ids and view types. The constructor registers an observer on the
 * wrapped adapter that repeats its changed and invalidated events as this adapter's own. Observers
 * of the wrapper, such as the list it is set on, therefore refresh when the wrapped data changes.
 * Expand and collapse callbacks are passed down too.
 */
package cn.com.prinofen.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Hands a FloatingGroupExpandableListView the groups and children of another adapter, and passes
 * on that adapter's data changes.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Fixed at construction; every query goes to it.
	 */
	private final BaseExpandableListAdapter mWrappedAdapter;

	/**
	 * Bridges wrapped adapter events to this adapter's observers; it is registered once and never
	 * removed here.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public WrapperExpandableListAdapter(BaseExpandableListAdapter wrappedAdapter) {
		mWrappedAdapter = wrappedAdapter;
		// Registering in the constructor means the wrapper follows changes from the moment it
		// exists; wrapping the same adapter twice registers two observers.
		mWrappedAdapter.registerDataSetObserver(mDataSetObserver);
	}

	/**
	 * Callers change data on this adapter, and its notify calls reach the wrapper through the
	 * observer.
	 */
	public BaseExpandableListAdapter getWrappedAdapter() {
		return mWrappedAdapter;
	}

	@Override
	public int getGroupCount() {
		return mWrappedAdapter.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mWrappedAdapter.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mWrappedAdapter.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mWrappedAdapter.getChild(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return mWrappedAdapter.getGroupId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return mWrappedAdapter.getChildId(groupPosition, childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return mWrappedAdapter.hasStableIds();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return mWrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return mWrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return mWrappedAdapter.isChildSelectable(groupPosition, childPosition);
	}

	/**
	 * Group and child types are forwarded so view recycling by type, including the floating
	 * header's per-type cache, matches the wrapped adapter.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		return mWrappedAdapter.getGroupType(groupPosition);
	}

	@Override
	public int getGroupTypeCount() {
		return mWrappedAdapter.getGroupTypeCount();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return mWrappedAdapter.getChildType(groupPosition, childPosition);
	}

	@Override
	public int getChildTypeCount() {
		return mWrappedAdapter.getChildTypeCount();
	}

	/**
	 * The list calls these on the adapter it holds; forwarding lets the wrapped adapter react to
	 * expand and collapse.
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		mWrappedAdapter.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		mWrappedAdapter.onGroupCollapsed(groupPosition);
	}
}
