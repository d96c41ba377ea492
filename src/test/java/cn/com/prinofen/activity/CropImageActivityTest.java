/*
 * Writes an 800x600 PNG, opens the crop screen on it with the crop extras asking for a 1:1 aspect
 * and a 400x400 output returned as data, and presses OK. It then scans the started services for
 * the set-portrait request, decodes its PNG bytes to check the 400x400 size, and checks that the
 * screen finished with RESULT_OK and a "data" extra.
 */
package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.com.prinofen.pad.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Changing one's portrait: the picture chosen on the HD portrait screen is cropped and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

	@Test
	public void croppedPortraitIsUploaded() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
				.setDataAndType(Uri.fromFile(file), "image/*").putExtra("crop", "true").putExtra("aspectX", 1)
				.putExtra("aspectY", 1).putExtra("outputX", 400).putExtra("outputY", 400).putExtra("return-data", true);
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

		crop.findViewById(R.id.crop_image_ok).performClick();

		Intent upload;
		// Other services may be started first, so started services are taken one by one; running
		// out before the portrait request fails at assertNotNull.
		do {
			upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull(upload);
		} while (!"cn.com.prinofen.logic.UserLogic.ACTION_SET_USERPORTRAIT".equals(upload.getAction()));
		byte[] png = upload.getByteArrayExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERPORTRAIT");
		Bitmap portrait = BitmapFactory.decodeByteArray(png, 0, png.length);
		// The 800x600 source comes out at outputX by outputY, 400 by 400.
		assertEquals(400, portrait.getWidth());
		assertEquals(400, portrait.getHeight());
		ShadowActivity shadow = shadowOf(crop);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertNotNull(shadow.getResultIntent().getParcelableExtra("data"));
	}
}
