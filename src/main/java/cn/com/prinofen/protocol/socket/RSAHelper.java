/*
 * Encrypts short texts with the public half of one RSA key pair and decrypts them with the private
 * half; both paths get the pair from getKeyPair, which loads it from app config or, failing that,
 * creates and stores it. Because the pair persists in config, text encoded in one run decodes in a
 * later one. If the two config entries are lost, a new pair is generated and earlier ciphertexts
 * no longer decode.
 */
package cn.com.prinofen.protocol.socket;

import android.text.TextUtils;
import android.util.Base64;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.store.StoreConfig;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 本地保存的密码的加密和解密（RSA）。密钥对在第一次使用时生成，保存在应用配置里。
 */
public class RSAHelper {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final String KEY_PUBLIC = "RSA_HELPER_PUBLIC_KEY";
	private static final String KEY_PRIVATE = "RSA_HELPER_PRIVATE_KEY";

	/**
	 * The cached pair shared by encode and decode; only getKeyPair reads or writes it, under the
	 * class lock, so concurrent first calls generate only one pair.
	 */
	private static KeyPair keyPair;

	private static synchronized KeyPair getKeyPair() throws Exception {
		if (keyPair == null) {
			String publicKey = StoreConfig.AppConfig.getString(KEY_PUBLIC, null);
			String privateKey = StoreConfig.AppConfig.getString(KEY_PRIVATE, null);
			// Both halves must be stored to reload; if only one is present, a fresh pair
			// overwrites both.
			if (publicKey != null && privateKey != null) {
				KeyFactory factory = KeyFactory.getInstance("RSA");
				// Keys are stored as Base64 with no line breaks, the public half X.509-encoded and
				// the private half PKCS#8-encoded, matching what getEncoded returns when they are
				// saved.
				keyPair = new KeyPair(factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))),
						factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
			} else {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				// With PKCS#1 padding, a 1024-bit key takes at most 117 bytes of input (128 minus
				// 11), so a longer UTF-8 text fails and encode returns null.
				generator.initialize(1024);
				keyPair = generator.generateKeyPair();
				StoreConfig.AppConfig.putString(KEY_PUBLIC, Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP));
				StoreConfig.AppConfig.putString(KEY_PRIVATE, Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP));
			}
		}
		return keyPair;
	}

	/**
	 * 失败时返回 null
	 */
	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKeyPair().getPublic());
			// The output is the Base64 of one 128-byte block; the padding is random, so the same
			// text encodes differently on each call, and the result cannot be compared with an
			// earlier one.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			PrinofenLog.error("RSAHelper", "encode", e);
			return null;
		}
	}

	/**
	 * 空串原样返回；不是 encode 的结果时返回 null
	 */
	public static String decode(String text) {
		// Null and empty input are both returned as given, without touching the key pair.
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKeyPair().getPrivate());
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			PrinofenLog.error("RSAHelper", "decode", e);
			return null;
		}
	}
}
