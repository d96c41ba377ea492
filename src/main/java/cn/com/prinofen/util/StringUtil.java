package cn.com.prinofen.util;

/**
 * Checks of text for the navigation request.
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean matches(String regex, String text) {
		return RegexUtil.matches(regex, text);
	}

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}
}
