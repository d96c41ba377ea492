package com.obvalin.beside.ui.activity;

import static org.junit.Assert.assertTrue;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;

import com.obvalin.beside.BesideSide;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.prinofen.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job L5: the Beside notice list shows the notices the Beside server holds for the signed-in
 * user. Nothing in the app opens the list, so the test starts it as Android starts the activity
 * its manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public class BesideNoticeJobTest {
	private SignedInApp app;
	private BesideServer beside;

	@After
	public void tearDown() {
		Account.setCredential(null);
		beside.stop();
		app.stop();
	}

	@Test
	public void theNoticeListShowsTheNoticesTheServerHolds() throws Exception {
		app = new SignedInApp("13900000451", "secret");
		beside = BesideServer.start();
		BesideSide.signIn(app, beside);
		BesideServer.Notice notice = new BesideServer.Notice();
		notice.subtype = 2;
		notice.author = "Ann";
		notice.content = "Nice walk";
		notice.msourcecontent = "Sunday hike";
		notice.mposttime = System.currentTimeMillis();
		beside.putNotice(app.me.userId, notice);

		BesideNotificationActivity list = Robolectric.buildActivity(BesideNotificationActivity.class).setup().get();
		assertTrue(SignedInApp.runUntil(() -> BesideSide.texts(list.findViewById(R.id.beside_notice_list)).contains("Nice walk")));
		assertTrue(BesideSide.texts(list.findViewById(R.id.beside_notice_list)).contains("Ann"));
	}
}
