package com.chinamobile.icloud.im.aoe.util;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

/**
 * Where the device registration goes, and the preferences it is kept in.
 */
public final class AOEConfig {
	public static final String POST_URL = HttpUtils.BASE_URL + HttpUtils.URL_RPC;
	public static final String AOIDATA = "aoi_data";

	private AOEConfig() {
	}
}
