package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.ServerState;

import com.baidu.location.LocationClient;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.prinofen.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs L1 and L4: the Beside tab of the main screen shows the groups near me from the Beside
 * server, and joining one goes through PGroupLogic to the IM server.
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
