/*
 * An HttpRequest2 built from a URL, a method name and a body; TYPE holds the POST method for
 * callers to pass.
 */
package cn.com.prinofen.net;

import cn.com.prinofen.http.HttpRequest2;

/**
 * 发往导航服务器的请求（getnetsystemconfig.aspx）。导航服务器的地址由调用方经
 * ServerConfig.getNavAddress 取得。
 */
public class RequestEntity extends HttpRequest2 {
	public static final String TYPE = HttpRequest2.METHOD_POST;

	public RequestEntity(String url, String type, byte[] body) {
		super(url, type, body);
	}
}
