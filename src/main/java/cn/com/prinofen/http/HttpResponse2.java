/*
 * Carries the result of one HTTP call as status code, header map and body bytes. getInputStream
 * offers the same body as a stream by calling connect, so readers of bytes and readers of a stream
 * see one content.
 */
package cn.com.prinofen.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 一个 HTTP 响应：状态码、响应头和响应体。
 * 状态码为负数时表示本地错误：-100 超时，-101 没有网络，-102 发送失败。
 */
public class HttpResponse2 {
	private int responseCode;
	/**
	 * Stays -1 unless setContentLength is called; the constructors don't set it.
	 */
	private long contentLength = -1;
	private byte[] data;
	private InputStream inputStream;
	private Map<String, List<String>> headerFields;

	public HttpResponse2() {
	}

	public HttpResponse2(Map<String, List<String>> headerFields, int responseCode, byte[] data) {
		this.headerFields = headerFields;
		this.responseCode = responseCode;
		this.data = data;
	}

	public int getStatusCode() {
		return responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public byte[] getBody() {
		return data;
	}

	public byte[] getData() {
		return data;
	}

	public byte[] getContent() {
		return data;
	}

	public void setBody(byte[] body) {
		this.data = body;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setHeaderFields(Map<String, List<String>> headerFields) {
		this.headerFields = headerFields;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headerFields = headers;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * 已经整个读入的响应体也以流的形式交出
	 */
	public void connect() {
		// A stream given through setInputStream takes precedence over the bytes, and with neither,
		// getInputStream returns null. The stream is made once and kept, so a later call returns
		// the same, possibly partly read, stream.
		if (inputStream == null && data != null) {
			inputStream = new ByteArrayInputStream(data);
		}
	}

	public InputStream getInputStream() {
		connect();
		return inputStream;
	}

	@Override
	public String toString() {
		return "HttpResponse2 [responseCode=" + responseCode + ", data.length=" + (data == null ? 0 : data.length) + "]";
	}
}
