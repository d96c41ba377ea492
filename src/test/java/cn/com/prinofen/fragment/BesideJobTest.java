package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.ServerState;

import com.baidu.location.LocationClient;
import com.obvalin.beside.model.PersonGroupData;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.prinofen.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs L1 and L4: the Beside tab of the main screen shows the groups near me from the Beside
 * server, with its distance buttons named, and joining one goes through PGroupLogic to the IM
 * server; L2: the people near me.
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

	/**
	 * L2: the people tab offers to share my location; once shared it lists the people near me, and
	 * the sex filter, chosen and confirmed, lists only the women. Every filter button says what it
	 * picks.
	 */
	@Test
	public void peopleNearbyFilteredBySex() throws Exception {
		app = new SignedInApp("13900002421", "secret");
		beside = BesideServer.start();
		beside.putUser("ckey-anna", 501, "Anna", "女", 25, null);
		beside.shareLocation("ckey-anna", 116.398, 39.909, System.currentTimeMillis());
		beside.putUser("ckey-ben", 502, "Ben", "男", 26, null);
		beside.shareLocation("ckey-ben", 116.399, 39.909, System.currentTimeMillis());
		System.setProperty(LocationClient.LOCATION_SETTING, "39.91,116.397");
		MainActivity main = app.login();
		beside.putUser(app.me.credential, app.me.userId, app.me.nickname, "男", 30, null);
		Account.setCredential(app.me.credential);

		main.findViewById(R.id.beside_m).performClick();
		SignedInApp.run(300);
		main.findViewById(R.id.beside_tab_person).performClick();
		View share = null;
		for (int i = 0; i < 300 && share == null; i++) {
			SignedInApp.run(30);
			share = ControlWords.findShown(main.getWindow().getDecorView(), R.id.activity_besideperson_allow_share_button_id);
		}
		ControlWords.assertShownWithWord(share).performClick();
		ListView list = listIn((ViewGroup) main.findViewById(R.id.beside_fragment_filter_list));
		assertTrue("nobody listed", SignedInApp.runUntil(() -> people(list) == 2));

		for (int id : new int[] { R.id.beside_filter_person_sex_all, R.id.beside_filter_person_sex_male,
				R.id.beside_filter_person_sex_female, R.id.beside_person_filter_online_halfhour, R.id.beside_person_filter_online_hour,
				R.id.beside_person_filter_online_oneday, R.id.beside_person_filter_online_threeday }) {
			ControlWords.assertShownWithWord(main.findViewById(id));
		}
		main.findViewById(R.id.beside_filter_person_sex_female).performClick();
		ControlWords.assertShownWithWord(main.findViewById(R.id.filter_ok_btn)).performClick();
		assertTrue("not filtered", SignedInApp.runUntil(() -> people(list) == 1));
		assertEquals(501, ((PersonGroupData) list.getAdapter().getItem(list.getHeaderViewsCount())).getUserid());
	}

	/** the list inside the pull-to-refresh view */
	private static ListView listIn(ViewGroup pullToRefresh) {
		for (int i = 0; i < pullToRefresh.getChildCount(); i++) {
			if (pullToRefresh.getChildAt(i) instanceof ListView) {
				return (ListView) pullToRefresh.getChildAt(i);
			}
		}
		throw new AssertionError("no list");
	}

	private static int people(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void joinANearbyGroupFromTheBesideTab() throws Exception {
		app = new SignedInApp("13900000401", "secret");
		ServerState.Account owner = app.servers.state.register("13900000402", "pw");
		ServerState.Group hikers = app.servers.state.newGroup(true, "Hikers", owner);
		hikers.joinApprovedType = 1;
		beside = BesideServer.start();
		BesideServer.Group near = beside.putGroup(hikers.uri(), hikers.id, hikers.name, 1, "sport");
		near.landmark = new BesideServer.Landmark();
		near.landmark.name = "Park";
		near.landmark.longt = 116.397;
		near.landmark.lat = 39.909;
		System.setProperty(LocationClient.LOCATION_SETTING, "39.91,116.397");
		MainActivity main = app.login();
		beside.putUser(app.me.credential, app.me.userId, app.me.nickname, "", 30, null);
		// The Beside module takes the credential from the login broadcast, with a receiver that it
		// registers once a process; in this test process that may be an earlier test's application.
		Account.setCredential(app.me.credential);

		main.findViewById(R.id.beside_m).performClick();
		SignedInApp.run(300);
		Fragment second = main.getFragmentManager().findFragmentById(R.id.second_layout);
		assertTrue(second instanceof BesideFragment);
		second.getView().findViewById(R.id.beside_tab_group).performClick();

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
		for (int i = 0; i < 300 && !hikers.members.containsKey(app.me.userId); i++) {
			SignedInApp.run(30);
		}
		SignedInApp.run(500);
		assertEquals(Integer.valueOf(3), hikers.members.get(app.me.userId));
		assertEquals(main.getString(R.string.textview_pgroup_info_join_ok), ShadowToast.getTextOfLatestToast());
	}
}
