/*
 * Shows a burn-after-reading picture full screen until it is tapped. A file already at the
 * intent's savePath is shown at once. Otherwise the first media object parsed from formatContent
 * supplies a url, and the picture is downloaded to a temp file and shown once the download
 * succeeds. A failed or expired download clears the path, so show() toasts and finishes. After a
 * received picture has been shown, onDestroy marks its message row with send_status 4 and deletes
 * the file.
 */
package cn.com.prinofen.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.BitmapUtil;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 阅后即焚的图片消息：全屏显示，点击关闭。收到的图片先按消息对象的 url 下载；看过后标记为已焚（send_status 4）并删除图片文件。
 */
public class BurnAfterReadingAudioActivity extends Activity {

	/**
	 * The picture file: the intent's path or the temp download target, and null after a failed
	 * download.
	 */
	private String mSavePath;
	/**
	 * sendFlag "0" marks the sender's own copy, which onDestroy neither marks nor deletes.
	 */
	private boolean isSender;
	/**
	 * Set only once a bitmap is on screen; onDestroy acts only when it is set.
	 */
	private boolean isShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_burn_after_reading);
		mSavePath = getIntent().getStringExtra("savePath");
		isSender = "0".equals(getIntent().getStringExtra("sendFlag"));
		if (!TextUtils.isEmpty(mSavePath) && new File(mSavePath).exists()) {
			show();
			return;
		}
		// a received picture is fetched from its object's url, as BurnAfterReadingFragment fetches a voice
		ArrayList<MediaObject> list = ObjectXmlUtils.parseObjectList(String.valueOf(getIntent().getStringExtra("formatContent")));
		// An empty parse result gives a null object, which goes to show() below and ends with the
		// failure toast.
		MediaObject object = list.isEmpty() ? null : list.get(0);
		// With no object or no url there is no file at mSavePath, so show() toasts and finishes.
		if (object == null || TextUtils.isEmpty(object.getFileUrl())) {
			show();
			return;
		}
		// A url containing "CMC" is replaced by the "CMC" entry of HttpUpAndDownloadCenter.getUrl;
		// any other url is used as given.
		String url = object.getFileUrl().contains("CMC") ? HttpUpAndDownloadCenter.getUrl(object.getFileUrl()).get("CMC") : object.getFileUrl();
		mSavePath = StoreConfig.getPublicDir(StoreConfig.messageTempDirPath) + File.separator + System.currentTimeMillis() + ".tmp";
		final Handler handler = new Handler();
		// The long _id is cast to int for the task. An empty file size becomes 0, and a size that
		// is not a number makes Long.parseLong throw here.
		new HttpUpAndDownloadCenter((int) getIntent().getLongExtra("_id", -1), url, mSavePath,
				TextUtils.isEmpty(object.getFileSize()) ? 0 : Long.parseLong(object.getFileSize()), HttpUpAndDownloadCenter.TYPE_PRINOFEN_DOWNLOAD,
				null, UpDownloader.getDownLoadRequest(url, NetworkUtil.getNetworkType(this)), new UpDownloader.DownloadCallback() {

					@Override
					public HttpResponse2 getHttpResult(HttpRequest2 request) {
						return null;
					}

					@Override
					public void onStart(long id) {
					}

					@Override
					public void onProgressUpdate(long current, long total) {
					}

					@Override
					public void onSucceed(String url, String filePath) {
						// Posting to the handler made in onCreate runs show() on the activity's
						// thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								// If the user left during the download, nothing is shown.
								if (!isFinishing()) {
									show();
								}
							}
						});
					}

					@Override
					public void onFailed() {
						// A failed download is handled the same way as an expired one.
						onExpired();
					}

					@Override
					public void onExpired() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// With the path cleared, show() takes its failure branch: toast,
								// then finish.
								mSavePath = null;
								show();
							}
						});
					}
				}).startTask();
	}

	private void show() {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(mSavePath) && new File(mSavePath).exists()) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The picture is decoded sampled down to the screen size, so a large image is not
			// loaded at full resolution.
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
		// isShown is set only when the file existed, so mSavePath is non-null here. Unless this is
		// the sender's copy, the message is marked and its file removed.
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
