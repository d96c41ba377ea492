package cn.com.prinofen.common;

import cn.com.prinofen.config.ServerConfig;

/**
 * Picks the carrier's address of a value that lists one per carrier.
 */
public final class UrlConverter {

	private UrlConverter() {
	}

	public static String convert(String carrier, String url) {
		return ServerConfig.getServerUrl(carrier, url);
	}
}
