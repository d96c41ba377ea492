package com.obvalin.xml;

import java.util.Locale;

/**
 * Values of the server's XML as the screens show them.
 */
public class XmlUtil {

	/**
	 * A date "yyyy-MM-dd[ time]" as "yyyy-MM-dd"; the text as it is when it is no date.
	 */
	public static String formatDate(String date) {
		int[] ymd = DateUtil.parse(date);
		return ymd == null ? date : String.format(Locale.US, "%04d-%02d-%02d", ymd[0], ymd[1], ymd[2]);
	}
}
