/*
 * Tests the Beside tab of MainActivity against a BesideServer stub next to SignedInApp's servers.
 * Each test first puts users or groups with positions into BesideServer, then fixes the device
 * location through the LOCATION_SETTING system property and signs in with BesideSide.signIn. It
 * then opens the people or groups tab and polls with SignedInApp.run or runUntil until the lists
 * fill. The list rows are read through the adapter of the ListView inside the pull-to-refresh
 * view, or by walking the view tree for nickname views. tearDown undoes the location property, the
 * static credential and both servers, because the tests share the JVM.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.ServerState;

import com.baidu.location.LocationClient;
import com.obvalin.beside.BesideSide;
import com.obvalin.beside.model.PersonGroupData;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.ui.view.CustomListView;
import com.obvalin.beside.utils.prinofen.Account;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs L1 and L4: the Beside tab of the main screen shows the groups near me from the Beside
 * server, within the distance chosen on its named buttons, and joining one goes through
 * PGroupLogic to the IM server; L2: the people near me.
 */
@RunWith(RobolectricTestRunner.class)
public class BesideJobTest {
	/**
	 * The signed-in app under test; stopped in tearDown.
	 */
	private SignedInApp app;
	/**
	 * The Beside stub server, started by each test; stopped in tearDown before the app.
	 */
	private BesideServer beside;

	@After
	public void tearDown() {
		// A system property outlives the test, so the fixed location is cleared for the next one.
		System.clearProperty(LocationClient.LOCATION_SETTING);
		// Account holds its credential statically, so it is reset here for the next sign-in.
		Account.setCredential(null);
		if (beside != null) {
			beside.stop();
		}
		if (app != null) {
			app.stop();
		}
	}

	/**
	 * L2: the people tab offers to share my location; once shared it lists the people near me, and
	 * the sex filter, chosen and confirmed, lists only the women. Every filter button says what it
	 * picks.
	 */
	@Test
	public void peopleNearbyFilteredBySex() throws Exception {
		app = new SignedInApp("13900002421", "secret");
		beside = BesideServer.start();
		// Anna is stored with sex 女 and Ben with 男; only Anna, userid 501, is expected after the
		// female filter.
		beside.putUser("ckey-anna", 501, "Anna", "女", 25, null);
		beside.shareLocation("ckey-anna", 116.398, 39.909, System.currentTimeMillis());
		beside.putUser("ckey-ben", 502, "Ben", "男", 26, null);
		beside.shareLocation("ckey-ben", 116.399, 39.909, System.currentTimeMillis());
		MainActivity main = openPeopleNearby();
		// The title bar's right button must carry a picture.
		ControlWords.assertShownWithPicture(ControlWords.findShown(main.getWindow().getDecorView(), R.id.fragment_title_bar_right_btn));
		ListView list = listIn((ViewGroup) main.findViewById(R.id.beside_fragment_filter_list));
		// Both shared people must be listed before the filter is tried.
		assertTrue("nobody listed", SignedInApp.runUntil(() -> people(list) == 2));

		for (int id : new int[] { R.id.beside_filter_person_sex_all, R.id.beside_filter_person_sex_male,
				R.id.beside_filter_person_sex_female, R.id.beside_person_filter_online_halfhour, R.id.beside_person_filter_online_hour,
				R.id.beside_person_filter_online_oneday, R.id.beside_person_filter_online_threeday }) {
			ControlWords.assertShownWithWord(main.findViewById(id));
		}
		main.findViewById(R.id.beside_filter_person_sex_female).performClick();
		ControlWords.assertShownWithWord(main.findViewById(R.id.filter_ok_btn)).performClick();
		assertTrue("not filtered", SignedInApp.runUntil(() -> people(list) == 1));
		// The first data row sits just after the header rows, so its index is the header count.
		assertEquals(501, ((PersonGroupData) list.getAdapter().getItem(list.getHeaderViewsCount())).getUserid());
	}

