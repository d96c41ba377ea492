/*
 * Sends HTTP and HTTPS requests built from an HttpRequest2 through HttpURLConnection and returns
 * the status, headers and body as an HttpResponse2. Every send overload takes the same path: parse
 * the URL, open the connection (HTTPS gets a fresh process-wide TLS socket factory and a hostname
 * verifier that defers to the platform default), apply timeouts, method and headers, log the
 * request, write a POST body, then read the status and, for codes below 400, the body. Accept
 * headers and default timeouts are instance state shared by all calls, while the constructor and
 * the TLS setup change JVM-wide settings. The download overload reads the body only to report
 * progress, and the upload overload writes the body in 10 KiB chunks with progress.
 */
package cn.com.prinofen.http;

import android.text.TextUtils;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.protocol.http.UpDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpClient2 {
	/**
	 * Used only by openConnection, and only for plain http URLs when the caller passes proxyType
	 * true.
	 */
	private static final Proxy defaultProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));

	private final String logTag = "HttpClient";
	/**
	 * Breaks the multi-line debug log built in every send overload.
	 */
	private final String lineSeparator = System.getProperties().getProperty("line.separator");

	private String acceptLanguage;
	private String acceptCharset;

	/**
	 * Read chunk of 8192 bytes for copying response bodies. The upload overload also uses this
	 * field for its response, because its own local bufferSize is out of scope by then.
	 */
	private int bufferSize = 0x2000;
	/**
	 * Defaults in milliseconds (10 s connect, 60 s read). They apply whenever a request reports a
	 * timeout of 0.
	 */
	private int connectTimeout = 10 * 1000;
	private int readTimeout = 60 * 1000;

	public HttpClient2() {
		// This is a JVM-wide system property, so it switches off connection reuse for every
		// HttpURLConnection in the process, not just this client. Each new instance sets it again.
		System.setProperty("http.keepAlive", "false");
	}

	/**
	 * Sent as Accept-Language on every request while non-empty. A request header with the same
	 * name replaces it, because request headers are applied afterwards.
	 */
	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}

	/**
	 * Sent as Accept-Charset while non-empty, and also used to decode the logged request body. A
	 * charset name the platform does not know makes the String constructor throw
	 * UnsupportedEncodingException, an IOException that leaves send.
	 */
	public void setAcceptCharset(String acceptCharset) {
		this.acceptCharset = acceptCharset;
	}

	/**
	 * Value in milliseconds. Setting it to 0 does not disable the timeout, because send treats a
	 * request value of 0 as "use this field".
	 */
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	/**
	 * Returns null when tryParseUrl cannot build a URL. In stream mode the caller owns the
	 * returned input stream and the connection, because the finally block then closes and
	 * disconnects nothing once that stream is handed over.
	 */
	public HttpResponse2 send(HttpRequest2 _request, boolean proxyType) throws IOException {
		HttpURLConnection connection = null;
		ByteArrayOutputStream baos = null;
		InputStream is = null;
		OutputStream os = null;
		// Set just before the normal return when a response input stream exists. It stays false on
		// any exception or for codes of 400 and above, and that lets the finally block clean up
		// those cases even in stream mode.
		boolean handedOver = false;

		try {
			// 创建请求
			URL url = tryParseUrl(_request.getUrl());
			// An unparsable URL returns null before any connection exists, so the finally block
			// has nothing to close.
			if (url != null) {
				connection = openConnection(url, proxyType);
			} else {
				return null;
			}
			// 配置请求
			connection.setConnectTimeout(_request.getConnectTimeout() == 0 ? connectTimeout : _request.getConnectTimeout());
			// A request value of 0 means "use the client default". For example, a request read
			// timeout of 0 gives 60000 ms, and 15000 gives 15000 ms.
			connection.setReadTimeout(_request.getReadTimeout() == 0 ? readTimeout : _request.getReadTimeout());
			// Must be set before the POST check below, which reads the method back from the
			// connection rather than from the request.
			connection.setRequestMethod(_request.getMethod());
			connection.setDoInput(true);

			// 配置请求内容
			byte[] bytes = null;
			// Only POST sends a body, and any body on other methods is ignored. An empty, non-null
			// body gets no Content-Length but still opens the output stream and writes zero bytes.
			if (HttpRequest2.METHOD_POST.equals(connection.getRequestMethod())) {
				connection.setDoOutput(true);
				bytes = _request.getBody();
				if (bytes != null && bytes.length > 0) {
					connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
				}
			}
			if (!TextUtils.isEmpty(acceptCharset)) {
				connection.setRequestProperty("Accept-Charset", acceptCharset);
			}
			if (!TextUtils.isEmpty(acceptLanguage)) {
				connection.setRequestProperty("Accept-Language", acceptLanguage);
			}
			// Applied last, and setRequestProperty replaces earlier values, so request headers
			// override Content-Length, Accept-Charset, Accept-Language and the Accept set on the
			// proxy path.
			Map<String, String> map = _request.getHeaders();
			if (map != null && !map.isEmpty()) {
				Set<Entry<String, String>> entrySet = map.entrySet();
				for (Entry<String, String> entry : entrySet) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// 打印调试信息
			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append("send.url = ").append(connection.getURL().toString()).append(", requestMethod = ")
					.append(connection.getRequestMethod()).append(", connectTimeout = ").append(connection.getConnectTimeout())
					.append(", readTimeout = ").append(connection.getReadTimeout());

			// getRequestProperties is only allowed before the connection is made, which is why the
			// request is logged before getOutputStream or getResponseCode connects it.
			Map<String, List<String>> requestProperties = connection.getRequestProperties();
			if (!requestProperties.isEmpty()) {
				logBuffer.append(lineSeparator);
			}
			Set<Entry<String, List<String>>> entrySet = requestProperties.entrySet();
			for (Entry<String, List<String>> entry : entrySet) {
				logBuffer.append("    ");
				if (entry.getKey() != null) {
					logBuffer.append(entry.getKey()).append(": ");
				}
				List<String> list = entry.getValue();
				// Several values for one header are concatenated with no separator in the log.
				for (String string : list) {
					logBuffer.append(string);
				}
				logBuffer.append(lineSeparator);
			}
			if (bytes != null) {
				logBuffer.append(lineSeparator);
				logBuffer.append("bytes.length = ").append(FileUtil.formatSize(bytes.length)).append(", bytes = ")
						.append(TextUtils.isEmpty(acceptCharset) ? new String(bytes) : new String(bytes, acceptCharset));
			}

			PrinofenLog.debug(logTag, logBuffer.toString());
			// Clears the buffer so it can be reused for the response log.
			logBuffer.setLength(0);

			if (bytes != null) {
				// 写请求内容
				os = connection.getOutputStream();
				os.write(bytes);
				os.flush();
			}

			// 创建响应
			HttpResponse2 response = new HttpResponse2();
			// A connect or read failure throws IOException here, and it propagates after the
			// finally block has closed what was opened.
			int responseCode = connection.getResponseCode();
			response.setResponseCode(responseCode);

			// Cleared so that the response log shows the response body, not the request body. It
			// stays null in stream mode or for error codes, so no body is logged then.
			bytes = null;
			// For codes of 400 and above neither data nor an input stream is set, so the caller
			// gets only the code and headers. getInputStream throws for such codes.
			if (400 > responseCode) {
				// 读响应内容
				response.setContentLength(connection.getContentLength());
				is = connection.getInputStream();
				// Buffered mode reads the whole body into memory. Stream mode returns the live
				// stream for the caller to read.
				if (!_request.isStreamMode()) {
					baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[bufferSize];
					int count = -1;
					// Copies at most 8192 bytes per read until end of stream. For example, a
					// 20000-byte body arrives in reads such as 8192, 8192 and 3616.
					while ((count = is.read(buffer, 0, buffer.length)) != -1) {
						baos.write(buffer, 0, count);
					}
					baos.flush();
					bytes = baos.toByteArray();
					response.setData(bytes);
				} else {
					response.setInputStream(is);
				}
			}

			// Read after the body, so in buffered mode the headers are taken from a fully consumed
			// response.
			Map<String, List<String>> headerFields = connection.getHeaderFields();
			logBuffer.append("send.responseCode = ").append(responseCode).append(", url = ").append(connection.getURL().toString());
			if (!headerFields.isEmpty()) {
				logBuffer.append(lineSeparator);
			}
			entrySet = headerFields.entrySet();
			for (Entry<String, List<String>> entry : entrySet) {
				logBuffer.append("    ");
				// HttpURLConnection reports the status line under a null key, so that line prints
				// without a name prefix.
				if (entry.getKey() != null) {
					logBuffer.append(entry.getKey()).append(": ");
				}
				List<String> list = entry.getValue();
				for (String iterator : list) {
					logBuffer.append(iterator);
				}
				logBuffer.append(lineSeparator);
			}
			if (bytes != null) {
				logBuffer.append(lineSeparator);
				// The whole response body is logged, decoded with the platform default charset
				// rather than acceptCharset.
				logBuffer.append("result.length = " + FileUtil.formatSize(bytes.length) + ", result = " + new String(bytes));
			}
			PrinofenLog.debug(logTag, logBuffer.toString());
			logBuffer.setLength(0);
			response.setHeaderFields(headerFields);
			handedOver = is != null;
			return response;
		} finally {
			// Nothing is closed in stream mode once the response stream is handed over, not even the request output stream.
			if (!_request.isStreamMode() || !handedOver) {
				if (os != null) {
					os.close();
				}
				if (baos != null) {
					baos.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * Same steps as the proxy overload, but parseUrl throws MalformedURLException instead of
	 * returning null, and no proxy is used. In stream mode the finally block closes nothing
	 * whatever the outcome, so the caller owns the connection in every stream-mode call.
	 */
	public HttpResponse2 send(HttpRequest2 _request) throws IOException {
		HttpURLConnection connection = null;
		ByteArrayOutputStream baos = null;
		InputStream is = null;
		OutputStream os = null;

		try {
			// 创建请求
			URL url = parseUrl(_request.getUrl());
			if ("https".equals(url.getProtocol().toLowerCase())) {
				// Replaces the process-wide default factory before openConnection, because a new
				// HttpsURLConnection takes the default factory when it is created.
				useDefaultSslSocketFactory();
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
				// Set per connection, so the JVM-wide default verifier itself is not replaced.
				https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
				connection = https;
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			// 配置请求
			connection.setConnectTimeout(_request.getConnectTimeout() == 0 ? connectTimeout : _request.getConnectTimeout());
			connection.setReadTimeout(_request.getReadTimeout() == 0 ? readTimeout : _request.getReadTimeout());
			connection.setRequestMethod(_request.getMethod());
			connection.setDoInput(true);

			// 配置请求内容
			byte[] bytes = null;
			if (HttpRequest2.METHOD_POST.equals(connection.getRequestMethod())) {
				connection.setDoOutput(true);
				bytes = _request.getBody();
				if (bytes != null && bytes.length > 0) {
					connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
				}
			}
			if (!TextUtils.isEmpty(acceptCharset)) {
				connection.setRequestProperty("Accept-Charset", acceptCharset);
			}
			if (!TextUtils.isEmpty(acceptLanguage)) {
				connection.setRequestProperty("Accept-Language", acceptLanguage);
			}
			Map<String, String> map = _request.getHeaders();
			if (map != null && !map.isEmpty()) {
				Set<Entry<String, String>> entrySet = map.entrySet();
				for (Entry<String, String> entry : entrySet) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// 打印调试信息
			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append("send.url = ").append(connection.getURL().toString()).append(", requestMethod = ")
					.append(connection.getRequestMethod()).append(", connectTimeout = ").append(connection.getConnectTimeout())
					.append(", readTimeout = ").append(connection.getReadTimeout());
			Map<String, List<String>> requestProperties = connection.getRequestProperties();
			if (!requestProperties.isEmpty()) {
				logBuffer.append(lineSeparator);
			}
			Set<Entry<String, List<String>>> entrySet = requestProperties.entrySet();
			for (Entry<String, List<String>> entry : entrySet) {
				logBuffer.append("    ");
				if (entry.getKey() != null) {
					logBuffer.append(entry.getKey()).append(": ");
				}
				List<String> list = entry.getValue();
				for (String iterator : list) {
					logBuffer.append(iterator);
				}
				logBuffer.append(lineSeparator);
			}
			if (bytes != null) {
				logBuffer.append(lineSeparator);
				logBuffer.append("bytes.length = ").append(FileUtil.formatSize(bytes.length)).append(", bytes = ")
						.append(TextUtils.isEmpty(acceptCharset) ? new String(bytes) : new String(bytes, acceptCharset));
			}
			PrinofenLog.debug(logTag, logBuffer.toString());
			logBuffer.setLength(0);

			if (bytes != null) {
				// 写请求内容
				os = connection.getOutputStream();
				os.write(bytes);
				os.flush();
			}

			// 创建响应
			HttpResponse2 response = new HttpResponse2();
			int responseCode = connection.getResponseCode();
			response.setResponseCode(responseCode);

			bytes = null;
			// As in the other overloads, error codes leave the body unread and only the code and
			// headers are filled in.
			if (400 > responseCode) {
				// 读响应内容
				is = connection.getInputStream();
				if (!_request.isStreamMode()) {
					baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[bufferSize];
					int count = -1;
					while ((count = is.read(buffer, 0, buffer.length)) != -1) {
						baos.write(buffer, 0, count);
					}
					baos.flush();
					bytes = baos.toByteArray();
					response.setData(bytes);
				} else {
					response.setInputStream(is);
				}
			}
			Map<String, List<String>> headerFields = connection.getHeaderFields();
			logBuffer.append("send.responseCode = ").append(responseCode).append(", url = ").append(connection.getURL().toString());
			if (!headerFields.isEmpty()) {
				logBuffer.append(lineSeparator);
			}
			entrySet = headerFields.entrySet();
			for (Entry<String, List<String>> entry : entrySet) {
				logBuffer.append("    ");
				if (entry.getKey() != null) {
					logBuffer.append(entry.getKey()).append(": ");
				}
				List<String> list = entry.getValue();
				for (String iterator : list) {
					logBuffer.append(iterator);
				}
				logBuffer.append(lineSeparator);
			}
			if (bytes != null) {
				logBuffer.append(lineSeparator);
				String result = new String(bytes);
				boolean notText = false;
				// The body is logged as text only when every Content-Type value starts with
				// "text/". For example, "text/html; charset=utf-8" is logged, while
				// "application/json" or an empty value logs the placeholder. Without that exact
				// header key the body is logged as text.
				if (headerFields != null && headerFields.containsKey("Content-Type")) {
					List<String> list = headerFields.get("Content-Type");
					for (String iterator : list) {
						if (iterator != null) {
							notText = !iterator.startsWith("text/");
						}
						if (notText || iterator == null || iterator.length() == 0) {
							result = "[..................]";
							break;
						}
					}
				}
				logBuffer.append("result.length = " + FileUtil.formatSize(bytes.length) + ", result = " + result);
			}
			PrinofenLog.debug(logTag, logBuffer.toString());
			logBuffer.setLength(0);
			response.setHeaderFields(headerFields);

			return response;
		} finally {
			// In stream mode nothing is closed here, including after exceptions.
			if (!_request.isStreamMode()) {
				if (os != null) {
					os.close();
				}
				if (baos != null) {
					baos.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * Reads and discards the response body, reporting the running byte count after each read. The
	 * response therefore never carries data, only the code, headers and, in stream mode, the live
	 * input stream. The callback is used only for codes below 400 in buffered mode.
	 */
	public HttpResponse2 send(HttpRequest2 _request, UpDownloader.DownloadCallback callback) throws IOException {
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;

		try {
			// 创建请求
			URL url = parseUrl(_request.getUrl());
			if ("https".equals(url.getProtocol().toLowerCase())) {
				useDefaultSslSocketFactory();
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
				https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
				connection = https;
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			// 配置请求
			connection.setConnectTimeout(_request.getConnectTimeout() == 0 ? connectTimeout : _request.getConnectTimeout());
			connection.setReadTimeout(_request.getReadTimeout() == 0 ? readTimeout : _request.getReadTimeout());
			connection.setRequestMethod(_request.getMethod());
			connection.setDoInput(true);

			// 配置请求内容
			byte[] bytes = null;
			if (HttpRequest2.METHOD_POST.equals(connection.getRequestMethod())) {
				connection.setDoOutput(true);
				bytes = _request.getBody();
				if (bytes != null && bytes.length > 0) {
					connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
				}
			}
			if (!TextUtils.isEmpty(acceptCharset)) {
				connection.setRequestProperty("Accept-Charset", acceptCharset);
			}
			if (!TextUtils.isEmpty(acceptLanguage)) {
				connection.setRequestProperty("Accept-Language", acceptLanguage);
			}
			Map<String, String> map = _request.getHeaders();
			if (map != null && !map.isEmpty()) {
				Set<Entry<String, String>> entrySet = map.entrySet();
				for (Entry<String, String> entry : entrySet) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// 打印调试信息
			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append("send.url = ").append(connection.getURL().toString()).append(", requestMethod = ")
					.append(connection.getRequestMethod()).append(", connectTimeout = ").append(connection.getConnectTimeout())
					.append(", readTimeout = ").append(connection.getReadTimeout());
			Map<String, List<String>> requestProperties = connection.getRequestProperties();
			if (!requestProperties.isEmpty()) {
				logBuffer.append(lineSeparator);
			}
			Set<Entry<String, List<String>>> entrySet = requestProperties.entrySet();
			for (Entry<String, List<String>> entry : entrySet) {
				logBuffer.append("    ");
				if (entry.getKey() != null) {
					logBuffer.append(entry.getKey()).append(": ");
				}
				List<String> list = entry.getValue();
				for (String iterator : list) {
					logBuffer.append(iterator);
				}
				logBuffer.append(lineSeparator);
			}
			if (bytes != null) {
				logBuffer.append(lineSeparator);
				logBuffer.append("bytes.length = ").append(FileUtil.formatSize(bytes.length)).append(", bytes = ")
						.append(TextUtils.isEmpty(acceptCharset) ? new String(bytes) : new String(bytes, acceptCharset));
			}
			PrinofenLog.debug(logTag, logBuffer.toString());
			logBuffer.setLength(0);
			if (bytes != null) {
				// 写请求内容
				os = connection.getOutputStream();
				os.write(bytes);
				os.flush();
			}

			// 创建响应
			HttpResponse2 response = new HttpResponse2();
			int responseCode = connection.getResponseCode();
			response.setResponseCode(responseCode);

			// The request body variable is not cleared here, and because this overload never
			// collects the response, no body is added to the response log.
			if (400 > responseCode) {
				// 读响应内容
				is = connection.getInputStream();
				if (!_request.isStreamMode()) {
					byte[] buffer = new byte[bufferSize];
					int count = -1;
					// A long, so progress counts past 2 GiB without overflowing.
					long totalLen = 0;
					while ((count = is.read(buffer, 0, buffer.length)) != -1) {
						try {
							// A 50 ms pause per 8192-byte read caps the download at about 160
							// KiB/s. An interrupt is printed, its status is restored, and reading
							// stops with InterruptedIOException.
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
							Thread.currentThread().interrupt();
							throw new InterruptedIOException();
						}
						totalLen += count;
						// Reported after the pause with the cumulative count and -1 in place of a
						// total. For example, a 20000-byte body reported in full 8192-byte reads
						// gives 8192, 16384 and 20000.
						callback.onProgressUpdate(totalLen, -1);
					}
				} else {
					response.setInputStream(is);
				}
			}
			Map<String, List<String>> headerFields = connection.getHeaderFields();
			logBuffer.append("send.responseCode = ").append(responseCode).append(", url = ").append(connection.getURL().toString());
			if (!headerFields.isEmpty()) {
				logBuffer.append(lineSeparator);
			}
			entrySet = headerFields.entrySet();
			for (Entry<String, List<String>> entry : entrySet) {
				logBuffer.append("    ");
				if (entry.getKey() != null) {
					logBuffer.append(entry.getKey()).append(": ");
				}
				List<String> list = entry.getValue();
				for (String iterator : list) {
					logBuffer.append(iterator);
				}
				logBuffer.append(lineSeparator);
			}
			PrinofenLog.debug(logTag, logBuffer.toString());
			logBuffer.setLength(0);
			response.setHeaderFields(headerFields);
			return response;
		} finally {
			if (!_request.isStreamMode()) {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * Writes the POST body in chunks of at most 10240 bytes, pausing after each and reporting a
	 * running offset. The rest, including buffered or stream reading of the response and
	 * content-type-aware logging, matches the plain send overload.
	 */
	public HttpResponse2 send(HttpRequest2 _request, UpDownloader.UploadCallback callback) throws IOException {
		HttpURLConnection connection = null;
		ByteArrayOutputStream baos = null;
		InputStream is = null;
		OutputStream os = null;

		try {
			// 创建请求
			URL url = parseUrl(_request.getUrl());
			if ("https".equals(url.getProtocol().toLowerCase())) {
				useDefaultSslSocketFactory();
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
				https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
				connection = https;
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			// 配置请求
			connection.setConnectTimeout(_request.getConnectTimeout() == 0 ? connectTimeout : _request.getConnectTimeout());
			connection.setReadTimeout(_request.getReadTimeout() == 0 ? readTimeout : _request.getReadTimeout());
			connection.setRequestMethod(_request.getMethod());
			connection.setDoInput(true);

			// 配置请求内容
			byte[] bytes = null;
			if (HttpRequest2.METHOD_POST.equals(connection.getRequestMethod())) {
				connection.setDoOutput(true);
				bytes = _request.getBody();
				if (bytes != null && bytes.length > 0) {
					connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
				}
			}
			if (!TextUtils.isEmpty(acceptCharset)) {
				connection.setRequestProperty("Accept-Charset", acceptCharset);
			}
			if (!TextUtils.isEmpty(acceptLanguage)) {
				connection.setRequestProperty("Accept-Language", acceptLanguage);
			}
			Map<String, String> map = _request.getHeaders();
			if (map != null && !map.isEmpty()) {
				Set<Entry<String, String>> entrySet = map.entrySet();
				for (Entry<String, String> entry : entrySet) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// 打印调试信息
			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append("send.url = ").append(connection.getURL().toString()).append(", requestMethod = ")
					.append(connection.getRequestMethod()).append(", connectTimeout = ").append(connection.getConnectTimeout())
					.append(", readTimeout = ").append(connection.getReadTimeout());
			Map<String, List<String>> requestProperties = connection.getRequestProperties();
			if (!requestProperties.isEmpty()) {
				logBuffer.append(lineSeparator);
			}
			Set<Entry<String, List<String>>> entrySet = requestProperties.entrySet();
			for (Entry<String, List<String>> entry : entrySet) {
				logBuffer.append("    ");
				if (entry.getKey() != null) {
					logBuffer.append(entry.getKey()).append(": ");
				}
				List<String> list = entry.getValue();
				for (String iterator : list) {
					logBuffer.append(iterator);
				}
				logBuffer.append(lineSeparator);
			}
			if (bytes != null) {
				logBuffer.append(lineSeparator);
				logBuffer.append("bytes.length = ").append(FileUtil.formatSize(bytes.length)).append(", bytes = ")
						.append(TextUtils.isEmpty(acceptCharset) ? new String(bytes) : new String(bytes, acceptCharset));
			}
			PrinofenLog.debug(logTag, logBuffer.toString());
			logBuffer.setLength(0);

			if (bytes != null) {
				// 写请求内容，每次最多 10K
				os = connection.getOutputStream();
				ByteArrayInputStream inputBuffer = new ByteArrayInputStream(bytes);
				int bufferSize;
				// The first chunk is the smaller of the bytes left and 10240. For a 25000-byte
				// body that is 10240.
				bufferSize = Math.min(inputBuffer.available(), 10 * 1024);
				byte[] outputBuffer = new byte[bufferSize];
				int inputBufferSize = inputBuffer.read(outputBuffer, 0, bufferSize);
				long curSize = 0;
				long len = 0;

				// 进度从 Range 头的起始位置开始计算
				String range = null;
				// The starting offset comes from the Range header, or from x-obvalin-range when
				// Range is missing. A header with no "=" leaves the offset at 0 with no end limit,
				// and a non-numeric number throws NumberFormatException out of send.
				if (map != null && !map.isEmpty()) {
					range = map.get("Range");
					if (range == null) {
						range = map.get("x-obvalin-range");
					}
					if (!TextUtils.isEmpty(range)) {
						String[] rangs = range.split("=");
						if (rangs.length > 1) {
							String[] rv = rangs[1].split("-");
							// For "bytes=100-199" the offset starts at 100 and len is 199. For
							// "bytes=100-", split drops the trailing empty piece, so len becomes
							// 100 plus the body length minus 1.
							curSize = Long.parseLong(rv[0]);
							len = rv.length > 1 ? Long.parseLong(rv[1]) : curSize + bytes.length - 1;
						}
					}
				}
				// Ends once the stream is used up, when read returns -1 or 0. An empty body skips
				// the loop and writes nothing.
				while (inputBufferSize > 0) {
					// Writing bufferSize bytes matches the count just read, because bufferSize
					// never exceeds available() on a ByteArrayInputStream.
					os.write(outputBuffer, 0, bufferSize);
					curSize += bufferSize;
					try {
						// A 50 ms pause per chunk caps the upload at about 10240 bytes per 50 ms,
						// or 200 KiB/s. An interrupt is printed, its status is restored, and the
						// upload stops with InterruptedIOException.
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
						throw new InterruptedIOException();
					}
					// Progress is reported while the running offset is within END + 1, or always
					// without a Range header. With "bytes=0-24999" and a 25000-byte body, the
					// chunks reach 10240, 20480 and 25000, which are all reported.
					if (range == null || curSize <= len + 1) {
						callback.onProgressUpdate(curSize, -1);
					}
					// The next chunk holds what is left, capped at 10240. For 25000 bytes the
					// chunks are 10240, 10240 and 4520.
					bufferSize = Math.min(inputBuffer.available(), 10 * 1024);
					inputBufferSize = inputBuffer.read(outputBuffer, 0, bufferSize);
				}

				// The stream is flushed only after the last chunk. getResponseCode below then
				// finishes the request.
				os.flush();
			}

			// 创建响应
			HttpResponse2 response = new HttpResponse2();
			int responseCode = connection.getResponseCode();
			response.setResponseCode(responseCode);

			bytes = null;
			if (400 > responseCode) {
				// 读响应内容
				is = connection.getInputStream();
				if (!_request.isStreamMode()) {
					baos = new ByteArrayOutputStream();
					// Refers to the 8192-byte field, not the 10240-byte upload chunk size.
					byte[] buffer = new byte[bufferSize];
					int count = -1;
					while ((count = is.read(buffer, 0, buffer.length)) != -1) {
						baos.write(buffer, 0, count);
					}
					baos.flush();
					bytes = baos.toByteArray();
					response.setData(bytes);
				} else {
					response.setInputStream(is);
				}
			}

			Map<String, List<String>> headerFields = connection.getHeaderFields();
			logBuffer.append("send.responseCode = ").append(responseCode).append(", url = ").append(connection.getURL().toString());
			// This overload checks headerFields for null before walking it.
			if (headerFields != null) {
				if (!headerFields.isEmpty()) {
					logBuffer.append(lineSeparator);
				}
				entrySet = headerFields.entrySet();
				for (Entry<String, List<String>> entry : entrySet) {
					logBuffer.append("    ");
					if (entry.getKey() != null) {
						logBuffer.append(entry.getKey()).append(": ");
					}
					List<String> list = entry.getValue();
					for (String iterator : list) {
						logBuffer.append(iterator);
					}
					logBuffer.append(lineSeparator);
				}
			}
			if (bytes != null) {
				logBuffer.append(lineSeparator);
				String result = new String(bytes);
				boolean notText = false;
				if (headerFields != null && headerFields.containsKey("Content-Type")) {
					List<String> list = headerFields.get("Content-Type");
					for (String iterator : list) {
						if (iterator != null) {
							notText = !iterator.startsWith("text/");
						}
						if (notText || iterator == null || iterator.length() == 0) {
							result = "[..................]";
							break;
						}
					}
				}
				logBuffer.append("result.length = " + FileUtil.formatSize(bytes.length) + ", result = " + result);
			}
			PrinofenLog.debug(logTag, logBuffer.toString());
			logBuffer.setLength(0);
			response.setHeaderFields(headerFields);
			return response;
		} finally {
			if (!_request.isStreamMode()) {
				if (os != null) {
					os.close();
				}
				if (baos != null) {
					baos.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * Same as send without a proxy, so a URL it cannot parse throws MalformedURLException.
	 */
	public HttpResponse2 execute(HttpRequest2 _request) throws IOException {
		return send(_request);
	}

	/**
	 * Goes through tryParseUrl, so an unparsable URL yields a null response instead of an
	 * exception.
	 */
	public HttpResponse2 execute(HttpRequest2 _request, boolean proxyType) throws IOException {
		return send(_request, proxyType);
	}

	/**
	 * The network type does not choose a proxy here; the request goes out directly.
	 */
	public HttpResponse2 execute(HttpRequest2 _request, int networkType) throws IOException {
		return send(_request);
	}

	public static URL parseUrl(String url) throws MalformedURLException {
		URL parsedUrl = null;
		if (url != null) {
			url = url.trim();
			int schemeEnd = url.indexOf("://");
			int offset = 3;
			// The search for the path slash starts after "://", so the slashes of the scheme
			// separator are skipped.
			int pathStart = url.indexOf("/", schemeEnd + offset);
			if (pathStart < 0) {
				pathStart = url.length();
			}
			if (schemeEnd > 0 && pathStart > 0) {
				String protocol = url.substring(0, schemeEnd);
				String host = url.substring(schemeEnd + 3, pathStart);

				int port = -1;
				// The last ':' marks the port. If the text after it is not a number, for example
				// "host:", the colon stays in the host and the port stays -1.
				if (host.contains(":")) {
					boolean succeeded = false;
					try {
						port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
						succeeded = true;
					} catch (NumberFormatException e) {
					}
					if (succeeded) {
						host = host.substring(0, host.lastIndexOf(':'));
					}
				}

				// With no '/' after the host, pathStart is the string length, so the file is
				// empty.
				String file = url.substring(pathStart);

				parsedUrl = new URL(protocol, host, port, file);
			}
		}
		// Used when there is no scheme separator. The plain URL constructor then parses or rejects
		// the string itself.
		return null == parsedUrl ? new URL(url) : parsedUrl;
	}

	/**
	 * Null key and trust managers make the TLS context use the platform's installed defaults. The
	 * resulting factory becomes the default for every HttpsURLConnection created in the process
	 * afterwards. A failure is only logged, so the connection goes ahead with whatever default was
	 * set before.
	 */
	private void useDefaultSslSocketFactory() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			PrinofenLog.error(logTag, "useDefaultSslSocketFactory.Exception : ", e);
		}
	}

	/**
	 * Looks up the platform default verifier at every check, so it follows any later change to
	 * that default.
	 */
	private final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * Returns null when there is no "://" or when the URL constructor rejects the parts. Without a
	 * '/' after the host, the file part is empty. A port after the first ':' must be
	 * numeric, or NumberFormatException escapes.
	 */
	private URL tryParseUrl(String url) {
		// A null url throws NullPointerException here instead of returning null.
		url = url.trim();
		int colon = url.indexOf("://");
		if (colon != -1) {
			String proto = url.substring(0, colon);
			String hostStr = url.substring(colon + 3);
			String host = null;
			int port = -1;
			// The host part ends at the first '/' after "://", or at the end of the string.
			int pathStart = hostStr.indexOf("/") < 0 ? hostStr.length() : hostStr.indexOf("/");

			String urlStr = hostStr.substring(0, pathStart);
			String file = hostStr.substring(pathStart);

			int portColon = urlStr.indexOf(":");
			if (portColon == -1) {
				host = urlStr;
			} else {
				host = urlStr.substring(0, portColon);
				String portStr = urlStr.substring(portColon + 1);
				port = Integer.parseInt(portStr);
			}
			URL urlObj = null;
			try {
				urlObj = new URL(proto, host, port, file);
			} catch (MalformedURLException e) {
				// A rejected protocol or other construction failure is only logged, and the caller
				// then sees null.
				PrinofenLog.warn(logTag, e.toString());
			}
			return urlObj;
		}
		return null;
	}

	private HttpURLConnection openConnection(URL url, boolean proxyType) throws IOException {
		HttpURLConnection connection;
		if ("http".equals(url.getProtocol().toLowerCase()) && proxyType) {

			connection = (HttpURLConnection) url.openConnection(defaultProxy);
			connection.setRequestProperty("Accept", "*/*");
		} else if ("https".equals(url.getProtocol().toLowerCase())) {
			useDefaultSslSocketFactory();
			HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
			https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
			connection = https;
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}
		return connection;
	}
}
