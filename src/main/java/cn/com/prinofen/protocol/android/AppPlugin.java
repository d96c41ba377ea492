/*
 * Finds and launches an activity in a given package that answers ACTION_PLUGIN; isPluginApp and
 * startPluginApp both rely on getPluginIntent, which resolves the target through the package
 * manager.
 */
package cn.com.prinofen.protocol.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 广场里的插件应用：声明了 ACTION_PLUGIN 的 activity 的应用，由本应用直接启动
 */
public class AppPlugin {
	public static final String ACTION_PLUGIN = "cn.com.prinofen.plugin.ACTION_PLUGIN";

	private static Intent getPluginIntent(Context context, String packageName) {
		Intent intent = new Intent(ACTION_PLUGIN).setPackage(packageName);
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		if (list.isEmpty()) {
			return null;
		}
		// Targets the first resolved activity explicitly, so if a package declares several, only
		// that one is used.
		return intent.setClassName(packageName, list.get(0).activityInfo.name);
	}

	public static boolean isPluginApp(Context context, String packageName) {
		return getPluginIntent(context, packageName) != null;
	}

	public static void startPluginApp(Context context, String packageName) {
		Intent intent = getPluginIntent(context, packageName);
		if (intent != null) {
			// NEW_TASK is needed when the context is not an Activity; without it startActivity
			// throws.
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
