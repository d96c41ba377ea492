/*
 * Turns bytes into text, two upper-case hex digits per byte, high nibble first.
 */
package com.chinamobile.icloud.im.sync.util;

public final class HexDump {
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private HexDump() {
	}

	/**
	 * Two upper-case hex digits a byte.
	 */
	public static String toHexString(byte[] array) {
		char[] buf = new char[array.length * 2];
		for (int i = 0; i < array.length; i++) {
			// The mask drops the sign extension, so byte -1 gives F here.
			buf[i * 2] = HEX_DIGITS[(array[i] >>> 4) & 0x0F];
			buf[i * 2 + 1] = HEX_DIGITS[array[i] & 0x0F];
		}
		return new String(buf);
	}
}
