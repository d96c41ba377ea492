package cn.com.prinofen.codec.io;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.com.prinofen.util.TextFormatter;

/**
 * The times rows are stamped with, the text of messages as they are stored, and the level of
 * recorded sound.
 */
public final class TimeUtils {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private TimeUtils() {
	}

	/**
	 * The current time in the pattern, "yyyy-MM-dd HH:mm:ss" when pattern is null.
	 */
	public static String formatDate(String pattern) {
		return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.US).format(new Date());
	}

	public static String getFormattedTime(String pattern) {
		return formatDate(pattern);
	}

	public static String getCurrentTime(String pattern) {
		return formatDate(pattern);
	}

	public static String getDateString(String pattern) {
		return formatDate(pattern);
	}

	/**
	 * The text of a message or name as it is stored: the XML entities of the wire turned back.
	 */
	public static String encodeText(String text) {
		return TextFormatter.unescape(text);
	}

	public static String encodeContent(String text) {
		return TextFormatter.unescape(text);
	}

	/**
	 * The level (0..100) of 16-bit samples: their root mean square against full scale.
	 */
	public static int calculateVolume(short[] samples, int count) {
		int n = Math.min(count, samples.length);
		if (n <= 0) {
			return 0;
		}
		double sum = 0;
		for (int i = 0; i < n; i++) {
			sum += (double) samples[i] * samples[i];
		}
		int level = (int) (Math.sqrt(sum / n) * 100 / 32768);
		return Math.min(100, level);
	}
}
