package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu map SDK's address result of a reverse geocoding.
 */
public class MKAddrInfo {

	public String strAddr;
}
