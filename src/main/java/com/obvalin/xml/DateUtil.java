package com.obvalin.xml;

import java.util.Calendar;

/**
 * Age and birthday of a birth date "yyyy-MM-dd" (a time after the date is ignored).
 */
public class DateUtil {

	/**
	 * The year, month and day of the date, null when it is none.
	 */
	static int[] parse(String date) {
		if (date == null) {
			return null;
		}
		String[] parts = date.trim().split("[ T]")[0].split("[-/.]");
		if (parts.length < 3) {
			return null;
		}
		try {
			int[] ymd = { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]) };
			if (ymd[0] <= 0 || ymd[1] < 1 || ymd[1] > 12 || ymd[2] < 1 || ymd[2] > 31) {
				return null;
			}
			return ymd;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The age in whole years today, "" for no valid date or a date in the future.
	 */
	public static String getAge(String birthDate) {
		int[] ymd = parse(birthDate);
		if (ymd == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - ymd[0];
		int month = now.get(Calendar.MONTH) + 1;
		if (month < ymd[1] || (month == ymd[1] && now.get(Calendar.DAY_OF_MONTH) < ymd[2])) {
			age--;
		}
		return age < 0 ? "" : String.valueOf(age);
	}

	/**
	 * The birthday as month and day, "3-5"; "" for no valid date.
	 */
	public static String getBirthdayText(String birthDate) {
		int[] ymd = parse(birthDate);
		return ymd == null ? "" : ymd[1] + "-" + ymd[2];
	}
}
