/*
 * Immutable pair of strings set once in the constructor; either may be null when the proxy
 * properties are unset.
 */
package com.obvalin.beside.utils.network;

/**
 * 当前移动网络接入点的代理地址和端口.
 */
public class APN {

	private String proxy;

	private String port;

	public APN(String proxy, String port) {
		this.proxy = proxy;
		this.port = port;
	}

	public String getProxy() {
		return proxy;
	}

	public String getPort() {
		return port;
	}
}
