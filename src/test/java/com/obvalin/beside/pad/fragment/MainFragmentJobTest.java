package com.obvalin.beside.pad.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;

import com.baidu.location.LocationClient;
import com.obvalin.beside.BesideSide;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.prinofen.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job L6: the stand-alone Beside screen shows my Beside profile from the server and switches its
 * centre pane to the groups near me. Nothing in the app opens it, so the test starts it as
 * Android starts the activity its manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentJobTest {
	private SignedInApp app;
	private BesideServer beside;

	@After
	public void tearDown() {
		System.clearProperty(LocationClient.LOCATION_SETTING);
		Account.setCredential(null);
		beside.stop();
		app.stop();
	}

	@Test
	public void showsMyProfileAndTheGroupsNearMe() throws Exception {
		app = new SignedInApp("13900000471", "secret");
		beside = BesideServer.start();
		BesideServer.Group group = beside.putGroup("sip:PG47@prinofen.com.cn", 47, "Readers", 2, "books");
		group.landmark = new BesideServer.Landmark();
		group.landmark.name = "Library";
		group.landmark.longt = 116.397;
		group.landmark.lat = 39.909;
		System.setProperty(LocationClient.LOCATION_SETTING, "39.91,116.397");
		BesideSide.signIn(app, beside);
		BesideServer.User me = beside.user(app.me.credential);
		me.nickname = "Walker";
		me.mood = "Out and about";

		MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
		TextView name = (TextView) main.findViewById(R.id.user_name_text);
		assertTrue(SignedInApp.runUntil(() -> "Walker".equals(name.getText().toString())));
		assertEquals("Out and about", ((TextView) main.findViewById(R.id.user_mood_text)).getText().toString());

		main.findViewById(R.id.group_around_btn).performClick();
		assertTrue(SignedInApp.runUntil(() -> BesideSide.texts(main.findViewById(R.id.beside_fragment_center)).contains("Readers")));
	}

	/** L6: the screen closed before my profile arrives; the late answer finds no screen and is let go. */
	@Test
	public void closedBeforeMyProfileArrives() throws Exception {
		app = new SignedInApp("13900000472", "secret");
		beside = BesideServer.start();
		BesideSide.signIn(app, beside);
		// under the id the screen asks for, which may be an earlier test's in this process
		beside.putUser(app.me.credential, Account.getUserId(), app.me.nickname, "", 30, null);
		// the Beside server answers once the screen is gone
		synchronized (beside) {
			Robolectric.buildActivity(MainFragment.class).setup().pause().stop().destroy();
		}
		SignedInApp.run(1500);
	}
}
