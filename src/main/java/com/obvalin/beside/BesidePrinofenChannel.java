/*
 * Static bridge to Prinofen: it reads navigation values from the Prinofen content provider, asks
 * PrinofenService to join a group through an explicit service intent, and answers user lookups
 * through a StringResolver held in one static field. That resolver must be set with
 * setiPrinofenUserChannel first; until then the user lookups return null or an empty string.
 */
package com.obvalin.beside;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.util.StringResolver;

public class BesidePrinofenChannel {
	/**
	 * Shared by every caller in the process; it is stored by setiPrinofenUserChannel and read by
	 * getUserProties and getUserHIconDir.
	 */
	private static StringResolver iPrinofenUserChannel = null;
	
	public static String BESIDE_GROUP_DYNAMIC_NOTIFY = "cn.com.prinofen.util.BesidePrinofenChannel.groupdynamicnotify";
	
	public static void updateNewBroadcastCount(String broadcasturi, int operatetype) {
	}

	public static String getBesideNavUrl(Context mContext, String nav_key) {

		String context = null;
		Cursor nav_cursor = null;

		try {
			ContentResolver contentResolver = mContext.getContentResolver();
			// Reads the first "nav_value" row for the given nav_key from the Prinofen
			// content provider.
			nav_cursor = contentResolver.query(Uri
					.withAppendedPath(Uri.parse("content://cn.com.prinofen.apad.provider"),"nav_info"),
					new String[] { "nav_value" }, "nav_key=?",
					new String[] { nav_key }, null);

			// moveToFirst is false for an empty result, so context stays null; if several rows
			// match, only the first is used.
			if (nav_cursor != null && nav_cursor.moveToFirst()) {
				context = nav_cursor.getString(0);

			}
		} finally {
			// Runs even when query or getString throws, so the cursor is never left open.
			if (nav_cursor != null) {
				nav_cursor.close();
			}
		}

		// Gives "" for no row or a null column value, so callers never receive null.
		return context == null ? "" : context;
	}

	public static void shareBroadcast(String text) {

	}

	public static void setiPrinofenUserChannel(
			StringResolver iPrinofenUserChannel) {
		BesidePrinofenChannel.iPrinofenUserChannel = iPrinofenUserChannel;
	}
	
	public static void JionGroup(Context mContext,String uri,String  nickname){
		Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_APPLY_JOIN_GROUP");
        intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", uri);
        intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_NICKNAME", nickname);
        // The explicit component sends the intent to PrinofenService in this context's package.
        intent.setComponent(new ComponentName(mContext, PrinofenService.class));
        mContext.startService(intent);
	}
	
	public static Object getUserProties(String valueName) {
		// Returns null until setiPrinofenUserChannel has stored a resolver.
		return iPrinofenUserChannel != null ? iPrinofenUserChannel.getStringByName(valueName)
				: null;
	}

	public static String getUserHIconDir(int userId) {
		// With no resolver set this returns "", unlike getUserProties, which returns null.
		return iPrinofenUserChannel != null ? iPrinofenUserChannel
				.getStringById(userId) : "";
	}

	public static void showGameInformation(String host) {
	
	}

	public static void showGameCenter() {
	
	}
}
