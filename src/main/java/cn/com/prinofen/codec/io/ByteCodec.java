/*
 * Turns Base64 text back into bytes with Android's decoder, passing null through.
 */
package cn.com.prinofen.codec.io;

import android.util.Base64;

/**
 * Bytes carried as Base64 text.
 */
public final class ByteCodec {

	private ByteCodec() {
	}

	public static byte[] decode(String text) {
		// Malformed Base64 throws IllegalArgumentException.
		return text == null ? null : Base64.decode(text, Base64.DEFAULT);
	}
}
