/*
 * Opens a Prinofen buddy from the system Contacts app while logged out. SystemContacts stands in
 * for the contacts provider and answers any query with the buddy's name and number. The launch
 * screen asks the login screen for a result and stays open. After the login's RESULT_OK is fed
 * back, the launch screen must start the main screen with the buddy's user id as conversation
 * target. tearDown stops the SignedInApp if one was made.
 */
package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A14: a Prinofen contact opened from the system Contacts app while logged out opens its chat
 * once the user has logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemContactJobTest {
	private SignedInApp app;
	/**
	 * Static, because the provider instance is created by Robolectric and cannot reach the test
	 * instance. It must be set before any query.
	 */
	private static String number;

	/** the system Contacts app's data row of the buddy */
	public static class SystemContacts extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Ignores the uri, projection, selection and order: every query gets the same single row.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "display_name", "data2" });
			cursor.addRow(new Object[] { "Buddy", number });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void contactOpenedWhileLoggedOutOpensAfterLogin() throws Exception {
		app = new SignedInApp("13900002401", "secret");
		ServerState.Account buddy = app.buddy("13900002402", "Buddy");
		// the buddy shows me its mobile number, which the system contact is matched by
		buddy.buddies.get(app.me.userId).permission = "identity=1";
		// The number is set before the provider is registered, so the first query already sees it.
		number = buddy.mobile;
		Robolectric.setupContentProvider(SystemContacts.class, ContactsContract.AUTHORITY);

		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/data/7"))).setup().get();
		// Launched for a result with ACTION_NEED_LOGIN, because no login is kept.
		ShadowActivity.IntentForResult forLogin = shadowOf(launch).getNextStartedActivityForResult();
		assertEquals("ACTION_NEED_LOGIN", forLogin.intent.getAction());
		// The launch screen stays open to receive the login's result.
		assertFalse(launch.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(app.me.mobile);
		((EditText) login.findViewById(R.id.password)).setText(app.me.password);
		login.findViewById(R.id.login_btn).performClick();
		assertTrue("not logged in", SignedInApp.runUntil(() -> login.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Waits until the buddy has been synced as a local contact, before the result is handed
		// back.
		assertTrue("buddy list not synced", SignedInApp.runUntil(() -> SignedInApp.hasContact(buddy.userId)));

		// Hands the login's own result intent to the launch screen, as Android would on return.
		shadowOf(launch).receiveResult(forLogin.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		// A one-slot array lets the lambda keep the intent it found.
		Intent[] chat = new Intent[1];
		// Each round takes the next started activity, so activities other than the main screen are
		// passed over until it appears or time runs out.
		assertTrue("contact not opened", SignedInApp.runUntil(() -> (chat[0] = shadowOf(launch).getNextStartedActivity()) != null
				&& MainActivity.class.getName().equals(chat[0].getComponent().getClassName())));
		// The conversation target must be the buddy's user id as text.
		assertEquals(String.valueOf(buddy.userId),
				chat[0].getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET"));
	}
}
