package com.baidu.mapapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK's manager. init reports on the main thread a missing network
 * (onGetNetworkState(2)) and the answer of the key check: no key server can be had, so the key is
 * always refused (onGetPermissionState(300)); maps, location and search work on without it.
 */
public class BMapManager {

	public static final int ERROR_NETWORK_CONNECT = 2;

	public static final int PERMISSION_KEY_REFUSED = 300;

	private final Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, final MKGeneralListener listener) {
		if (listener != null) {
			final boolean online = isOnline();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!online) {
						listener.onGetNetworkState(ERROR_NETWORK_CONNECT);
					}
					listener.onGetPermissionState(PERMISSION_KEY_REFUSED);
				}
			});
		}
		return true;
	}

	private boolean isOnline() {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			return true;
		}
	}

	/** The context the SDK was started with, which the search stand-in geocodes with. */
	public Context getContext() {
		return context;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
