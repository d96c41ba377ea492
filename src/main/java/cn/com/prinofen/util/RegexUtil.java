package cn.com.prinofen.util;

import java.util.regex.Pattern;

/**
 * Checks of input text: regular expressions, numbers, letters and Chinese characters.
 */
public final class RegexUtil {

	private RegexUtil() {
	}

	/**
	 * Whether the whole input matches regex; false for null input.
	 */
	public static boolean matches(String regex, String input) {
		return input != null && Pattern.matches(regex, input);
	}

	public static boolean isUserName(String regex, String input) {
		return matches(regex, input);
	}

	/**
	 * Whether some part of the input matches regex; false for null input.
	 */
	public static boolean isMatch(String regex, String input) {
		return input != null && Pattern.compile(regex).matcher(input).find();
	}

	/**
	 * Whether text is not empty and all ASCII digits.
	 */
	public static boolean isNumeric(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	public static boolean isNumber(String text) {
		return isNumeric(text);
	}

	/**
	 * A group id is a number.
	 */
	public static boolean isValidGroupId(String id) {
		return isNumeric(id);
	}

	public static boolean isChineseChar(char c) {
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	public static boolean isChinese(char c) {
		return isChineseChar(c);
	}

	public static boolean isCjk(char c) {
		return isChineseChar(c);
	}

	public static boolean isPinyinConvertible(char c) {
		return isChineseChar(c);
	}

	/**
	 * Whether text is not empty and all Chinese characters.
	 */
	public static boolean isChineseString(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!isChineseChar(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isChinese(String text) {
		return isChineseString(text);
	}

	public static boolean containsChinese(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (isChineseChar(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEnglishLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static boolean isLetter(char c) {
		return isEnglishLetter(c);
	}

	/**
	 * Whether text holds something other than English letters, digits and Chinese characters.
	 */
	public static boolean isSpecialCharacter(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!isEnglishLetter(c) && !(c >= '0' && c <= '9') && !isChineseChar(c)) {
				return true;
			}
		}
		return false;
	}
}
