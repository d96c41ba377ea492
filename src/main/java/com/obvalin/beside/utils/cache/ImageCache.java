/*
 * Names and locates image cache files: addresses become 32-character lowercase hex MD5 names
 * inside a folder that is created when missing.
 */
package com.obvalin.beside.utils.cache;

import android.content.Context;

import com.obvalin.beside.application.BesideInitUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Beside图片缓存的目录和文件名: 文件以地址的MD5命名, 放在缓存目录的SUBDIRNAME子目录下.
 */
public class ImageCache {

	/**
	 * 地址对应的缓存文件名(MD5的十六进制).
	 */
	public static String hashKeyForDisk(String key) {
		// A null key hashes like the empty string, so every null maps to one fixed name.
		String source = key == null ? "" : key;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				String hex = Integer.toHexString(0xFF & b);
				// Pads single-digit bytes, e.g. 0x0A gives "0a" rather than "a", so every name
				// stays 32 characters.
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Fallback if MD5 or UTF-8 is unavailable: the decimal String.hashCode, which may be
			// negative.
			return String.valueOf(source.hashCode());
		} catch (java.io.UnsupportedEncodingException e) {
			return String.valueOf(source.hashCode());
		}
	}

	/**
	 * 外部存储可用时在外部缓存目录下, 否则在应用缓存目录下; 目录不存在时创建.
	 */
	public static File getExternalCacheDir(Context context) {
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, BesideInitUtil.SUBDIRNAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
