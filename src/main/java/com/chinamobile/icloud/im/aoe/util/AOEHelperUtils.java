/*
 * Static helpers for device registration: a random UUID kept per install in the AOEConfig.AOIDATA
 * preferences, plus thin passes to SharedPreferences and to the string generator in HttpUtils.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.util.UUID;

public final class AOEHelperUtils {
	private static final String KEY_UUID = "uuid";

	private AOEHelperUtils() {
	}

	/**
	 * The device's id towards the servers: made once and kept in AOEConfig.AOIDATA.
	 */
	public static synchronized String getUUID(Context context) {
		SharedPreferences preferences = getSharedPreferences(context, AOEConfig.AOIDATA,
				Context.MODE_PRIVATE);
		// The method is synchronized on the class so two first calls cannot each make and store a
		// different id.
		String uuid = preferences.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned.
			preferences.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}

	public static String generateString(int poolSize) {
		return HttpUtils.generateString(poolSize);
	}
}
