package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile jobs of UserLogic through PrinofenService against the stand-in IM server: my
 * profile, my QR card and the blacklist.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest {
	private static final String BASE = "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE";
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	private String myColumn(String column) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.userUri,
				new String[] { column }, "_id=?", new String[] { String.valueOf(app.me.userId) }, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** H2: a new nickname and mood go to the server and into my local profile */
	@Test
	public void editNicknameAndMood() throws Exception {
		app = new SignedInApp("13900000201", "secret");
		app.login();

		Intent nickname = new Intent(UserLogic.ACTION_SET_USERINFO);
		nickname.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", 1);
		nickname.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT", "Neo");
		assertEquals(200, app.call(nickname).getIntExtra(BASE, -1));
		Intent mood = new Intent(UserLogic.ACTION_SET_USERINFO);
		mood.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", 2);
		mood.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT", "busy today");
		assertEquals(200, app.call(mood).getIntExtra(BASE, -1));

		assertEquals("Neo", app.me.nickname);
		assertEquals("busy today", app.me.impresa);
		assertEquals("Neo", myColumn("nick_name"));
		assertEquals("busy today", myColumn("impresa"));
	}

	/** H2 and H4: my blood type and a new portrait are kept by the server and come back with my profile */
	@Test
	public void bloodTypeAndPortraitComeBackWithMyProfile() throws Exception {
		app = new SignedInApp("13900000251", "secret");
		app.login();
		Intent blood = new Intent(UserLogic.ACTION_SET_USERINFO);
		blood.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", 6);
		blood.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT", "AB");
		assertEquals(200, app.call(blood).getIntExtra(BASE, -1));
		assertTrue(SignedInApp.runUntil(() -> "AB".equals(myColumn("blood_type"))));

		Intent portrait = new Intent(UserLogic.ACTION_SET_USERPORTRAIT);
		portrait.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERPORTRAIT", new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		assertEquals(200, app.call(portrait).getIntExtra(BASE, -1));
		assertTrue(SignedInApp.runUntil(() -> !"0".equals(app.me.portraitCrc) && app.me.portraitCrc.equals(myColumn("portrait_crc"))));
	}

	/** H5: my QR card is made by the server, its picture served, and its address kept for the next time */
	@Test
	public void createMyQrCard() throws Exception {
		app = new SignedInApp("13900000211", "secret");
		app.login();

		Intent create = new Intent(UserLogic.CREATE_QR_ACTION);
		create.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0);
		create.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", String.valueOf(app.me.userId));
		create.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_LENGTH", 200);
		create.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_WIDE", 200);
		Intent answer = app.call(create);
		assertEquals(200, answer.getIntExtra("cn.com.prinofen.logic.UserLogic.CREATE_QR_STATUS_CODE", -1));
		String url = answer.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL");
		assertEquals(url, myColumn("qr_url"));
		InputStream picture = new URL(url).openStream();
		try {
			assertEquals(0x89, picture.read());
		} finally {
			picture.close();
		}

		// the second time the card comes from the local cache, with no server
		app.servers.stop();
		Intent again = new Intent(create).setComponent(null);
		assertEquals(url, app.call(again).getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL"));
	}

	private boolean blacklisted(int userId) {
		return SignedInApp.hasRow(PrinofenProviderUris.blacklistUri, "user_id=?", String.valueOf(userId));
	}

	/** O1: a buddy put on the blacklist is listed there on both sides, and taken off again */
	@Test
	public void blacklistAddListRemove() throws Exception {
		app = new SignedInApp("13900000221", "secret");
		ServerState.Account pest = app.buddy("13900000222", "Pest");
		app.login();
		assertTrue("buddy list not synced", SignedInApp.runUntil(() -> SignedInApp.hasContact(pest.userId)));

		Intent add = new Intent(UserLogic.ACTION_ADD_TO_BLACKLIST);
		add.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", String.valueOf(pest.userId));
		add.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_LOCAL_NAME", "Pest");
		assertEquals(200, app.call(add).getIntExtra(BASE, -1));
		assertTrue(app.me.blackList.contains(pest.userId));
		assertTrue(blacklisted(pest.userId));

		Intent remove = new Intent(UserLogic.ACTION_REMOVE_FROM_BLACKLIST);
		remove.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", String.valueOf(pest.userId));
		assertEquals(200, app.call(remove).getIntExtra(BASE, -1));
		assertFalse(app.me.blackList.contains(pest.userId));
		assertFalse(blacklisted(pest.userId));
	}

	/** O2: a mobile number without an account is invited by SMS */
	@Test
	public void inviteByMobileNumber() throws Exception {
		app = new SignedInApp("13900000231", "secret");
		app.login();

		Intent invite = new Intent(UserLogic.ACTION_INIVTEUSER);
		invite.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", "13900000239");
		invite.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC", "join me");
		assertEquals(200, app.call(invite).getIntExtra(BASE, -1));
		assertEquals(1, app.servers.state.smsTo("13900000239").size());
	}
}
