package com.chinamobile.icloud.im.sync.util;

import android.util.Log;

/**
 * Logcat under the tag of the class that logs.
 */
public class LogUtils {
	private final String tag;

	public LogUtils() {
		this("ContactSync");
	}

	public LogUtils(String tag) {
		this.tag = tag;
	}

	public void e(String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public void i(String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
