/*
 * Collects one HTTP call's settings in mutable fields so a caller can build it with setters before
 * handing it over. Only the method is fixed at construction. The three-argument constructors chain
 * to the two-argument one first. The body can be replaced outright or grown with writeBody.
 */
package cn.com.prinofen.http;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个 HTTP 请求：地址、方法、请求头、请求体、超时和响应监听。
 * HttpClient2 发送它，HttpClient3.post 在完成后把响应交给它的监听。
 */
public class HttpRequest2 {
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	// 调用方使用的其它名字，值与上面两个相同
	public static final String GET = METHOD_GET;
	public static final String GET_METHOD = METHOD_GET;
	public static final String POST = METHOD_POST;
	public static final String POST_METHOD = METHOD_POST;

	private String url;
	/**
	 * Kept exactly as passed; nothing checks it against the constants above, so any string, or
	 * null, is accepted.
	 */
	private final String requestMethod;
	/**
	 * One value per name: a repeated name replaces the earlier value, and names match exactly, so
	 * "content-type" and "Content-Type" are separate entries.
	 */
	private final Map<String, String> headers = new HashMap<String, String>();
	private byte[] body;
	/**
	 * Both timeouts stay 0 until a setter runs; setTimeout writes the same value to both.
	 */
	private int connectTimeout;
	private int readTimeout;
	private int retryTimes;
	private HttpClient3.HttpResponseListener listener;

	public HttpRequest2(String url, String method) {
		this.url = url;
		this.requestMethod = method;
	}

	public HttpRequest2(String url, String method, HttpClient3.HttpResponseListener listener) {
		this(url, method);
		this.listener = listener;
	}

	public HttpRequest2(String url, String method, byte[] body) {
		this(url, method);
		this.body = body;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return requestMethod;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public void setData(byte[] data) {
		this.body = data;
	}

	/**
	 * 追加到已有的请求体之后
	 */
	public void writeBody(byte[] bytes) {
		// A null or empty body is replaced by the given array itself, even a null one, and a null
		// argument on a non-empty body changes nothing. Otherwise a new array holds both, e.g. 3
		// old bytes then 2 new give 5.
		if (body == null || body.length == 0) {
			body = bytes;
		} else if (bytes != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(body.length + bytes.length);
			baos.write(body, 0, body.length);
			baos.write(bytes, 0, bytes.length);
			body = baos.toByteArray();
		}
	}

	public Map<String, String> getHeaders() {
		// The map itself is returned, so changes made through it go straight into this request.
		return headers;
	}

	public void addHeader(String name, String value) {
		// Same as setHeader: an existing value for this name is overwritten, not added to.
		headers.put(name, value);
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setKeepAlive(boolean keepAlive) {
		headers.put("Connection", keepAlive ? "Keep-Alive" : "close");
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	/**
	 * 连接和读取使用同一个超时，单位毫秒
	 */
	public void setTimeout(int timeout) {
		this.connectTimeout = timeout;
		this.readTimeout = timeout;
	}

	/**
	 * 没有调用方打开流模式：响应体总是整个读入 HttpResponse2
	 */
	public boolean isStreamMode() {
		return false;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	/**
	 * HttpClient3.post 在请求抛出 IOException 时最多再试这么多次
	 */
	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public HttpClient3.HttpResponseListener getResponseListener() {
		return listener;
	}

	public void setResponseListener(HttpClient3.HttpResponseListener listener) {
		this.listener = listener;
	}

	public void setListener(HttpClient3.HttpResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public String toString() {
		return "HttpRequest2 [url=" + url + ", method=" + requestMethod + ", headers=" + headers + ", body.length="
				+ (body == null ? 0 : body.length) + "]";
	}
}
