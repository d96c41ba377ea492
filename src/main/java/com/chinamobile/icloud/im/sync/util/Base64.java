package com.chinamobile.icloud.im.sync.util;

/**
 * Base64 with the flags of android.util.Base64, which does the work.
 */
public final class Base64 {
	private Base64() {
	}

	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}
}
