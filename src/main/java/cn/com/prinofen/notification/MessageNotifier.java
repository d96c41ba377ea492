package cn.com.prinofen.notification;

import android.content.Context;
import android.database.Cursor;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;

/**
 * The notification of unread messages and of a video chat going on.
 */
public class MessageNotifier extends Notifier {

	public MessageNotifier(Context context, int type) {
		super(context, type);
	}

	/**
	 * Shows how many messages are unread, or removes the notification when none is; with
	 * playSound the new-message sound plays, unless the settings turned it off.
	 */
	public void updateUnreadNotification(boolean playSound) {
		int unread = getUnreadCount();
		if (unread <= 0) {
			cancel();
			return;
		}
		show(context.getString(R.string.app_name), String.valueOf(unread));
		if (playSound && StoreConfig.UserConfig.getBoolean("IS_VOICE_NOTIFY", true)) {
			NetworkUtil.playSound(context, R.raw.new_message);
		}
	}

	/**
	 * Tells that a video chat goes on while the app is in the background.
	 */
	public void showVideoChatNotification() {
		show(context.getString(R.string.app_name), context.getString(R.string.activity_conversation_bottom_video_chat));
	}

	private int getUnreadCount() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PrinofenProviderUris.recentConversationUri,
					new String[] { "unread_count" }, "ower_id=?", new String[] { String.valueOf(AccountInfo.getUserId()) }, null);
			int count = 0;
			while (cursor != null && cursor.moveToNext()) {
				count += Math.max(0, cursor.getInt(0));
			}
			return count;
		} catch (RuntimeException e) {
			PrinofenLog.error("MessageNotifier", "getUnreadCount: " + e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
