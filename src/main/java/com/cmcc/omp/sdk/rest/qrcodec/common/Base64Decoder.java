package com.cmcc.omp.sdk.rest.qrcodec.common;

/**
 * Base64 decoder for Base64Codec: reads both alphabets, skips white space, stops at padding.
 * process returns false on any other character or on a dangling single character.
 */
class Base64Decoder {
	final byte[] output;
	int outputLength;

	Base64Decoder(int flags, byte[] output) {
		this.output = output;
	}

	boolean process(byte[] input, int offset, int len, boolean finish) {
		int op = 0;
		int bits = 0;
		int count = 0;
		for (int i = offset; i < offset + len; i++) {
			int c = input[i];
			int v;
			if (c >= 'A' && c <= 'Z') {
				v = c - 'A';
			} else if (c >= 'a' && c <= 'z') {
				v = c - 'a' + 26;
			} else if (c >= '0' && c <= '9') {
				v = c - '0' + 52;
			} else if (c == '+' || c == '-') {
				v = 62;
			} else if (c == '/' || c == '_') {
				v = 63;
			} else if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
				continue;
			} else if (c == '=') {
				break;
			} else {
				return false;
			}
			bits = (bits << 6) | v;
			count++;
			if (count == 4) {
				output[op++] = (byte) (bits >> 16);
				output[op++] = (byte) (bits >> 8);
				output[op++] = (byte) bits;
				bits = 0;
				count = 0;
			}
		}
		if (count == 1) {
			return false;
		} else if (count == 2) {
			output[op++] = (byte) (bits >> 4);
		} else if (count == 3) {
			output[op++] = (byte) (bits >> 10);
			output[op++] = (byte) (bits >> 2);
		}
		outputLength = op;
		return true;
	}
}
