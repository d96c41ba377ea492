/*
 * Writes a 40x40 PNG to the cache, files a user row with id 5 and a message row with type 9 and
 * send_status 1 under it, and opens the burn screen on that file and row. Driving the screen
 * through pause, stop and destroy must delete the file and change the row's send_status from 1 to
 * 4, read back through the provider.
 */
package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A received burn-after-reading picture is shown once: closing it burns the message and the file.
 */
@RunWith(RobolectricTestRunner.class)
public class BurnAfterReadingAudioActivityTest {

	@Test
	public void receivedPictureBurnsWhenClosed() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "burn.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The signed-in user the provider files messages under.
		ContentValues user = new ContentValues();
		// The user row must exist, and StoreConfig must name its id, before the message is
		// inserted, so that the message is filed under this user.
		user.put("_id", 5);
		RuntimeEnvironment.getApplication().getContentResolver().insert(PrinofenProviderUris.userUri, user);
		StoreConfig.setUserId(5);
		// Runs whatever the insert or setUserId posted to the main thread before the message row
		// is written.
		shadowOf(Looper.getMainLooper()).idle();
		ContentValues values = new ContentValues();
		values.put("target", 1001);
		values.put("message_type", 9);
		values.put("send_status", 1);
		Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(PrinofenProviderUris.messageUri, values);
		// The id at the end of the returned URI is what the screen gets as "_id" to find the row
		// again.
		long id = ContentUris.parseId(row);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BurnAfterReadingAudioActivity.class)
				.putExtra("savePath", file.getPath()).putExtra("sendFlag", "1").putExtra("_id", id);
		ActivityController<BurnAfterReadingAudioActivity> burn = Robolectric.buildActivity(
				BurnAfterReadingAudioActivity.class, intent).setup();
		// Showing the picture does not remove it; the file goes only when the screen closes.
		assertTrue(file.exists());
		// Closed in the order Android uses, which is where the burn has to happen.
		burn.pause().stop().destroy();

		assertFalse(file.exists());
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.messageUri,
				new String[] { "send_status" }, "_id = ?", new String[] { String.valueOf(id) }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals(4, cursor.getInt(0));
		cursor.close();
	}
}
