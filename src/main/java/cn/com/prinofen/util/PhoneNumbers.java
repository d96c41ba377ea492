/*
 * Turns a raw phone string into an 11-digit mobile number. extractDigits strips at most one prefix
 * from numberPrefixes, checked in order, and drops non-digits. toValidMobile then keeps the result
 * only if it matches 1, a digit from 3 to 8 and nine more digits, and otherwise returns null.
 * Example: "+86 138-0013-8000" becomes "13800138000".
 */
package cn.com.prinofen.util;

import android.text.TextUtils;

public class PhoneNumbers {
	private static String serviceCode = "12520";
	private static String countryCode = "+86";

	private static String[] numberPrefixes = { PhoneNumbers.countryCode, PhoneNumbers.serviceCode, "12593", "17951" };

	public static String toValidMobile(String number) {
		String mobile = extractDigits(number);

		if (!RegexUtil.matches("^[1][3-8]\\d{9}$", mobile)) {
			return null;
		}
		return mobile;
	}

	public static String extractDigits(String number) {
		if (TextUtils.isEmpty(number)) {
			return null;
		}

		StringBuffer buffer = new StringBuffer(number);

		for (int i = 0; i < numberPrefixes.length; i++) {
			if (number.startsWith(numberPrefixes[i])) {
				buffer.delete(0, numberPrefixes[i].length());
				break;
			}
		}

		if (buffer.length() <= 0) {
			return null;
		}

		// the last character is not checked
		int length = buffer.length() - 1;
		int i = 0;

		// The final character is never examined, so "1380013800x" keeps its "x" and fails the
		// mobile check.
		while (i < length) {
			if (!Character.isDigit(buffer.charAt(i))) {
				buffer.deleteCharAt(i);
				length = buffer.length() - 1;
			} else {
				i++;
			}
		}

		return buffer.toString();
	}
}
