/*
 * Checks that rows written under one of PrinofenProviderUris' names in PrinofenProvider,
 * registered under its authority, can be read back under the name that the messaging code reads
 * them by.
 */
package cn.com.prinofen.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The messaging code reaches the provider's tables under its own URI names; each must land in the
 * table the provider serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinofenProviderUrisTest {

	private ContentResolver resolver;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(PrinofenProvider.class, "cn.com.prinofen.apad.provider");
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// rows belong to the signed-in user
		ContentValues user = new ContentValues();
		user.put("_id", 7);
		// Update first and insert only when no row matched, so the user row with _id 7 exists once
		// however often setUp runs.
		if (resolver.update(PrinofenProviderUris.USER_URI, user, "_id=7", null) == 0) {
			resolver.insert(PrinofenProviderUris.USER_URI, user);
		}
		// Rows belong to the current user; idling the main looper afterwards lets anything
		// setUserId posted run before a test starts.
		StoreConfig.setUserId(7);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void audioMessageIsFoundAgainAsMedia() {
		ContentValues values = new ContentValues();
		values.put("msg_id", "m1");
		values.put("content", "/sdcard/a.amr");
		values.put("file_name", "a.amr");
		values.put("file_size", 12L);
		// Written as an audio message; the returned URI must carry a positive row id.
		Uri row = resolver.insert(PrinofenProviderUris.AUDIO_MESSAGE_URI, values);
		assertTrue(ContentUris.parseId(row) > 0);

		// The same row is found under the media URI by its content path, with its file name
		// intact.
		Cursor cursor = resolver.query(PrinofenProviderUris.MEDIA_URI, null, "content=?", new String[] { "/sdcard/a.amr" }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("a.amr", cursor.getString(cursor.getColumnIndex("file_name")));
		cursor.close();
	}

	@Test
	public void messageDetailIsReadByIdThroughTheMessageView() {
		ContentValues values = new ContentValues();
		values.put("msg_id", "m2");
		values.put("target", 5);
		values.put("content_type", "text/plain");
		long id = ContentUris.parseId(resolver.insert(PrinofenProviderUris.MESSAGE_URI, values));

		// The id from the insert, appended to the detail URI, must find the same row through the
		// message view.
		Cursor cursor = resolver.query(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_DETAIL_URI, id), null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("text/plain", cursor.getString(cursor.getColumnIndex("content_type")));
		cursor.close();
	}
}
