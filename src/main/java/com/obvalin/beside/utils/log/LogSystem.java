/*
 * Thin pass-through to android.util.Log; String.valueOf turns a null message into "null" so the
 * platform logger never gets a null string.
 */
package com.obvalin.beside.utils.log;

import android.util.Log;

/**
 * Beside的日志输出, 按级别写入系统日志.
 */
public class LogSystem {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
