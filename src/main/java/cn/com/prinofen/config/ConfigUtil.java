package cn.com.prinofen.config;

import android.content.Context;

/**
 * Reads the parameters the navigation reply gave.
 */
public final class ConfigUtil {

	private ConfigUtil() {
	}

	public static String getConfigValue(Context context, Object account, String key, String defValue) {
		return ServerConfig.getValue(context, account, key, defValue);
	}
}
