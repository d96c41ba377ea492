package cn.com.prinofen.net;

import cn.com.prinofen.http.HttpRequest2;

/**
 * 发往导航服务器的请求（getnetsystemconfig.aspx）。
 * 导航服务器的地址是一个设置：系统属性 "prinofen.nav" 给出 "host:port" 时，请求发往那里，
 * 否则发往调用方给出的地址。
 */
public class RequestEntity extends HttpRequest2 {
	public static final String TYPE = HttpRequest2.METHOD_POST;

	/**
	 * 导航服务器地址的设置名
	 */
	public static final String NAV_ADDRESS = "prinofen.nav";

	public RequestEntity(String url, String type, byte[] body) {
		super(resolve(url), type, body);
	}

	/**
	 * 把 url 的主机和端口换成设置的导航服务器地址
	 */
	public static String resolve(String url) {
		String address = System.getProperty(NAV_ADDRESS);
		int start = url.indexOf("://");
		if (address == null || address.trim().length() == 0 || start < 0) {
			return url;
		}
		start += 3;
		int end = url.indexOf('/', start);
		return url.substring(0, start) + address.trim() + (end < 0 ? "" : url.substring(end));
	}
}
