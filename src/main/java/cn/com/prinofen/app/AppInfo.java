package cn.com.prinofen.app;

import cn.com.prinofen.config.ClientInfo;

/**
 * The platform and tag the client names itself with to the navigation server.
 */
public final class AppInfo {

	public static final String platform = ClientInfo.platform;
	public static final String tag = ClientInfo.tag;

	private AppInfo() {
	}
}
