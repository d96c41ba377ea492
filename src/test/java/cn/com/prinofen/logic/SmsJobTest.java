/*
 * Drives the scheduled SMS jobs end to end. Each test signs in through SignedInApp, sends
 * ScheduleSmsLogic intents with app.call and checks three things: the reply's status code, the
 * account kept in ServerState, and the rows the content provider holds. The app field is shared
 * between a test and tearDown, which stops it whatever the outcome. Lookups that depend on
 * background syncing are polled with SignedInApp.runUntil rather than read once.
 */
package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.fragment.ControlWords;
import cn.com.prinofen.fragment.SmsRecordFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.account.CertificationReqArgs;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.FragmentNavigator;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scheduled SMS jobs through PrinofenService and ScheduleSmsLogic against the stand-in IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsJobTest {
	/**
	 * Assigned at the start of each test and stopped in tearDown, so a fresh SignedInApp per test
	 * keeps server and login state from leaking between tests.
	 */
	private SignedInApp app;

	@After
	public void tearDown() {
		// Null only when a test failed before the constructor returned, leaving nothing to stop.
		if (app != null) {
			app.stop();
		}
	}

	/**
	 * Selects the local scheduled-SMS rows (sms_type 3) tied to one server id through set_time_id.
	 * The caller owns the cursor, must close it, and may get it back empty.
	 */
	private static Cursor scheduledRows(String setTimeId) {
		return RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.bulkSmsMessageUri, null,
				"sms_type=3 AND set_time_id=?", new String[] { setTimeId }, null);
	}

	/** G3: a scheduled SMS is kept on the server for its time and listed locally as not yet sent */
	@Test
	public void scheduleSmsToBuddy() throws Exception {
		app = new SignedInApp("13900000111", "secret");
		ServerState.Account buddy = app.buddy("13900000112", "Buddy");
		app.login();
		// Waits for the contact sync so the buddy is known locally before the SMS is scheduled.
		assertTrue("buddy list not synced", SignedInApp.runUntil(() -> SignedInApp.hasContact(buddy.userId)));

		Intent set = new Intent(ScheduleSmsLogic.ACTION_SCHEDULESMS_SET);
		ArrayList<String> uris = new ArrayList<String>();
		uris.add(buddy.uri());
		set.putStringArrayListExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_URI, uris);
		set.putExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_SENTIME, "2099-05-01 02:00:00");
		set.putExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_MESSAGE, "happy birthday");
		// app.call hands the intent to the service and returns its answer intent; 200 means the
		// server accepted the schedule.
		Intent answer = app.call(set);
		assertEquals(200, answer.getIntExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_STATUSCODE, -1));

		assertEquals(1, app.me.scheduledSms.size());
		ServerState.ScheduledSms sms = app.me.scheduledSms.values().iterator().next();
		assertEquals("happy birthday", sms.message);
		assertEquals(uris, sms.receivers);
		// Scheduling must not deliver anything yet, so the server has sent no SMS to the buddy's
		// number.
		assertTrue(app.servers.state.smsTo(buddy.mobile).isEmpty());
		Cursor c = scheduledRows(sms.id);
		try {
			assertTrue(c.moveToFirst());
			// "0" in send_status marks the SMS as not yet sent.
			assertEquals("0", c.getString(c.getColumnIndex("send_status")));
			assertEquals(String.valueOf(buddy.userId), c.getString(c.getColumnIndex("target_user_ids")));
			// stored in the user's time, eight hours after the server's
			assertEquals("2099-05-01 10:00:00", c.getString(c.getColumnIndex("send_time")));
		} finally {
			c.close();
		}
	}

	/**
	 * G4: the server's scheduled SMS are listed locally and counted once on the record's named
	 * tab; a deleted one goes on both sides
	 */
	@Test
	public void listAndDeleteScheduledSms() throws Exception {
		app = new SignedInApp("13900000121", "secret");
		ServerState.Account buddy = app.buddy("13900000122", "Buddy");
		// The SMS is put on the server before login, with list version 5, so the record screen and
		// the list job both find it already there.
		ServerState.ScheduledSms sms = new ServerState.ScheduledSms();
		sms.id = "S-g4";
		sms.version = "1";
		sms.message = "meeting moved";
		sms.sendTime = "2099-01-01 00:00:00";
		sms.receivers = new ArrayList<String>();
		sms.receivers.add(buddy.uri());
		app.me.scheduledSms.put(sms.id, sms);
		app.me.scheduleSmsListVersion = 5;
		MainActivity main = app.login();
		assertTrue("buddy list not synced", SignedInApp.runUntil(() -> SignedInApp.hasContact(buddy.userId)));

		// the record's tabs name the scheduled and the sent SMS and count each once
		SmsRecordFragment record = new SmsRecordFragment();
		FragmentNavigator.showFragment(record);
		// Gives the fragment time to load before its tab text is read.
		SignedInApp.run(300);
		TextView scheduled = (TextView) record.getView().findViewById(R.id.sms_record_textView_left);
		String title = main.getString(R.string.sms_record_schedule_title);
		// The left tab reads the schedule title followed by the count in brackets, "(1)" for the
		// one seeded SMS.
		assertTrue(SignedInApp.runUntil(() -> scheduled.getText().toString().equals(title + "(1)")));
		// Runs on for another second and checks again, so a later sync that counted the SMS twice,
		// giving "(2)", fails the test.
		SignedInApp.run(1000);
		assertEquals(title + "(1)", ((TextView) ControlWords.assertShownWithWord(scheduled)).getText().toString());
		TextView sent = (TextView) ControlWords.assertShownWithWord(record.getView().findViewById(R.id.sms_record_textView_right));
		// No SMS has been sent, so the right tab shows "(0)".
		assertEquals(main.getString(R.string.sms_record_sent_title) + "(0)", sent.getText().toString());

		Intent list = app.call(new Intent(ScheduleSmsLogic.ACTION_SCHEDULESMS_GETLIST));
		assertEquals(200, list.getIntExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_STATUSCODE, -1));
		// The list job's rows may land after its reply, so the row is polled until its content
		// matches the server's message.
		assertTrue("not listed", SignedInApp.runUntil(() -> {
			Cursor c = scheduledRows("S-g4");
			try {
				return c.moveToFirst() && "meeting moved".equals(c.getString(c.getColumnIndex("content")));
			} finally {
				c.close();
			}
		}));

		Intent delete = new Intent(ScheduleSmsLogic.ACTION_SCHEDULESMS_DELETE);
		ArrayList<String> ids = new ArrayList<String>();
		ids.add("S-g4");
		delete.putStringArrayListExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_SMSID, ids);
		assertEquals(200, app.call(delete).getIntExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_STATUSCODE, -1));
		// The delete removes the SMS from the server's account, and below the local row for S-g4
		// is gone too.
		assertTrue(app.me.scheduledSms.isEmpty());
		Cursor c = scheduledRows("S-g4");
		try {
			assertEquals(0, c.getCount());
		} finally {
			c.close();
		}
	}

	/** G3: when the server asks for a picture code, the scheduled SMS goes through with the code answered */
	@Test
	public void scheduleSmsAnswersPictureCode() throws Exception {
		app = new SignedInApp("13900000131", "secret");
		ServerState.Account buddy = app.buddy("13900000132", "Buddy");
		// Makes the server refuse a schedule request with 421 unless a picture code comes with it.
		app.me.smsNeedsPictureCode = true;
		app.login();
		assertTrue("buddy list not synced", SignedInApp.runUntil(() -> SignedInApp.hasContact(buddy.userId)));

		Intent set = new Intent(ScheduleSmsLogic.ACTION_SCHEDULESMS_SET);
		ArrayList<String> uris = new ArrayList<String>();
		uris.add(buddy.uri());
		set.putStringArrayListExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_URI, uris);
		set.putExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_SENTIME, "2099-05-01 02:00:00");
		set.putExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_MESSAGE, "see you");
		// A copy is sent so that set itself can later be extended with the verification extras and
		// sent again.
		Intent asked = app.call(new Intent(set));
		assertEquals(421, asked.getIntExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_STATUSCODE, -1));
		// The refused request stores nothing on the server.
		assertTrue(app.me.scheduledSms.isEmpty());

		// what DefaultVerifyCodeDialog does: fetch the picture, send its code with the SMS again
		Intent picture = app.call(new Intent(AccountLogic.ACTION_GET_VERIFYCODE).putExtra("EXTRA_LOGIN_ARGS_SECURITYALGORITHM",
				CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM));
		// The id names the picture challenge; its expected answer is read straight from the server
		// state, not from the picture.
		String id = picture.getStringExtra("id");
		set.putExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_WITH_VERIFY_REQ, true);
		set.putExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_ALGORITHM, CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM);
		set.putExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_TYPE, CertificationReqArgs.DEFAULT_SECURITY_TYPE);
		set.putExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_CHID, id);
		set.putExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_RESPONSE, app.servers.state.pictureCodes.get(id));
		// Same receivers, time and message as before, now with the code answered, so the server
		// accepts with 200.
		assertEquals(200, app.call(set).getIntExtra(ScheduleSmsLogic.EXTRA_SCHEDULESMS_STATUSCODE, -1));
		assertEquals("see you", app.me.scheduledSms.values().iterator().next().message);
	}
}
