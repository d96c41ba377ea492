/*
 * Small UI helpers: an SDK level check and a relative time formatter.
 */
package com.obvalin.beside.utils;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

public class UIUtils {

	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * 以"几分钟前"的形式显示时间(毫秒).
	 */
	public static String getTimeAgo(long time, Context context) {
		long now = System.currentTimeMillis();
		// Zero, negative or future times fall back to an absolute date and time; for a
		// non-positive time the current moment is shown.
		if (time <= 0 || time > now) {
			return DateUtils.formatDateTime(context, time > 0 ? time : now,
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
		}
		return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
	}
}
