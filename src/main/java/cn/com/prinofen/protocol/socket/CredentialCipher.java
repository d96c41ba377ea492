/*
 * Derives login answers and reversible text ciphers from a secret string. Every public method
 * turns its key into bytes, runs a JCE primitive and renders bytes through toHex, so hex output is
 * uppercase with two digits per byte. buildResponse throws IllegalStateException when the HMAC
 * fails, while encrypt and decrypt catch every failure and return null. The class has no fields,
 * so one instance can serve any number of callers.
 */
package cn.com.prinofen.protocol.socket;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录凭证的运算：
 * <ul>
 * <li>buildResponse：登录请求里的应答，HMAC-SHA256（密钥为密码或短信登录密钥），十六进制大写</li>
 * <li>encrypt / decrypt：AES（密钥为 key 的 SHA-256 的前 16 字节），密文为十六进制大写；
 * 同样的输入得到同样的密文</li>
 * </ul>
 */
public class CredentialCipher {

	public String buildResponse(int userId, String password, String domain, String time) {
		// The signed message is the user id, domain and time joined by colons; for example 42, "d"
		// and "t1" give "42:d:t1".
		return hmac(password, userId + ":" + domain + ":" + time);
	}

	public String buildResponse(String key, String time) {
		return hmac(key, time);
	}

	/**
	 * 失败时返回 null
	 */
	public String encrypt(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
			return toHex(cipher.doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 不是 encrypt 的结果或密钥不对时返回 null
	 */
	public String decrypt(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, aesKey(key));
			return new String(cipher.doFinal(fromHex(data)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static SecretKeySpec aesKey(String key) throws Exception {
		// A null key is hashed as the empty string; SHA-256 gives 32 bytes, and the first 16 form
		// an AES-128 key, so a key string of any length works.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes("UTF-8"));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	private static String hmac(String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			// As with the AES key, a null key becomes the empty string rather than failing.
			mac.init(new SecretKeySpec((key == null ? "" : key).getBytes("UTF-8"), "HmacSHA256"));
			return toHex(mac.doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Each byte splits into its high and low nibble; masking after the shift drops the
			// sign bits of a negative byte, so (byte) 0xAB gives "ab", then "AB" after
			// toUpperCase.
			builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return builder.toString().toUpperCase();
	}

	private static byte[] fromHex(String hex) {
		// Two hex digits make one byte: an odd trailing digit is dropped, and a non-hex pair
		// throws NumberFormatException, which decrypt turns into null.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
