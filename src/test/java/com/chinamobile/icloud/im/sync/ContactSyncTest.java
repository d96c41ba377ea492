/*
 * Runs SyncAdapter.onPerformSync end to end against a local SyncServer and checks what reaches the
 * server and what comes back to the phone. setUp starts the server and registers the PhoneBook
 * provider under the contacts authority, so the adapter's ContentResolver calls land in an
 * in-memory SQLite database. It also sets the account user name and password, which tearDown
 * clears again. Sync tests add contacts with addContact and sync, then read the server's copy
 * under the mobile number or the phone's copy with phoneOf. The remaining tests call HttpUtils and
 * SyncContactJsonProducer directly for login, an unreachable server and the upload body.
 */
package com.chinamobile.icloud.im.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Identity;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.accountsync.syncadapter.SyncAdapter;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.SyncContactJsonProducer;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.stub.SyncServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account's sync adapter against the sync server stand-in, with a small phone book provider
 * in place of the system's contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactSyncTest {
	/**
	 * This is the account user name. The server files contacts under it, and the login test
	 * expects it back as the user id.
	 */
	private static final String MOBILE = "13800000001";

	private SyncServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = SyncServer.start();
		app = RuntimeEnvironment.getApplication();
		// Registering under ContactsContract.AUTHORITY makes every Data, RawContacts and groups
		// URI the adapter uses resolve to PhoneBook.
		Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
		AccountInfo.setUserName(MOBILE);
		AccountInfo.setEncryptedPassword("secret");
	}

	@After
	public void tearDown() {
		server.stop();
		// These account values are set through static calls, so they are reset here to keep later
		// tests from running as this user.
		AccountInfo.setUserName(null);
		AccountInfo.setEncryptedPassword(null);
	}

	@Test
	public void syncUploadsThePhoneBookThenTradesChangesWithTheServer() throws Exception {
		long alice = addContact("Alice", "13900000001");
		long bob = addContact("Bob", "13900000002");
		SyncAdapter adapter = new SyncAdapter(app, true);
		Account account = new Account("Prinofen", "cn.com.prinofen.accountsync");

		SyncResult result = new SyncResult();
		adapter.onPerformSync(account, new Bundle(), ContactsContract.AUTHORITY, null, result);
		assertFalse(result.hasError());
		Map<String, JSONObject> stored = server.contacts(MOBILE);
		// Both phone-book contacts arrive as separate server entries, keyed by ids the server
		// chose. The loop finds the first contact's id by its display name.
		assertEquals(2, stored.size());
		String aliceId = null;
		for (Map.Entry<String, JSONObject> e : stored.entrySet()) {
			if ("Alice".equals(e.getValue().getJSONObject("name").getString("display_name"))) {
				aliceId = e.getKey();
				assertEquals("13900000001", e.getValue().getJSONArray("phone").getJSONObject(0).getString("value"));
			}
		}
		assertNotNull(aliceId);

		JSONObject changed = stored.get(aliceId);
		// The second round changes both sides at once. The server copy of the first contact gets a
		// new number, and the second contact's number is changed on the phone, where
		// PhoneBook.update raises its version.
		changed.getJSONArray("phone").getJSONObject(0).put("value", "13700000009");
		server.putContact(MOBILE, aliceId, changed);
		ContentValues values = new ContentValues();
		values.put(Phone.NUMBER, "13600000002");
		app.getContentResolver().update(Data.CONTENT_URI, values, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
				new String[] { String.valueOf(bob), Phone.CONTENT_ITEM_TYPE });
		result = new SyncResult();
		// One more sync must download the server change and upload the phone change. The server
		// must still hold exactly two contacts, not an extra copy.
		adapter.onPerformSync(account, new Bundle(), ContactsContract.AUTHORITY, null, result);
		assertFalse(result.hasError());
		assertEquals("13700000009", phoneOf(alice));
		stored = server.contacts(MOBILE);
		assertEquals(2, stored.size());
		for (JSONObject contact : stored.values()) {
			if ("Bob".equals(contact.getJSONObject("name").getString("display_name"))) {
				assertEquals("13600000002", contact.getJSONArray("phone").getJSONObject(0).getString("value"));
			}
		}
	}

	@Test
	public void anIdentityIsUploadedWithItsNamespace() throws Exception {
		long carol = addContact("Carol", "13900000003");
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, carol);
		values.put(Data.MIMETYPE, Identity.CONTENT_ITEM_TYPE);
		// An Identity row keeps its value and namespace in separate data columns. The test checks
		// that the upload keeps them as separate JSON fields.
		values.put(Identity.IDENTITY, "carol@example.org");
		values.put(Identity.NAMESPACE, "org.example");
		app.getContentResolver().insert(Data.CONTENT_URI, values);
		SyncResult result = new SyncResult();
		new SyncAdapter(app, true).onPerformSync(new Account("Prinofen", "cn.com.prinofen.accountsync"), new Bundle(),
				ContactsContract.AUTHORITY, null, result);
		assertFalse(result.hasError());
		// The phone book holds a single contact, so the server's first entry is that contact.
		JSONObject identity = server.contacts(MOBILE).values().iterator().next().getJSONArray("identity").getJSONObject(0);
		assertEquals("carol@example.org", identity.getString("value"));
		assertEquals("org.example", identity.getString("namespace"));
	}

	@Test
	public void aSyncThatGetsNoAnswerEndsInError() throws Exception {
		addContact("Dan", "13900000004");
		// Opening and closing a socket on port 0 yields a local port that was just free and now
		// has no listener, so connecting to it fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The sync URL is static. The old value is saved here and put back in finally, so a failed
		// assert does not leave later tests pointing at the dead port.
		String syncUri = HttpUtils.SYNC_URI;
		HttpUtils.setSyncUrl("http://127.0.0.1:" + closed.getLocalPort() + "/mcloud/jsonrpc_api.php");
		try {
			SyncResult result = new SyncResult();
			new SyncAdapter(app, true).onPerformSync(new Account("Prinofen", "cn.com.prinofen.accountsync"), new Bundle(),
					ContactsContract.AUTHORITY, null, result);
			// The connection failure must show up as an error in the SyncResult; an exception
			// thrown out of onPerformSync would fail this test instead.
			assertTrue(result.hasError());
		} finally {
			HttpUtils.setSyncUrl(syncUri);
		}
	}

	@Test
	public void aLoginKeepsTheUserIdTheServerGives() {
		// ContactManager.init runs before authenticate, and the user id returned must be the one
		// the server gives, which here is the mobile number.
		ContactManager.init(app);
		assertEquals(MOBILE, HttpUtils.authenticate(app, MOBILE, "secret", new ConnObservable()).getUserId());
	}

	@Test
	public void anUncompressedBodyCarriesItsFile() throws Exception {
		File items = File.createTempFile("items", ".json");
		// The file holds item entries without enclosing braces, and the flag passed below is
		// false. The body must therefore parse as plain JSON with those entries set into params as
		// the items object.
		Files.write(items.toPath(), "\"1\":{\"name\":\"Eve\"}".getBytes("UTF-8"));
		JSONObject json = new JSONObject("{\"method\":\"contact/sync\",\"params\":{\"session\":\"s\"}}");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new SyncContactJsonProducer(new Auth(), ContactManager.CONTACT_UPLOAD, false, json, items).writeTo(body);
		JSONObject sent = new JSONObject(body.toString("UTF-8")).getJSONObject("params");
		assertEquals("Eve", sent.getJSONObject("items").getJSONObject("1").getString("name"));
	}

	private long addContact(String name, String number) {
		// An empty insert creates a raw contact with the table defaults: version 1, dirty 1, not
		// deleted, and no account or source id.
		long id = ContentUris.parseId(app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, id);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name);
		app.getContentResolver().insert(Data.CONTENT_URI, values);
		// The same ContentValues is reused for the phone row. Phone.NUMBER and
		// StructuredName.DISPLAY_NAME are both the data1 column, so the number replaces the name,
		// and putting MIMETYPE again replaces the name type.
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		app.getContentResolver().insert(Data.CONTENT_URI, values);
		return id;
	}

	private String phoneOf(long rawContactId) {
		Cursor cursor = app.getContentResolver().query(Data.CONTENT_URI, new String[] { Phone.NUMBER },
				Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
				new String[] { String.valueOf(rawContactId), Phone.CONTENT_ITEM_TYPE }, null);
		try {
			// This returns the number from the first phone row, or null when the raw contact has
			// none.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The tables of the contacts provider that the sync reads and writes: raw contacts, data
	 * (seen with its raw contact's account and deleted flag) and groups. A raw contact's version
	 * goes up when its data changes, as the system's does.
	 */
	public static class PhoneBook extends ContentProvider {
		/**
		 * The database is in memory and belongs to this provider instance; setUp builds a new
		 * provider, so each test starts empty.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
					+ " account_type TEXT, sourceid TEXT, version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 1,"
					+ " deleted INTEGER DEFAULT 0)");
			StringBuilder columns = new StringBuilder();
			// data1 to data15 are the generic columns that ContactsContract data kinds map onto,
			// so names such as Phone.NUMBER resolve to real columns.
			for (int i = 1; i <= 15; i++) {
				columns.append(", data").append(i);
			}
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
					+ " mimetype TEXT" + columns + ")");
			// Queries on data are sent to this view. It adds the raw contact's account_type and
			// deleted flag, and exposes raw_contact_id again as contact_id, so each raw contact
			// stands as its own contact.
			db.execSQL("CREATE VIEW view_data AS SELECT data.*, account_type, deleted,"
					+ " raw_contact_id AS contact_id FROM data JOIN raw_contacts ON raw_contact_id = raw_contacts._id");
			db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, deleted INTEGER DEFAULT 0,"
					+ " version INTEGER DEFAULT 1, group_visible INTEGER, account_name TEXT, account_type TEXT)");
			return true;
		}

		private static String table(Uri uri) {
			// The first path segment names the table, so a URI ending in data/5 maps to the data
			// table.
			return uri.getPathSegments().get(0);
		}

		private static String selection(Uri uri, String selection) {
			// A URI with an id segment becomes an _id match, with any given selection added in
			// parentheses. For example, data/5 with mimetype=? gives _id=5 AND (mimetype=?).
			return uri.getPathSegments().size() < 2 ? selection
					: "_id=" + ContentUris.parseId(uri) + (selection == null ? "" : " AND (" + selection + ")");
		}

		private void touch(String rawContactIds, String[] args) {
			// rawContactIds is either a single id or a subquery. When it is a subquery, args fill
			// its placeholders; when no args are given, an empty array is passed instead.
			db.execSQL("UPDATE raw_contacts SET version = version + 1 WHERE _id IN (" + rawContactIds + ")",
					args == null ? new String[0] : args);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			String table = table(uri).equals("data") ? "view_data" : table(uri);
			return db.query(table, projection, selection(uri, selection), selectionArgs, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			long id = db.insert(table(uri), "_id", values);
			if (table(uri).equals("data")) {
				// The raw contact id is taken from the inserted values. If a data insert has no
				// RAW_CONTACT_ID, the IN list holds null and no version changes.
				touch(values.getAsString(Data.RAW_CONTACT_ID), null);
			}
			// The returned URI ends in the new row id, which addContact reads back with parseId.
			return Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, table(uri) + "/" + id);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			if (table(uri).equals("data")) {
				// Versions are raised before the update, using the caller's selection and
				// arguments as given. Any id in the URI is ignored for this step.
				touch("SELECT raw_contact_id FROM data WHERE " + selection, selectionArgs);
			}
			return db.update(table(uri), values, selection(uri, selection), selectionArgs);
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			if (table(uri).equals("data")) {
				touch("SELECT raw_contact_id FROM data WHERE " + selection, selectionArgs);
				// The raw contacts are touched before the data rows are deleted, because
				// afterwards the subquery would find nothing.
				return db.delete("data", selection, selectionArgs);
			}
			if (table(uri).equals("raw_contacts")) {
				// Deleting raw contacts removes their data rows first, because once the raw
				// contact rows are gone this subquery can no longer find them.
				db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + selection(uri, selection) + ")",
						selectionArgs);
			}
			return db.delete(table(uri), selection(uri, selection), selectionArgs);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
