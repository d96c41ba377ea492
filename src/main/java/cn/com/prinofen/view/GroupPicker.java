/*
 * Builds a list of contact groups and shows their names on a wheel or in a list view: a fixed
 * default entry comes first, then the rows from the contact group provider ordered by
 * group_sort_key. Each setup call reloads the list through loadGroups, which refills the shared
 * groups list and sets selectedIndex. getGroup positions therefore line up with the names last
 * shown, padding rows included. dismiss hides the list view again, and attachTouchDismiss calls it
 * on any touch of a given root view.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.prinofen.adapter.GroupListViewAdapter;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.view.widget.wheel.ArrayWheelAdapter;
import cn.com.prinofen.view.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class GroupPicker {

	/**
	 * Cleared and refilled on each load, and shared by both setups; its positions match the names
	 * array handed to the adapters.
	 */
	private final List<Group> groups = new ArrayList<Group>();
	/**
	 * -1 until a load finishes, then the index of the default group.
	 */
	public int selectedIndex = -1;
	/**
	 * Only the first five rows count toward the list view's height; longer lists scroll inside it.
	 */
	private final int maxVisibleItems = 5;
	private final Context context;

	private ArrayWheelAdapter wheelAdapter;
	private WheelView wheelView;
	private ListView listView;

	public GroupPicker(Context context) {
		this.context = context;
	}

	public void setupWheel(WheelView wv, Context context) {
		this.wheelView = wv;

		String[] groups = loadGroups();
		// Checks the member list, not the array: the array is null when the query gives no cursor,
		// even though the default group was added.
		if (this.groups.size() > 0) {
			wheelAdapter = new ArrayWheelAdapter(R.layout.second_level_layout,
					context, groups);
			wheelView.setViewAdapter(wheelAdapter);
			wheelView.setCurrentItem(selectedIndex);
		}
	}

	public void selectItem(int index) {
		wheelView.setCurrentItem(index);
	}

	public void setupListView(ListView listView, GroupListViewAdapter adapter) {
		
		listView.setVisibility(View.VISIBLE);
		
		this.listView = listView;

		String[] groups = loadGroups();
		if (groups != null && this.groups.size() > 0) {
			
			// The height is the sum of the first count rows, each measured unconstrained, plus the
			// dividers between them; five 60 px rows and 1 px dividers give 304.
			int count = groups.length > maxVisibleItems ? maxVisibleItems
					: groups.length;

			adapter.setData(groups);
			int totalHeight = 0;
			for (int i = 0; i < count; i++) {
				View item = adapter.getView(i, null, listView);
				item.measure(0, 0);
				totalHeight += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			lp.height = totalHeight + listView.getDividerHeight()
					* (count - 1);
			listView.setLayoutParams(lp);
			adapter.setData(groups);
			adapter.notifyDataSetChanged();
			
		}
	}

	private String[] loadGroups() {
		Cursor cursor = null;
		try {
			// add the default group label
			groups.clear();
			Group defaultGroup = new Group("0", context
					.getString(R.string.textview_default_group_name));
			groups.add(defaultGroup);
			cursor = context.getContentResolver().query(
					PrinofenProviderUris.contactGroupUri, null, null, null,
					"group_sort_key");
			// A null cursor returns null before any padding, and selectedIndex keeps its previous
			// value while groups holds only the default entry.
			if (cursor == null)
				return null;

			if (cursor.moveToFirst()) {
				do {
					String name = cursor.getString(cursor
							.getColumnIndex("group_name"));
					String groupId = cursor.getString(cursor
							.getColumnIndex("group_id"));
					groups.add(new Group(groupId, name));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Short lists are padded to three entries with blank rows whose ids are negative. A lone
		// default group becomes blank, default, blank, and the selected index is then 1.
		selectedIndex = -1;
		if (groups.size() > 0) {
			selectedIndex = 0;

			// pad short lists with blank entries
			if (groups.size() == 1) {
				Group group = groups.remove(0);
				groups.add(new Group("-1", " "));
				groups.add(group);
				groups.add(new Group("-2", " "));
				selectedIndex = 1;
			} else if (groups.size() == 2) {
				// Two groups get one blank row at the end, and the selection stays on index 0.
				groups.add(new Group("-3", " "));
			}

			String[] array = new String[groups.size()];
			for (int i = 0; i < groups.size(); i++) {
				array[i] = groups.get(i).name;
			}

			return array;
		}

		return null;
	}

	public List<Group> getGroups() {
		return groups;
	}

	public Group getGroup(int i) {
		return groups.get(i);
	}

	/**
	 * Non-static inner class, so each Group belongs to a GroupPicker instance; the default entry
	 * has id "0".
	 */
	public class Group {
		public String id;
		public String name;

		public Group(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public void dismiss() {
		if (listView != null && listView.getVisibility() == View.VISIBLE) {
			listView.setVisibility(View.GONE);
		}
	}

	public void attachTouchDismiss(View rootView) {
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				GroupPicker.this.dismiss();
				// Returning false leaves the touch unconsumed, so the root view's usual handling
				// still runs after the list is hidden.
				return false;
			}
		});

	}
}
