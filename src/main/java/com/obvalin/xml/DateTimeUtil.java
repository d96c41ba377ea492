package com.obvalin.xml;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dates and times of a calendar as text with a chosen separator.
 */
public class DateTimeUtil {

	public static Calendar now() {
		return Calendar.getInstance();
	}

	/**
	 * "2014-03-05" with separator "-".
	 */
	public static String formatDate(Calendar cal, String separator) {
		return String.format(Locale.US, "%04d%s%02d%s%02d", cal.get(Calendar.YEAR), separator, cal.get(Calendar.MONTH) + 1,
				separator, cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * "09:07:03.120" with separator ":".
	 */
	public static String formatTime(Calendar cal, String separator) {
		return String.format(Locale.US, "%02d%s%02d%s%02d.%03d", cal.get(Calendar.HOUR_OF_DAY), separator,
				cal.get(Calendar.MINUTE), separator, cal.get(Calendar.SECOND), cal.get(Calendar.MILLISECOND));
	}
}
