package cn.com.prinofen.codec.io;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of ids and uris kept as one text.
 */
public final class StringListUtils {

	private StringListUtils() {
	}

	/**
	 * The items joined with the separator; "" for no items.
	 */
	public static String join(List<?> items, String separator) {
		StringBuilder sb = new StringBuilder();
		if (items != null) {
			for (Object item : items) {
				if (sb.length() > 0) {
					sb.append(separator);
				}
				sb.append(item);
			}
		}
		return sb.toString();
	}

	public static String joinIds(List<Integer> ids) {
		return join(ids, ";");
	}

	/**
	 * The non-empty parts of text between the separators.
	 */
	public static ArrayList<String> split(String text, String separator) {
		ArrayList<String> parts = new ArrayList<String>();
		if (text != null) {
			int start = 0;
			while (start <= text.length()) {
				int end = text.indexOf(separator, start);
				if (end < 0) {
					end = text.length();
				}
				String part = text.substring(start, end).trim();
				if (part.length() > 0) {
					parts.add(part);
				}
				start = end + separator.length();
			}
		}
		return parts;
	}

	/**
	 * The numbers of a text that joinIds made; parts that are no number are left out.
	 */
	public static ArrayList<Integer> parseIds(String text) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (String part : split(text, ";")) {
			try {
				ids.add(Integer.valueOf(part));
			} catch (NumberFormatException e) {
			}
		}
		return ids;
	}
}
