package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's address result of a reverse geocoding.
 */
public class MKAddrInfo {

	public GeoPoint geoPt;

	public String strAddr;
}
