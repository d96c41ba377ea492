/*
 * Static Base64 helpers: each call sizes an output buffer, lets a decoder or encoder object fill
 * it in one final pass, and returns the resulting bytes.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

public class Base64Codec {
	private static boolean assertsOff = !Base64Codec.class.desiredAssertionStatus();

	private Base64Codec() {
	}

	public static byte[] decode(String str, int flags) {
		return decode(str.getBytes(), flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return decode(input, 0, input.length, flags);
	}

	public static byte[] decode(byte[] input, int offset, int len, int flags) {
		// Every 4 input characters yield at most 3 bytes, so len*3/4 is an upper bound; e.g. 8
		// characters give room for 6 bytes.
		Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
		if (!decoder.process(input, offset, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		} else {
			byte[] result;
			// Padding or skipped characters can produce fewer bytes than were allocated, so the
			// result is trimmed by copying; an exact fit returns the buffer itself.
			if (decoder.outputLength == decoder.output.length) {
				result = decoder.output;
			} else {
				result = new byte[decoder.outputLength];
				System.arraycopy(decoder.output, 0, result, 0, decoder.outputLength);
			}
			return result;
		}
	}

	public static byte[] encode(byte[] input, int flags) {
		return encode(input, 0, input.length, flags);
	}

	public static byte[] encode(byte[] input, int offset, int len, int flags) {
		Base64Encoder encoder = new Base64Encoder(flags, null);
		// Each full 3-byte group gives 4 characters; e.g. len 10 gives 12, plus 4 with padding or
		// 2 without, for 16 or 14.
		int output_len = len / 3 << 2;
		if (encoder.padding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			switch (len % 3) {
			default:
				break;

			case 1:
				output_len += 2;
				break;

			case 2:
				output_len += 3;
				break;
			}
		}
		// 每57个输入字节一个换行，换行占1或2个字节
		if (encoder.wrapLines && len > 0)
			output_len += (encoder.crlf ? 2 : 1) * (1 + (len - 1) / 57);
		encoder.output = new byte[output_len];
		encoder.process(input, offset, len, true);
		if (assertsOff || encoder.outputLength == output_len)
			return encoder.output;
		else
			throw new AssertionError();
	}

}
