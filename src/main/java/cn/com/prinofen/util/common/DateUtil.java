package cn.com.prinofen.util.common;

import cn.com.prinofen.codec.io.TimeUtils;

/**
 * The times rows are stamped with.
 */
public final class DateUtil {

	private DateUtil() {
	}

	/**
	 * The current time in the pattern, "yyyy-MM-dd HH:mm:ss" when pattern is null.
	 */
	public static String formatDate(String pattern) {
		return TimeUtils.formatDate(pattern);
	}
}
