/*
 * Plays one video message. It reads the message row for the "ID" extra from either the cloud
 * message provider or the message view provider. It prefers the saved local file when that file
 * still exists and otherwise plays the stored url. It closes itself when it finds nothing to play
 * or when playback ends, and all of this happens in onCreate, so each launch handles one video.
 */
package cn.com.prinofen.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.io.File;

/**
 * 播放视频消息：按消息的"ID"查出本地文件（没有时用其地址）播放，云端记录的消息查cloud_message。
 */
public class VideoPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		// The id is -1 when the extra is missing; the query then asks for row -1, and an empty
		// result leads to the failure toast below.
		long id = getIntent().getLongExtra("ID", -1);
		// The CLOUD_RECORD_CONVERSATION flag picks the provider: true reads cloud messages, and
		// false or absent reads the local message view. Both are addressed by appending the id, so
		// id 42 becomes .../42.
		Uri uri = getIntent().getBooleanExtra(BaseActivity.CLOUD_RECORD_CONVERSATION, false)
				? ContentUris.withAppendedId(PrinofenProviderUris.cloudMessageUri, id)
				: ContentUris.withAppendedId(PrinofenProviderUris.messageViewUri, id);
		Uri video = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { "save_path", "url" }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					String path = cursor.getString(0);
					String url = cursor.getString(1);
					// A local path wins only while the file is still on disk, so a stale save_path
					// that has a url falls back to the network address.
					if (!TextUtils.isEmpty(path) && new File(path).exists()) {
						video = Uri.fromFile(new File(path));
					} else if (!TextUtils.isEmpty(url)) {
						video = Uri.parse(url);
					}
				}
			} finally {
				// Closing in finally frees the cursor even if reading a column throws.
				cursor.close();
			}
		}
		// This is reached when the cursor is null, the row is missing, or both columns are empty
		// or unusable. The activity finishes before any view setup.
		if (video == null) {
			ToastHelper.makeText(this, R.string.file_trsf_file_download_fail, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		VideoView videoView = (VideoView) findViewById(R.id.video_play_view);
		videoView.setMediaController(new MediaController(this));
		// Finishing on completion returns the user to the previous screen once the video ends.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setVideoURI(video);
		// start can follow setVideoURI directly, because VideoView begins playback once the player
		// is prepared.
		videoView.start();
	}
}
