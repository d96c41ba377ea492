package cn.com.prinofen.store.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.com.prinofen.protocol.socket.RSAHelper;
import cn.com.prinofen.store.StoreConfig;

/**
 * The login the account last made on this device: its name and password, kept (the password
 * encrypted) in the user's config.
 */
public final class LoginCache {

	private LoginCache() {
	}

	/**
	 * Whether a login name and a password are kept.
	 */
	public static boolean hasCache(Context context) {
		return !TextUtils.isEmpty(getUserName(context))
				&& !TextUtils.isEmpty(StoreConfig.UserConfig.getString("USER_ENCRYPTED_PASSWORD", null));
	}

	public static String getUserName(Context context) {
		return StoreConfig.UserConfig.getString("USER_LONIN_NAME", null);
	}

	/**
	 * The kept password in plain text, null when none is kept.
	 */
	public static String getPassword(Context context) {
		String encrypted = StoreConfig.UserConfig.getString("USER_ENCRYPTED_PASSWORD", null);
		return TextUtils.isEmpty(encrypted) ? null : RSAHelper.decode(encrypted);
	}
}
