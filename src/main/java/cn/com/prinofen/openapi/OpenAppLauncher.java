package cn.com.prinofen.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.fragment.BaseConversationUiFragment;

/**
 * Starts the apps of the open API from a conversation.
 */
public final class OpenAppLauncher {

	private static final String TAG = "OpenAppLauncher";

	/**
	 * The extra that tells the started app whom the conversation is with.
	 */
	public static final String EXTRA_TARGET = "cn.com.prinofen.openapi.EXTRA_TARGET";

	private OpenAppLauncher() {
	}

	/**
	 * Starts the app of the package for a result with requestCode; an app that is not installed
	 * is downloaded from url instead.
	 */
	public static boolean launch(Activity activity, String packageName, String url, int requestCode) {
		Intent intent = TextUtils.isEmpty(packageName) ? null
				: activity.getPackageManager().getLaunchIntentForPackage(packageName);
		try {
			if (intent != null) {
				activity.startActivityForResult(intent, requestCode);
				return true;
			}
			if (!TextUtils.isEmpty(url)) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		} catch (ActivityNotFoundException e) {
			PrinofenLog.error(TAG, "launch " + packageName + ": " + e);
		}
		return false;
	}

	/**
	 * Whether the intent an app handed back names something to start.
	 */
	public static boolean canOpen(Intent data) {
		return data != null && (data.getComponent() != null || !TextUtils.isEmpty(data.getPackage())
				|| (data.getAction() != null && data.getData() != null));
	}

	/**
	 * Starts what the intent names, telling it the conversation's target; with forResult the
	 * result comes back to the activity.
	 */
	public static boolean launch(Activity activity, Intent data, int target, boolean forResult) {
		Intent intent = new Intent(data);
		intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
		ComponentName resolved = intent.resolveActivity(activity.getPackageManager());
		if (resolved != null && activity.getPackageName().equals(resolved.getPackageName())) {
			PrinofenLog.error(TAG, "launch " + data + ": refused own component");
			return false;
		}
		intent.putExtra(EXTRA_TARGET, target);
		try {
			if (forResult) {
				activity.startActivityForResult(intent, BaseConversationUiFragment.REQUEST_CODE_OPEN_API);
			} else {
				activity.startActivity(intent);
			}
			return true;
		} catch (ActivityNotFoundException e) {
			PrinofenLog.error(TAG, "launch " + data + ": " + e);
			return false;
		}
	}
}
