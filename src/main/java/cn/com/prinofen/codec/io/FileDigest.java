package cn.com.prinofen.codec.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.com.prinofen.PrinofenLog;

/**
 * MD5 digests of texts and files as 32 lower-case hex digits, and hex conversions.
 */
public final class FileDigest {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private FileDigest() {
	}

	private static MessageDigest newMd5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The MD5 of the text's UTF-8 bytes; null for null.
	 */
	public static String md5(String text) {
		if (text == null) {
			return null;
		}
		try {
			return toHexString(newMd5().digest(text.getBytes("UTF-8")));
		} catch (IOException e) {
			return toHexString(newMd5().digest(text.getBytes()));
		}
	}

	/**
	 * The MD5 of the file's content; null when it cannot be read.
	 */
	public static String md5(File file) {
		if (file == null) {
			return null;
		}
		MessageDigest md = newMd5();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				md.update(buffer, 0, n);
			}
			return toHexString(md.digest());
		} catch (IOException e) {
			PrinofenLog.error("FileDigest", "md5 " + file + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String digest(String text) {
		return md5(text);
	}

	public static String hash(String text) {
		return md5(text);
	}

	public static String digest(File file) {
		return md5(file);
	}

	public static String getFileDigest(File file) {
		return md5(file);
	}

	public static String getDigest(File file) {
		return md5(file);
	}

	public static String computeDigest(File file) {
		return md5(file);
	}

	public static String getMd5(File file) {
		return md5(file);
	}

	public static String toHexString(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			chars[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
			chars[2 * i + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(chars);
	}

	/**
	 * The bytes that hex digits (given as their ASCII bytes) stand for: "0aFF" gives {0x0a, 0xff}.
	 */
	public static byte[] hexToBytes(byte[] hex) {
		if (hex.length % 2 != 0) {
			throw new IllegalArgumentException("odd number of hex digits");
		}
		byte[] bytes = new byte[hex.length / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ((Character.digit(hex[2 * i], 16) << 4) | Character.digit(hex[2 * i + 1], 16));
		}
		return bytes;
	}
}
