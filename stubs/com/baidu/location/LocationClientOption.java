package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. Only the scan span changes what LocationClient
 * does: at 1000 ms or more it reports a fix at that interval while started. The address and
 * coordinate types are kept; fixes are always plain WGS-84 degrees.
 */
public class LocationClientOption {

	String addrType;

	String coorType;

	int scanSpan;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
