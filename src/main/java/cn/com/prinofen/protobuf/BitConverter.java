/*
 * Conversions come in pairs that must match: getBytes(short) with getUshort, getBytes(int) with
 * getUnInt, compress with decompress, and Encrypt with Decrypt under the same key string. The
 * readers return a wider type, so values come back unsigned.
 */
package cn.com.prinofen.protobuf;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 包头数值与包体的转换。数值按小端字节序（低字节在前）读写；压缩用 zlib（Deflater/Inflater）；
 * 加密用 AES，密钥取 key 的 UTF-8 字节的 MD5。客户端与服务端都用本类。
 */
public class BitConverter {

	public static byte[] getBytes(short value) {
		// Example: (short) 0x1234 gives {0x34, 0x12}; -1 gives {0xFF, 0xFF}, which getUshort reads
		// back as 65535.
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	public static byte[] getBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/**
	 * 从 offset 处读 2 字节无符号数
	 */
	public static int getUshort(byte[] b, int offset) {
		// Masking each byte with 0xFF stops sign extension, so {0x34, 0x12} reads as 4660; offset
		// + 1 must be inside b, or ArrayIndexOutOfBoundsException is thrown.
		return (b[offset] & 0xFF) | (b[offset + 1] & 0xFF) << 8;
	}

	/**
	 * 从 offset 处读 4 字节无符号数
	 */
	public static long getUnInt(byte[] b, int offset) {
		// The 0xFFL masks make every shift a long shift, so a top byte of 0xFF gives 4278190080
		// rather than a negative int; getBytes(-1) reads back as 4294967295.
		return (b[offset] & 0xFFL) | (b[offset + 1] & 0xFFL) << 8 | (b[offset + 2] & 0xFFL) << 16
				| (b[offset + 3] & 0xFFL) << 24;
	}

	public static byte[] compress(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		// data.length is only the starting capacity; the stream grows if the output is larger.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
		byte[] buffer = new byte[1024];
		while (!deflater.finished()) {
			// deflate fills at most 1024 bytes per call, so this loops; finish() above lets
			// finished() turn true once all input has been flushed.
			baos.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		return baos.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length * 2);
		byte[] buffer = new byte[1024];
		try {
		while (!inflater.finished()) {
			int count = inflater.inflate(buffer);
			// A zero count while more input or a dictionary is needed means the stream ended
			// early; without this check the loop would spin forever on truncated data.
			if (count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				throw new DataFormatException("truncated zlib data");
			baos.write(buffer, 0, count);
		}
		return baos.toByteArray();
		} finally {
			// Frees the inflater's native memory even when an exception leaves the loop.
			inflater.end();
		}
	}

	public static byte[] Encrypt(byte[] data, String key) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	public static byte[] Decrypt(byte[] data, String key) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the key string.
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		// PKCS5 padding rounds the output up to the next multiple of 16 bytes, e.g. 20 bytes
		// encrypt to 32; decrypting data whose length is not a multiple of 16 throws.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		return cipher;
	}
}
