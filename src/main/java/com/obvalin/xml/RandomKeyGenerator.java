package com.obvalin.xml;

import java.security.SecureRandom;

/**
 * Makes the random keys of the key exchange.
 */
public class RandomKeyGenerator {

	private static final RandomKeyGenerator instance = new RandomKeyGenerator();
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	private final SecureRandom random = new SecureRandom();

	public static RandomKeyGenerator getInstance() {
		return instance;
	}

	/**
	 * 16 random bytes as 32 upper-case hex digits.
	 */
	public String generateKey() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		char[] chars = new char[32];
		for (int i = 0; i < 16; i++) {
			chars[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
			chars[2 * i + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(chars);
	}
}