	/** L2: pulling for more people while offline lets go of the list, so it can be pulled again. */
	@Test
	public void pullingForMorePeopleOfflineLetsGo() throws Exception {
		app = new SignedInApp("13900002422", "secret");
		beside = BesideServer.start();
		beside.putUser("ckey-anna", 501, "Anna", "女", 25, null);
		beside.shareLocation("ckey-anna", 116.398, 39.909, System.currentTimeMillis());
		MainActivity main = openPeopleNearby();
		CustomListView pull = (CustomListView) main.findViewById(R.id.beside_fragment_filter_list);
		assertTrue("nobody listed", SignedInApp.runUntil(() -> people(listIn(pull)) == 1 && !pull.isRefreshing()));

		// With no active network info, the device counts as offline.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		long t = SystemClock.uptimeMillis();
		// The touch goes down at y=400 and moves up in steps of 50 (350, 300, 250, 200, 150, 100),
		// then lifts at 100: a 300-pixel upward drag that pulls for more.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 350; y >= 100; y -= 50) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		SignedInApp.run(300);
		// After the failed load, the list must have left its refreshing state.
		assertFalse("still loading more", pull.isRefreshing());
	}

	/** signs in at 39.91, 116.397, opens the people tab of Beside and shares my location */
	private MainActivity openPeopleNearby() throws Exception {
		// The property gives latitude then longitude; every placed landmark is measured from this
		// point.
		System.setProperty(LocationClient.LOCATION_SETTING, "39.91,116.397");
		MainActivity main = BesideSide.signIn(app, beside);
		main.findViewById(R.id.beside_m).performClick();
		SignedInApp.run(300);
		main.findViewById(R.id.beside_tab_person).performClick();
		View share = null;
		// Polls up to 300 times, 30 ms each, until the share button is shown.
		for (int i = 0; i < 300 && share == null; i++) {
			SignedInApp.run(30);
			share = ControlWords.findShown(main.getWindow().getDecorView(), R.id.activity_besideperson_allow_share_button_id);
		}
		ControlWords.assertShownWithWord(share).performClick();
		return main;
	}

	/** the list inside the pull-to-refresh view */
	private static ListView listIn(ViewGroup pullToRefresh) {
		// Returns the first ListView child; the pull-to-refresh view also holds other children,
		// such as its header.
		for (int i = 0; i < pullToRefresh.getChildCount(); i++) {
			if (pullToRefresh.getChildAt(i) instanceof ListView) {
				return (ListView) pullToRefresh.getChildAt(i);
			}
		}
		throw new AssertionError("no list");
	}

	private static int people(ListView list) {
		// Counts only the data rows: the adapter count minus header and footer views, or 0 while
		// no adapter is set.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void joinANearbyGroupFromTheBesideTab() throws Exception {
		app = new SignedInApp("13900000401", "secret");
		// The group lives on the IM server state, and the Beside server lists it under the same
		// URI, id and name.
		ServerState.Account owner = app.servers.state.register("13900000402", "pw");
		ServerState.Group hikers = app.servers.state.newGroup(true, "Hikers", owner);
		// The test expects the member value 3 for the joiner once the join goes through.
		hikers.joinApprovedType = 1;
		beside = BesideServer.start();
		// Latitude 39.909 lies about 0.1 km from the device's 39.91.
		place(beside.putGroup(hikers.uri(), hikers.id, hikers.name, 1, "sport"), 39.909);
		MainActivity main = openNearbyGroups();

		View join = null;
		for (int i = 0; i < 300 && join == null; i++) {
			SignedInApp.run(30);
			join = ControlWords.findShown(main.findViewById(R.id.beside_fragment_filter_list), R.id.add_group_btn);
		}
		assertNotNull("no nearby group to join", join);
		for (int id : new int[] { R.id.beside_group_filter_distance_one, R.id.beside_group_filter_distance_three,
				R.id.beside_group_filter_distance_five, R.id.beside_group_filter_distance_ten, R.id.beside_group_filter_distance_unlimited }) {
			ControlWords.assertShownWithWord(main.findViewById(id));
		}
		join.performClick();
		// Polls until the IM server records my membership, then runs 500 ms more so the
		// confirmation toast is posted.
		for (int i = 0; i < 300 && !hikers.members.containsKey(app.me.userId); i++) {
			SignedInApp.run(30);
		}
		SignedInApp.run(500);
		assertEquals(Integer.valueOf(3), hikers.members.get(app.me.userId));
		assertEquals(main.getString(R.string.textview_pgroup_info_join_ok), ShadowToast.getTextOfLatestToast());
	}

