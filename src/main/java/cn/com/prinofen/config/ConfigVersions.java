package cn.com.prinofen.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.store.PrinofenProviderUris;

/**
 * The versions the client holds: those of the navigation sections (nav_node) and those of the
 * lists kept in the user's row (contacts, groups, public platforms).
 */
public final class ConfigVersions {

	private static final String TAG = "ConfigVersions";

	/**
	 * The list versions kept in the user's row.
	 */
	private static final String[] USER_VERSION_COLUMNS = { "contactgroup_version", "contact_version", "dgroup_version",
			"pg_group_version", "platform_version", "blacklist_version" };

	private ConfigVersions() {
	}

	/**
	 * The version of the navigation section that the last reply for account carried.
	 */
	public static String getVersion(Context context, String account, String nodeName, String defValue) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PrinofenProviderUris.navNodeUri, new String[] { "version" },
					"node_name=? AND account_name=?", new String[] { nodeName, String.valueOf(account) }, "_id DESC");
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			PrinofenLog.error(TAG, "getVersion " + nodeName + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return defValue;
	}

	/**
	 * Empties every list version of the user's row, as a new row has them (read as "0"), so that
	 * the lists are fetched whole again; version is the -1 of a version not known yet.
	 * A user with no row yet gets an empty one, as the rows of the lists reference it.
	 */
	public static void resetVersions(Context context, int userId, int version) {
		ContentValues values = new ContentValues();
		for (String column : USER_VERSION_COLUMNS) {
			values.putNull(column);
		}
		if (context.getContentResolver().update(PrinofenProviderUris.userUri, values, "_id=?",
				new String[] { String.valueOf(userId) }) == 0) {
			ContentValues row = new ContentValues();
			row.put("_id", userId);
			context.getContentResolver().insert(PrinofenProviderUris.userUri, row);
		}
	}

	public static String getContactGroupVersion(Context context, int userId, String defValue) {
		return getUserVersion(context, userId, "contactgroup_version", defValue);
	}

	public static String getContactVersion(Context context, int userId, String defValue) {
		return getUserVersion(context, userId, "contact_version", defValue);
	}

	public static String getDGroupVersion(Context context, int userId, String defValue) {
		return getUserVersion(context, userId, "dgroup_version", defValue);
	}

	public static String getGroupListVersion(Context context, int userId, String defValue) {
		return getUserVersion(context, userId, "pg_group_version", defValue);
	}

	public static String getPublicPlatformVersion(Context context, int userId, String defValue) {
		return getUserVersion(context, userId, "platform_version", defValue);
	}

	private static String getUserVersion(Context context, int userId, String column, String defValue) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PrinofenProviderUris.userUri, new String[] { column }, "_id=?",
					new String[] { String.valueOf(userId) }, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			PrinofenLog.error(TAG, "getUserVersion " + column + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return defValue;
	}
}
