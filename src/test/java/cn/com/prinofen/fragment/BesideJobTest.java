package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.ServerState;

import com.baidu.location.LocationClient;
import com.obvalin.beside.BesideSide;
import com.obvalin.beside.stub.BesideServer;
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
 * server, within the distance chosen, and joining one goes through PGroupLogic to the IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class BesideJobTest {
	private SignedInApp app;
	private BesideServer beside;

	@After
	public void tearDown() {
		System.clearProperty(LocationClient.LOCATION_SETTING);
		Account.setCredential(null);
		if (beside != null) {
			beside.stop();
		}
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void joinANearbyGroupFromTheBesideTab() throws Exception {
		app = new SignedInApp("13900000401", "secret");
		ServerState.Account owner = app.servers.state.register("13900000402", "pw");
		ServerState.Group hikers = app.servers.state.newGroup(true, "Hikers", owner);
		hikers.joinApprovedType = 1;
		beside = BesideServer.start();
		place(beside.putGroup(hikers.uri(), hikers.id, hikers.name, 1, "sport"), 39.909);
		MainActivity main = openNearbyGroups();

		View join = null;
		for (int i = 0; i < 300 && join == null; i++) {
			SignedInApp.run(30);
			join = findVisible(main.findViewById(R.id.beside_fragment_filter_list), R.id.add_group_btn);
		}
		assertNotNull("no nearby group to join", join);
		join.performClick();
		for (int i = 0; i < 300 && !hikers.members.containsKey(app.me.userId); i++) {
			SignedInApp.run(30);
		}
		SignedInApp.run(500);
		assertEquals(Integer.valueOf(3), hikers.members.get(app.me.userId));
		assertEquals(main.getString(R.string.textview_pgroup_info_join_ok), ShadowToast.getTextOfLatestToast());
	}

	/** L4: choosing 1 km and confirming lists only the groups within 1 km. */
	@Test
	public void theGroupListHonoursTheDistanceChosen() throws Exception {
		app = new SignedInApp("13900000403", "secret");
		beside = BesideServer.start();
		place(beside.putGroup("sip:PG41@prinofen.com.cn", 41, "Near", 1, "sport"), 39.909);
		place(beside.putGroup("sip:PG42@prinofen.com.cn", 42, "Far", 1, "sport"), 39.95);
		MainActivity main = openNearbyGroups();
		assertTrue(SignedInApp.runUntil(() -> names(main).contains("Far")));
		assertTrue(names(main).contains("Near"));

		main.findViewById(R.id.beside_group_filter_distance_one).performClick();
		main.findViewById(R.id.filter_ok_btn).performClick();
		assertTrue(SignedInApp.runUntil(() -> !names(main).contains("Far")));
		assertTrue(names(main).contains("Near"));
	}

	/** a landmark about (lat - 39.91) * 111 km north or south of where the test stands */
	private static void place(BesideServer.Group group, double lat) {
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
		Fragment second = main.getFragmentManager().findFragmentById(R.id.second_layout);
		assertTrue(second instanceof BesideFragment);
		second.getView().findViewById(R.id.beside_tab_group).performClick();
		return main;
	}

	/** the group names the list shows */
	private static List<String> names(MainActivity main) {
		List<String> names = new ArrayList<String>();
		ViewGroup list = (ViewGroup) main.findViewById(R.id.beside_fragment_filter_list);
		collect(list, names);
		return names;
	}

	private static void collect(View v, List<String> names) {
		if (v != null && v.getId() == R.id.item_besideperson_nickname_id) {
			names.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), names);
		}
	}

	/** the first shown view of that id in the rows of the list */
	private static View findVisible(View v, int id) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findVisible(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