	/** L4: a tap on a nearby group that I may join opens its info. */
	@Test
	public void tappingANearbyGroupOpensItsInfo() throws Exception {
		app = new SignedInApp("13900000404", "secret");
		beside = BesideServer.start();
		place(beside.putGroup("sip:PG43@prinofen.com.cn", 43, "Hikers", 1, "sport"), 39.909);
		MainActivity main = openNearbyGroups();
		View row = null;
		for (int i = 0; i < 300 && row == null; i++) {
			SignedInApp.run(30);
			row = ControlWords.findShown(main.findViewById(R.id.beside_fragment_filter_list), R.id.item_besideperson_portrait_right_view_id);
		}
		// The row's join button takes the list's own item clicks away, so the row answers itself.
		row.performClick();
		// The info fragment is looked up by the tag it is added with, which is its class name.
		assertTrue(SignedInApp.runUntil(() -> main.getFragmentManager().findFragmentByTag(PGroupInfoFragment.class.getName()) != null));
	}

	/** L4: choosing 1 km and confirming lists only the groups within 1 km. */
	@Test
	public void theGroupListHonoursTheDistanceChosen() throws Exception {
		app = new SignedInApp("13900000403", "secret");
		beside = BesideServer.start();
		// Near sits at 39.909, about 0.1 km away; Far at 39.95, about 0.04 × 111 ≈ 4.4 km away, so
		// a 1 km filter drops only Far.
		place(beside.putGroup("sip:PG41@prinofen.com.cn", 41, "Near", 1, "sport"), 39.909);
		place(beside.putGroup("sip:PG42@prinofen.com.cn", 42, "Far", 1, "sport"), 39.95);
		MainActivity main = openNearbyGroups();
		// With the default distance, Far (about 4.4 km) is still listed, which shows that the
		// later drop comes from the filter.
		assertTrue(SignedInApp.runUntil(() -> names(main).contains("Far")));
		assertTrue(names(main).contains("Near"));

		main.findViewById(R.id.beside_group_filter_distance_one).performClick();
		main.findViewById(R.id.filter_ok_btn).performClick();
		assertTrue(SignedInApp.runUntil(() -> !names(main).contains("Far")));
		assertTrue(names(main).contains("Near"));
	}

	/** a landmark about (lat - 39.91) * 111 km north or south of where the test stands */
	private static void place(BesideServer.Group group, double lat) {
		// The landmark takes the device's longitude, so the distance comes from latitude alone.
		group.landmark = new BesideServer.Landmark();
		group.landmark.name = group.groupname;
		group.landmark.longt = 116.397;
		group.landmark.lat = lat;
	}

	/** signs in at 39.91, 116.397 and opens the groups tab of Beside */
	private MainActivity openNearbyGroups() throws Exception {
		System.setProperty(LocationClient.LOCATION_SETTING, "39.91,116.397");
		MainActivity main = BesideSide.signIn(app, beside);
		main.findViewById(R.id.beside_m).performClick();
		SignedInApp.run(300);
		// The Beside tab puts BesideFragment in the second layout, where its group tab is found.
		Fragment second = main.getFragmentManager().findFragmentById(R.id.second_layout);
		assertTrue(second instanceof BesideFragment);
		second.getView().findViewById(R.id.beside_tab_group).performClick();
		return main;
	}

	/** the group names the list shows */
	private static List<String> names(MainActivity main) {
		// Names are gathered depth-first from the whole list view, so header or other rows with a
		// nickname view would count too.
		List<String> names = new ArrayList<String>();
		ViewGroup list = (ViewGroup) main.findViewById(R.id.beside_fragment_filter_list);
		collect(list, names);
		return names;
	}

	private static void collect(View v, List<String> names) {
		// A null view adds nothing; any view with the nickname id is taken to be a TextView.
		if (v != null && v.getId() == R.id.item_besideperson_nickname_id) {
			names.add(((TextView) v).getText().toString());
		}
		// Recurses only into ViewGroups; the instanceof test guards each round of the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), names);
		}
	}
}
