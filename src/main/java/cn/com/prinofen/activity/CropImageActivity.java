/*
 * Crops the picture behind the intent's data uri to the largest centred region of ratio
 * aspectX:aspectY, scales it to outputX by outputY, and shows it. The defaults are 1:1 and
 * 400x400. OK sends the crop as PNG bytes in the set-portrait action. When return-data is true,
 * the result also carries the bitmap under "data". A picture that cannot be read ends the activity
 * with a toast and RESULT_CANCELED, as does Cancel.
 */
package cn.com.prinofen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 裁剪头像：把所给图片居中裁成aspectX:aspectY，缩放为outputX*outputY，确定后上传为自己的头像。
 * return-data为true时结果的"data"带回裁好的图片。
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The scaled crop that is shown and that OK sends. It is non-null whenever the buttons are
	 * wired.
	 */
	private Bitmap mCropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowNoTitle(true);
		setContentView(R.layout.activity_cropimage);
		Intent intent = getIntent();
		mCropped = crop(intent.getData(), intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1),
				intent.getIntExtra("outputX", 400), intent.getIntExtra("outputY", 400));
		if (mCropped == null) {
			ToastHelper.makeText(this, R.string.toast_conversation_send_picture_format, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.crop_image_view)).setImageBitmap(mCropped);
		findViewById(R.id.crop_image_ok).setOnClickListener(this);
		findViewById(R.id.crop_image_cancel).setOnClickListener(this);
	}

	private Bitmap crop(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions into outWidth and outHeight and returns no
			// pixels.
			options.inJustDecodeBounds = true;
			decode(uri, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			// The sample size doubles while the next halving would still cover the output. For
			// 3000x2000 toward 400x400: halving gives 1500x1000, so 2; quartering gives 750x500,
			// so 4; an eighth gives 375 < 400, so it stops at 4.
			while (options.outWidth / (options.inSampleSize * 2) >= outputX
					&& options.outHeight / (options.inSampleSize * 2) >= outputY) {
				options.inSampleSize *= 2;
			}
			Bitmap source = decode(uri, options);
			if (source == null) {
				return null;
			}
			int width = source.getWidth();
			// The width is tried first. For a 750x500 source at 1:1, height 750 exceeds 500, so
			// the crop is 500x500 at offsets (125, 0).
			int height = width * aspectY / aspectX;
			if (height > source.getHeight()) {
				height = source.getHeight();
				width = height * aspectX / aspectY;
			}
			Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
					width, height);
			// The crop is stretched to exactly outputX by outputY. It keeps its proportions only
			// when that size has the aspect ratio.
			return Bitmap.createScaledBitmap(part, outputX, outputY, true);
		} catch (Exception e) {
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
		// Both passes open their own stream, since a decoded stream cannot be read again; the
		// finally closes each one.
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_image_ok) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			mCropped.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The portrait bytes go out as the extra of the UserLogic set-portrait action, sent
			// through BaseActivity.sendAction.
			Intent action = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERPORTRAIT");
			action.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERPORTRAIT", out.toByteArray());
			sendAction(action);
			Intent result = new Intent();
			if (getIntent().getBooleanExtra("return-data", false)) {
				result.putExtra("data", mCropped);
			}
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
