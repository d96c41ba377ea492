/*
 * Encodes a whole byte range to Base64 in one pass, three input bytes to four characters, into an
 * output array the caller must size. Padding, line wrapping, line ends and the alphabet are fixed
 * once from the flags in the constructor.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

/**
 * Base64 encoder for Base64Codec. Flags as android.util.Base64: 1 no padding, 2 no line wrap,
 * 4 CRLF line ends, 8 URL-safe alphabet. Lines hold 76 characters (57 input bytes).
 */
class Base64Encoder {
	private static final int NO_PADDING = 1;
	private static final int NO_WRAP = 2;
	private static final int CRLF = 4;
	private static final int URL_SAFE = 8;

	byte[] output;
	int outputLength;
	final boolean padding;
	final boolean wrapLines;
	final boolean crlf;
	private final char[] alphabet;

	Base64Encoder(int flags, byte[] output) {
		this.output = output;
		padding = (flags & NO_PADDING) == 0;
		wrapLines = (flags & NO_WRAP) == 0;
		crlf = (flags & CRLF) != 0;
		alphabet = ((flags & URL_SAFE) == 0
				? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
				: "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").toCharArray();
	}

	/** Encodes the whole input into output; finish is always true for Base64Codec. */
	boolean process(byte[] input, int offset, int len, boolean finish) {
		int op = 0;
		int end = offset + len;
		int groups = 0;
		for (int i = offset; i < end; i += 3) {
			int remaining = end - i;
			int b0 = input[i] & 0xff;
			// Missing bytes count as zero: a last lone byte 77 gives indexes 19 and 16, so "TQ",
			// then two '=' when padding is on.
			int b1 = remaining > 1 ? input[i + 1] & 0xff : 0;
			int b2 = remaining > 2 ? input[i + 2] & 0xff : 0;
			output[op++] = (byte) alphabet[b0 >> 2];
			output[op++] = (byte) alphabet[((b0 & 3) << 4) | (b1 >> 4)];
			if (remaining > 1) {
				output[op++] = (byte) alphabet[((b1 & 15) << 2) | (b2 >> 6)];
			} else if (padding) {
				output[op++] = '=';
			}
			if (remaining > 2) {
				output[op++] = (byte) alphabet[b2 & 63];
			} else if (padding) {
				output[op++] = '=';
			}
			groups++;
			// A line end follows every 19th group (76 characters) and also the final group, so
			// wrapped output always ends with one; empty input writes nothing at all.
			if (wrapLines && (groups == 19 || remaining <= 3)) {
				if (crlf) {
					output[op++] = '\r';
				}
				output[op++] = '\n';
				groups = 0;
			}
		}
		outputLength = op;
		return true;
	}
}
