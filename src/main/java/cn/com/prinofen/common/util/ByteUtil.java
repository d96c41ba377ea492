package cn.com.prinofen.common.util;

/**
 * Numbers from bytes in little-endian order, as 16-bit PCM carries them.
 */
public final class ByteUtil {

	private ByteUtil() {
	}

	public static short bytesToShort(byte[] src, int offset) {
		return (short) ((src[offset] & 0xff) | (src[offset + 1] << 8));
	}
}
