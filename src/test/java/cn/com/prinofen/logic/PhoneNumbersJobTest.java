/*
 * Runs mobile-number exchange between buddies and the matching of the phone's contacts against
 * server accounts. mobilesAskedForAndGranted clicks the request on the contact details screen,
 * then acts as the buddy through a second device client that sends protobuf requests, and waits
 * for the resulting system messages and contact rows. phoneBookMatchedWithAccounts fills
 * PhoneBook's static list and registers it under the contacts authority before login, so the
 * upload action reads those entries. Each test owns its SignedInApp, which tearDown stops.
 */
package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import cn.com.prinofen.App;
import cn.com.prinofen.fragment.ContactsDetailInfoFragment;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.user.PermissionRequestV5Req;
import cn.com.prinofen.protobuf.user.PermissionRequestV5ReqArgs;
import cn.com.prinofen.protobuf.user.PermissionResponseV5ReqArgs;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Mobile numbers between buddies (C3's request, C9's answer) and the phone book matched on the
 * server (C10), with the intents of the contact details, the system messages and the service.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumbersJobTest {
	/**
	 * Null until a test creates it, which tearDown relies on.
	 */
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** C3 and C9: my request for Bob's mobile, made on his details, is granted on his device; his request for mine is granted from my system messages */
	@Test
	public void mobilesAskedForAndGranted() throws Exception {
		app = new SignedInApp("13900002201", "secret");
		ServerState.Account bob = app.buddy("13900002202", "Bob");
		app.login();
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasContact(bob.userId)));
		// The mobile is confirmed absent first, so the later check proves that the grant delivered
		// it.
		assertFalse(SignedInApp.hasRow(PrinofenProviderUris.contactUri, "user_id=? AND mobile_no=?", String.valueOf(bob.userId), bob.mobile));

		// Bob is on CMCC: his details offer to ask for his mobile
		ContactsDetailInfoFragment details = new ContactsDetailInfoFragment();
		Bundle args = new Bundle();
		args.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", String.valueOf(bob.userId));
		details.setArguments(args);
		FragmentNavigator.addFragmentToFourthLayout(details);
		String notPublic = App.getInstance().getString(R.string.contact_info_not_public);
		// Waits for the view, then for the mobile field to show the "not public" text that goes
		// with the ask button.
		assertTrue(SignedInApp.runUntil(() -> details.getView() != null
				&& notPublic.equals(((TextView) details.getView().findViewById(R.id.textview_userinfo_mobilenumber)).getText().toString())));
		View ask = details.getView().findViewById(R.id.button_contact_info_requst_number);
		assertEquals(View.VISIBLE, ask.getVisibility());
		ask.performClick();
		// The click reaches the server when the buddy's entry for me gets asksForMobile set.
		assertTrue(SignedInApp.runUntil(() -> bob.buddies.get(app.me.userId).asksForMobile));
		// A second client signed in as Bob, used to answer as him.
		HttpClient3 device = app.device(bob, "BOB-PC");
		PermissionResponseV5ReqArgs grant = new PermissionResponseV5ReqArgs();
		grant.setUserId(app.me.userId);
		grant.setPermission("identity=1");
		// send returns the status as an Integer, hence the boxed 200.
		assertEquals(Integer.valueOf(200), SignedInApp.send(device, grant));
		// The grant arrives as a system message of type -3 from Bob, and then his mobile is
		// written into his contact row.
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.systemMessageUri, "msg_type=-3 AND msg_sender_identifier=?",
				String.valueOf(bob.userId))));
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.contactUri, "user_id=? AND mobile_no=?",
				String.valueOf(bob.userId), bob.mobile)));

		PermissionRequestV5Req mine = new PermissionRequestV5Req();
		mine.setUserId(app.me.userId);
		mine.setPermission("identity=1");
		PermissionRequestV5ReqArgs request = new PermissionRequestV5ReqArgs();
		// The request lists one PermissionRequestV5Req, addressed to my user id.
		request.setBuddies(new ArrayList<PermissionRequestV5Req>(Arrays.asList(mine)));
		assertEquals(Integer.valueOf(200), SignedInApp.send(device, request));
		// Bob's request shows up as a system message of type -2.
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.systemMessageUri, "msg_type=-2 AND msg_sender_identifier=?",
				String.valueOf(bob.userId))));
		// Answers from the system messages with messageId 1 and Bob's user id; success shows as
		// the permission stored on my buddy entry for him on the server.
		App.getInstance().startAppService(new Intent(UserLogic.ACTION_PERMISSION_RESPONSE).putExtra("messageId", 1).putExtra("userId", bob.userId));
		assertTrue(SignedInApp.runUntil(() -> "identity=1".equals(app.me.buddies.get(bob.userId).permission)));
	}

	/** C10: the phone book goes up and each number comes back with its account, if it has one */
	@Test
	public void phoneBookMatchedWithAccounts() throws Exception {
		app = new SignedInApp("13900002301", "secret");
		ServerState.Account carol = app.servers.state.register("13300002302", "pw");
		// One registered number and one unregistered number; the list is static and is set before
		// the provider is built and queried.
		PhoneBook.people = Arrays.asList(new String[] { "Carol", carol.mobile }, new String[] { "Dan", "13900002309" });
		// Registering PhoneBook under ContactsContract.AUTHORITY sends the app's contacts queries
		// to it.
		Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
		app.login();

		App.getInstance().startAppService(new Intent(UserLogic.ACTION_UPLOAD_SYSTEM_CONTACT));
		// The registered number is stored with its account's user_id and sid, sub_prinofen=1 and
		// the carrier value given in the selection.
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.systemContactUri,
				"phone=? AND user_id=? AND sid=? AND sub_prinofen=1 AND carrier='CT'", carol.mobile, String.valueOf(carol.userId),
				String.valueOf(carol.sid))));
		// The unregistered number is still stored, with sub_prinofen=0.
		assertTrue(SignedInApp.hasRow(PrinofenProviderUris.systemContactUri, "phone=? AND sub_prinofen=0 AND iscmcc=1", "13900002309"));
		// The server's address book for me maps the number to its name, so names are uploaded
		// along with the numbers.
		assertEquals("Dan", app.me.addressBook.get("13900002309"));
	}

	/** the phone's contacts: contact i+1 is people[i], a name and one mobile */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Must be set before any query, since query reads its size.
		 */
		static List<String[]> people;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor rows = new MatrixCursor(projection);
			for (int id = 1; id <= people.size(); id++) {
				// Because of the short-circuit &&, the selection is only compared on the phones
				// path, where it must equal exactly "contact_id = <id>" for that person.
				boolean phone = uri.getPath().equals("/data/phones") && selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id);
				// /contacts and /raw_contacts return every person, /data/phones returns only the
				// person selected, and any other path gives an empty cursor.
				if (uri.getPath().equals("/contacts") || uri.getPath().equals("/raw_contacts") || phone) {
					List<Object> row = new ArrayList<Object>();
					for (String column : projection) {
						// Each column gets the name, the number, 1 for "version", or the contact
						// id for anything else; for example, projection {_id, display_name} at id
						// 2 gives {2, "Dan"}.
						row.add(column.equals("display_name") ? people.get(id - 1)[0]
								: column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? people.get(id - 1)[1] : column.equals("version") ? 1 : id);
					}
					rows.addRow(row);
				}
			}
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are ignored: insert returns null, and delete and update report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
