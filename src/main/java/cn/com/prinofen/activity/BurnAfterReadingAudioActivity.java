package cn.com.prinofen.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.BitmapUtil;

import java.io.File;

/**
 * 阅后即焚的图片消息：全屏显示，点击关闭。收到的消息看过后标记为已焚（send_status 4）并删除图片文件。
 */
public class BurnAfterReadingAudioActivity extends Activity {

	private String mSavePath;
	private boolean isSender;
	private boolean isShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_burn_after_reading);
		mSavePath = getIntent().getStringExtra("savePath");
		isSender = "0".equals(getIntent().getStringExtra("sendFlag"));
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(mSavePath) && new File(mSavePath).exists()) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			bitmap = BitmapUtil.decodeSampledFile(this, mSavePath, dm.widthPixels, dm.heightPixels);
		}
		if (bitmap == null) {
			ToastHelper.makeText(this, R.string.file_trsf_file_download_fail, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		isShown = true;
		ImageView imageView = (ImageView) findViewById(R.id.burn_after_read_image);
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (isShown && !isSender) {
			ContentValues value = new ContentValues();
			value.put("send_status", 4);
			getContentResolver().update(PrinofenProviderUris.messageUri, value, "_id = ?",
					new String[] { String.valueOf(getIntent().getLongExtra("_id", -1)) });
			new File(mSavePath).delete();
		}
		super.onDestroy();
	}
}
