package cn.com.prinofen.codec.io;

import cn.com.prinofen.util.TextFormatter;

/**
 * Names as the screens show them.
 */
public final class NameFormatter {

	private NameFormatter() {
	}

	public static String format(String name) {
		return TextFormatter.format(name);
	}
}
