package cn.com.prinofen.codec.io;

/**
 * Conversions between numbers, hex text and bytes.
 */
public final class ByteConverter {

	private ByteConverter() {
	}

	/**
	 * The bytes that a text of hex digits stands for.
	 */
	public static byte[] stringToBytes(String hex) {
		return FileDigest.hexToBytes(hex.getBytes());
	}

	/**
	 * The four bytes of value, lowest first.
	 */
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}
}
