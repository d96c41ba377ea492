/*
 * Checks that DraggableExpandableListView starts a child drag only under a group type registered
 * with addSupportDragGroupType, and that it reports the group the child is dropped on. setUp shows
 * the list in a real activity and wraps a small three-group adapter in
 * WrapperExpandableListAdapter. It also records the listener's start, end and cancel calls in one
 * list, expands every group and runs the looper so the rows get laid out. longPressAndDrop holds a
 * row past the long-press time, moves to another row and lifts; rowY turns flat positions into
 * touch coordinates.
 */
package cn.com.prinofen.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Moving a friend to another group by dragging it in the contact list: a long press picks up a
 * child of a supported group type, the drop reports source and target group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DraggableExpandableListViewTest {
	/** Group types as in CommunicationItemExpandableListAdapter: 1 a title, 4 a friend group. */
	private static final int[] GROUP_TYPES = { 1, 4, 4 };
	/**
	 * These are the children per group. With every group expanded this gives seven flat rows:
	 * three group rows and four child rows.
	 */
	private static final int[] CHILDREN = { 1, 2, 1 };

	private DraggableExpandableListView list;
	private final List<String> events = new ArrayList<String>();
	private long time;

	private static class Adapter extends BaseExpandableListAdapter {
		public int getGroupCount() { return GROUP_TYPES.length; }
		public int getChildrenCount(int g) { return CHILDREN[g]; }
		public Object getGroup(int g) { return "group " + g; }
		public Object getChild(int g, int c) { return "child " + g + "." + c; }
		public long getGroupId(int g) { return g; }
		public long getChildId(int g, int c) { return c; }
		public boolean hasStableIds() { return false; }
		public boolean isChildSelectable(int g, int c) { return true; }
		@Override public int getGroupType(int g) { return GROUP_TYPES[g]; }
		/**
		 * The count must exceed every type returned by getGroupType, so five leaves room for the
		 * values 1 and 4 used in GROUP_TYPES.
		 */
		@Override public int getGroupTypeCount() { return 5; }

		public View getGroupView(int g, boolean expanded, View convertView, ViewGroup parent) {
			return row(parent, (String) getGroup(g));
		}

		public View getChildView(int g, int c, boolean last, View convertView, ViewGroup parent) {
			return row(parent, (String) getChild(g, c));
		}

		private View row(ViewGroup parent, String text) {
			TextView view = new TextView(parent.getContext());
			view.setText(text);
			// A fixed row height gives every row the same known size, so the centres from rowY
			// fall well inside their rows.
			view.setHeight(60);
			return view;
		}
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new DraggableExpandableListView(activity);
		activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		list.setAdapter(new WrapperExpandableListAdapter(new Adapter()));
		// Only type 4 is registered, so the child under group 0, whose type is 1, must not start a
		// drag.
		list.addSupportDragGroupType(4);
		list.setOnChildDragListener(new DraggableExpandableListView.OnChildDragListener() {
			public void onChildDragStart(int g, int c) {
				events.add("start " + g + "." + c);
			}

			public void onChildDragEnd(int g, int c, int target) {
				events.add("end " + g + "." + c + " to " + target);
			}

			public void onChildDragCancel() {
				events.add("cancel");
			}
		});
		for (int g = 0; g < GROUP_TYPES.length; g++) {
			list.expandGroup(g);
		}
		// Expanding groups only schedules layout work. Idling the main looper lets that work run,
		// so getChildAt in rowY finds the rows.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		time = SystemClock.uptimeMillis();
	}

	/** Center y of the row at a flat list position: groups and their children in order. */
	private float rowY(int flatPosition) {
		// Flat positions are made relative to the first visible row because getChildAt indexes
		// only the rows on screen. A position scrolled off screen would give null here.
		View row = list.getChildAt(flatPosition - list.getFirstVisiblePosition());
		return (row.getTop() + row.getBottom()) / 2f;
	}

	private void touch(int action, float y, long delay) {
		if (delay > 0) {
			// Idling the looper, rather than only moving a clock, lets callbacks the list posted
			// with a delay run during the wait, such as a long-press check.
			ShadowLooper.idleMainLooper(delay, TimeUnit.MILLISECONDS);
		}
		// The event time is read after idling, so each event is stamped with the time the looper
		// has reached.
		time = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(time, time, action, 50, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	private void longPressAndDrop(int fromPosition, int toPosition) {
		// Waiting past both the tap and long-press timeouts, plus 100 ms, makes the press count as
		// long before the finger moves.
		long longPress = ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100;
		touch(MotionEvent.ACTION_DOWN, rowY(fromPosition), 0);
		// The first move stays on the pressed row, so the long press fires before the finger
		// leaves that row.
		touch(MotionEvent.ACTION_MOVE, rowY(fromPosition), longPress);
		touch(MotionEvent.ACTION_MOVE, rowY(toPosition), 50);
		touch(MotionEvent.ACTION_UP, rowY(toPosition), 50);
	}

	@Test
	public void dragsOnlyChildrenOfSupportedGroupsAndReportsTheTargetGroup() {
		// flat positions: 0 title, 1 its child, 2 group 1, 3-4 its children, 5 group 2, 6 its child
		longPressAndDrop(1, 6);
		assertEquals("[]", events.toString());

		longPressAndDrop(4, 6);
		// Flat position 4 is group 1's second child, 1.1, and position 6 lies in group 2, so the
		// drag starts there and ends with target 2. The earlier attempt from position 1, under the
		// type-1 title, left no event at all, not even a cancel.
		assertEquals("[start 1.1, end 1.1 to 2]", events.toString());
	}
}
