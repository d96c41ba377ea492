package com.obvalin.beside.ui.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;

import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.prinofen.Account;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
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

	@Before
	public void setUp() throws Exception {
		app = new SignedInApp("13900000451", "secret");
		beside = BesideServer.start();
		app.login();
		beside.putUser(app.me.credential, app.me.userId, app.me.nickname, "", 30, null);
		// The Beside module takes the credential from the login broadcast, with a receiver that it
		// registers once a process; in this test process that may be an earlier test's application.
		Account.setCredential(app.me.credential);
	}

	@After
	public void tearDown() {
		Account.setCredential(null);
		beside.stop();
		app.stop();
	}

	@Test
	public void theNoticeListShowsTheNoticesTheServerHolds() throws Exception {
		BesideServer.Notice notice = new BesideServer.Notice();
		notice.subtype = 2;
		notice.author = "Ann";
		notice.content = "Nice walk";
		notice.msourcecontent = "Sunday hike";
		notice.mposttime = System.currentTimeMillis();
		beside.putNotice(app.me.userId, notice);

		BesideNotificationActivity list = Robolectric.buildActivity(BesideNotificationActivity.class).setup().get();
		assertTrue(SignedInApp.runUntil(() -> texts(list.findViewById(R.id.beside_notice_list)).contains("Nice walk")));
		assertTrue(texts(list.findViewById(R.id.beside_notice_list)).contains("Ann"));
	}

	/** the texts the view and its children show */
	static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return texts;
	}
}
