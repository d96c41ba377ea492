package com.chinaMobile;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the China Mobile analytics SDK. Analytics are not rebuilt: the page visits that
 * the app reports are only written to the log, with the time spent on the page.
 */
public class MobileAgent {

	private static final String TAG = "MobileAgent";

	private static long resumedAt;

	public static void onResume(Context context) {
		resumedAt = System.currentTimeMillis();
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName() + " after " + (System.currentTimeMillis() - resumedAt) + " ms");
	}
}
