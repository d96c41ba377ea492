/*
 * Builds a map from open-platform app id to the activity that handles ACTION_OPEN_API, with the id
 * read from each activity's META_APP_ID meta-data.
 */
package cn.com.prinofen.protocol.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本机安装的开放平台应用：声明了 ACTION_OPEN_API 的 activity，应用 id 在它的 meta-data APP_ID 里
 */
public class OpenApi {
	public static final String ACTION_OPEN_API = "cn.com.prinofen.openapi.ACTION_OPEN_API";
	public static final String META_APP_ID = "cn.com.prinofen.openapi.APP_ID";

	/**
	 * 应用 id 到它的 activity
	 */
	public static Map<String, ComponentName> getOpenApiApps(Context context) {
		Map<String, ComponentName> apps = new HashMap<String, ComponentName>();
		// GET_META_DATA is needed for activityInfo.metaData to be filled in; without it, every
		// entry would be skipped.
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(new Intent(ACTION_OPEN_API),
				PackageManager.GET_META_DATA);
		for (ResolveInfo info : list) {
			ActivityInfo activity = info.activityInfo;
			Bundle metaData = activity.metaData;
			Object appId = metaData == null ? null : metaData.get(META_APP_ID);
			if (appId != null) {
				// String.valueOf turns numeric meta-data values into text; when two activities
				// share an id, the one listed later replaces the earlier.
				apps.put(String.valueOf(appId), new ComponentName(activity.packageName, activity.name));
			}
		}
		return apps;
	}
}
