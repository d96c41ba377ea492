package com.obvalin.beside.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;

import com.obvalin.beside.BesideSide;
import com.obvalin.beside.provider.BesideContract;
import com.obvalin.beside.provider.BesideDatabase;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.prinofen.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		View list = noticeListShowing("13900000451", notice(2, "Nice walk"));
		assertTrue(BesideSide.texts(list).contains("Ann"));
	}

	/** Ann's notice of the given subtype on the Sunday hike, as the server holds it. */
	private static BesideServer.Notice notice(int subtype, String content) {
		BesideServer.Notice notice = new BesideServer.Notice();
		notice.subtype = subtype;
		notice.author = "Ann";
		notice.content = content;
		notice.msourcecontent = "Sunday hike";
		notice.mposttime = System.currentTimeMillis();
		return notice;
	}

	/** Signs the mobile in, hands the server the notice and opens the list until it shows the notice's content. */
	private View noticeListShowing(String mobile, BesideServer.Notice notice) throws Exception {
		app = new SignedInApp(mobile, "secret");
		beside = BesideServer.start();
		BesideSide.signIn(app, beside);
		beside.putNotice(app.me.userId, notice);

		BesideNotificationActivity activity = Robolectric.buildActivity(BesideNotificationActivity.class).setup().get();
		View list = activity.findViewById(R.id.beside_notice_list);
		assertTrue(SignedInApp.runUntil(() -> BesideSide.texts(list).contains(notice.content)));
		return list;
	}

	/** L5: a reply notice in a group names the group, a percent sign in its name too. */
	@Test
	public void aGroupReplyNoticeNamesTheGroup() throws Exception {
		BesideServer.Notice notice = notice(6, "Count me in");
		notice.groupname = "100% Hikers";
		View list = noticeListShowing("13900000453", notice);
		assertTrue(BesideSide.texts(list).stream().anyMatch(t -> t.contains("100% Hikers") && t.contains("Sunday hike")));
	}

	/** L5: a selection joined with OR still reads only the signed-in user's notices. */
	@Test
	public void anOrSelectionReadsOnlyMyNotices() throws Exception {
		noticeListShowing("13900000455", notice(2, "Nice walk"));
		ContentValues others = new ContentValues();
		others.put("login_user_id", Account.getUserId() + 1);
		others.put("subtype", 2);
		new BesideDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("notice", null, others);
		try (Cursor mine = RuntimeEnvironment.getApplication().getContentResolver().query(
				BesideContract.NoticeDB.CONTENT_URI, null, "subtype = 2 OR subtype = 3", null, null)) {
			assertEquals(1, mine.getCount());
		}
	}
}
