/*
 * Reads connectivity from ConnectivityManager's active network and proxy details from JVM system
 * properties; a null context or missing service counts as no network.
 */
package com.obvalin.beside.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * 网络状态查询. 代理取自系统为当前网络设置的http.proxyHost/http.proxyPort.
 */
public class NetworkHelpers {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络的类型(ConnectivityManager.TYPE_*, 1为WIFI), 没有网络时为-1.
	 */
	public static int queryPreferedNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null ? info.getType() : -1;
	}

	/**
	 * 当前网络是否要经代理访问.
	 */
	public static boolean useMobile() {
		// Any non-empty proxy host counts as going through a proxy, whatever the network type.
		return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
	}

	public static APN queryPreferedApn(Context context) {
		// Never returns null itself; its fields are null when the properties are unset.
		return new APN(System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort"));
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}
}
