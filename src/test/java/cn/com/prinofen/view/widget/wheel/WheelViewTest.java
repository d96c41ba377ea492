/*
 * Drives a WheelView of ten year labels with synthetic touches and checks where it settles and
 * what its listeners hear. setUp measures the wheel at a fixed width with free height, takes a
 * fifth of that height as one row, and records scroll starts, finishes and clicks in one shared
 * event list. touch posts events on a private clock, and drag builds a slow gesture from it;
 * settle then alternates looper time with computeScroll so the settling scroll can finish. Each
 * test sets a start item without animation, then acts and checks the final item or the event list.
 */
package cn.com.prinofen.view.widget.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The wheel the schedule-SMS time picker and the group picker read their choice from: a drag
 * settles on a whole item, the scrolling listeners hear it, and a tap reports its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {
	private WheelView wheel;
	private int itemHeight;
	private final List<String> events = new ArrayList<String>();
	private long time;

	@Before
	public void setUp() {
		wheel = new WheelView(RuntimeEnvironment.getApplication());
		String[] values = new String[10];
		for (int i = 0; i < values.length; i++) {
			values[i] = (2020 + i) + " 年";
		}
		wheel.setViewAdapter(new ArrayWheelAdapter(RuntimeEnvironment.getApplication(), values));
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
		// The measured height is split into five rows, and every drag distance below is a multiple
		// of this. If the wheel showed a different number of rows, the expected items would shift.
		itemHeight = wheel.getMeasuredHeight() / 5;
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView w) {
				events.add("started");
			}

			@Override
			public void onScrollingFinished(WheelView w) {
				events.add("finished at " + w.getCurrentItem());
			}
		});
		wheel.addClickingListener(new OnWheelClickListener() {
			@Override
			public void onItemClicked(WheelView w, int itemIndex) {
				events.add("clicked " + itemIndex);
			}
		});
		// Event times start at the current uptime and only move forward through touch, so each
		// event is stamped later than the one before.
		time = SystemClock.uptimeMillis();
	}

	private void touch(int action, float y, long delay) {
		// The delay advances only the private clock and does not run the looper, so it sets the
		// time gap the wheel sees between events.
		time += delay;
		MotionEvent event = MotionEvent.obtain(time, time, action, 150, y, 0);
		wheel.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags slowly from the middle by dy pixels and lets go without a fling. */
	private void drag(float dy) {
		float y = wheel.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, y, 0);
		touch(MotionEvent.ACTION_MOVE, y + dy / 2, 50);
		touch(MotionEvent.ACTION_MOVE, y + dy, 50);
		// The last move repeats the same position after a 500 ms pause, which brings the measured
		// speed near zero before the up event.
		touch(MotionEvent.ACTION_MOVE, y + dy, 500);
		touch(MotionEvent.ACTION_UP, y + dy, 50);
	}

	private void settle() {
		// Twenty rounds of 50 ms give the settling scroll a full second. computeScroll is called
		// by hand each round so the scroller's position reaches the wheel, as a redraw would.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			wheel.computeScroll();
		}
	}

	@Test
	public void dragSettlesOnNearestItemAndReportsIt() {
		wheel.setCurrentItem(4);
		// up by 2.7 rows: the wheel goes on to the nearest whole row, 3 rows on
		drag(-2.7f * itemHeight);
		settle();
		assertEquals(7, wheel.getCurrentItem());
		assertEquals("[started, finished at 7]", events.toString());
	}

	@Test
	public void dragRedrawnOnTheWayIsOneScroll() {
		wheel.setCurrentItem(4);
		float y = wheel.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, y, 0);
		touch(MotionEvent.ACTION_MOVE, y - itemHeight, 50);
		// Calling computeScroll between moves, as a redraw during the drag would, must not split
		// the gesture: the list still shows exactly one start and one finish.
		wheel.computeScroll();
		touch(MotionEvent.ACTION_MOVE, y - 2 * itemHeight, 50);
		wheel.computeScroll();
		touch(MotionEvent.ACTION_MOVE, y - 2 * itemHeight, 500);
		touch(MotionEvent.ACTION_UP, y - 2 * itemHeight, 50);
		settle();
		// Two rows up from item 4 ends on item 6.
		assertEquals(6, wheel.getCurrentItem());
		assertEquals("[started, finished at 6]", events.toString());
	}

	@Test
	public void dragStopsAtTheFirstItem() {
		wheel.setCurrentItem(1);
		// Four rows down from item 1 would reach item -3. The wheel stops at 0 instead, and still
		// reports a single finished scroll there.
		drag(4f * itemHeight);
		settle();
		assertEquals(0, wheel.getCurrentItem());
		assertEquals("[started, finished at 0]", events.toString());
	}

	@Test
	public void animatedSetCurrentItemScrollsThereAndReports() {
		wheel.setCurrentItem(2);
		// The animated call scrolls from 2 to 7 through the same scrolling listeners as a drag
		// does, so it too reports one start and one finish.
		wheel.setCurrentItem(7, true);
		settle();
		assertEquals(7, wheel.getCurrentItem());
		assertEquals("[started, finished at 7]", events.toString());
	}

	@Test
	public void indexOutsideTheItemsIsIgnored() {
		wheel.setCurrentItem(3);
		// -1 and 10 both lie outside indices 0 to 9 of the ten labels. Neither call changes the
		// item, whether animated or not.
		wheel.setCurrentItem(-1);
		wheel.setCurrentItem(10, true);
		assertEquals(3, wheel.getCurrentItem());
	}

	@Test
	public void tapReportsTheTappedRow() {
		wheel.setCurrentItem(5);
		// The touch is one row below the centre; with item 5 in the middle, that row holds item 6.
		float y = wheel.getHeight() / 2f + itemHeight;
		touch(MotionEvent.ACTION_DOWN, y, 0);
		touch(MotionEvent.ACTION_UP, y, 50);
		// A down and an up at the same point 50 ms apart count as a tap. The tap reports its row
		// but does not move the current item.
		assertEquals("[clicked 6]", events.toString());
		assertEquals(5, wheel.getCurrentItem());
	}
}
