package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's general listener: network state (2 when there is no network)
 * and key permission state (300 when the key is refused).
 */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
