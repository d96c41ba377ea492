/*
 * Runs HTTP downloads and uploads, with the network call itself supplied by the caller through the
 * callback's getHttpResult. Downloads and byte-array uploads are queued on a two-thread pool. For
 * these, every callback runs on a pool thread: first onStart, then either onFailed, onExpired, or
 * onProgressUpdate followed by onSucceed. File uploads first pass isAllowed, which applies the
 * size limit and the forbidden extensions set through the two setters, and are then handed to
 * HttpUpAndDownloadCenter. After destroy, queued work is dropped and new downloads are rejected.
 */
package cn.com.prinofen.protocol.http;

import android.content.Context;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.util.MediaObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件的上传和下载。
 * <ul>
 * <li>文件上传交给 HttpUpAndDownloadCenter 分块进行</li>
 * <li>下载和内存数据的上传通过回调的 getHttpResult 发出一个请求，结果交回回调</li>
 * </ul>
 */
public class UpDownloader {

	/**
	 * Supplied with each download; getHttpResult is invoked on a pool thread, so a blocking call
	 * there occupies one of the two threads.
	 */
	public interface DownloadCallback {
		void onStart(long total);

		void onProgressUpdate(long current, long total);

		void onSucceed(String url, String path);

		void onFailed();

		/**
		 * 服务器上的文件已失效（resultcode 404）
		 */
		void onExpired();

		HttpResponse2 getHttpResult(HttpRequest2 request);
	}

	public interface UploadCallback {
		void onStart(long total);

		void onProgressUpdate(long current, long total);

		void onSucceed(Object result);

		void onFailed();

		HttpResponse2 getHttpResult(HttpRequest2 request);
	}

	private final String fTag = "UpDownloader";

	/**
	 * 没有 id 的上传使用负数 id，不与消息的 id 冲突
	 */
	private static final AtomicInteger sTaskId = new AtomicInteger();

	/**
	 * Two threads, so at most two downloads or byte-array uploads run at once and the rest wait in
	 * the pool's queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	/**
	 * Long.MAX_VALUE means no size limit until setMaxShareContentSize is called.
	 */
	private long mMaxShareContentSize = Long.MAX_VALUE;
	/**
	 * Null means no extension is forbidden.
	 */
	private String[] mForbiddenShareContentType;

	public void setMaxShareContentSize(long maxShareContentSize) {
		mMaxShareContentSize = maxShareContentSize;
	}

	public void setForbiddenShareContentType(String[] forbiddenShareContentType) {
		mForbiddenShareContentType = forbiddenShareContentType;
	}

	public void destroy() {
		// Interrupts running tasks and discards queued ones, whose callbacks then never fire;
		// later download or uploadForCaiyun calls throw RejectedExecutionException.
		mExecutor.shutdownNow();
	}

	/**
	 * @param client 调用方的网络类型或客户端标识，只记入日志
	 */
	public static HttpRequest2 getDownLoadRequest(String url, Object client) {
		PrinofenLog.debug("UpDownloader", "getDownLoadRequest.url = " + url + ", client = " + client);
		return new HttpRequest2(url, HttpRequest2.METHOD_GET);
	}

	public static HttpRequest2 getDownLoadRequest(String url, Object client, String ssic) {
		HttpRequest2 request = getDownLoadRequest(url, client);
		if (ssic != null) {
			// The credential travels as a cookie named ssic: ssic "abc" sends Cookie: ssic=abc,
			// and null sends no cookie.
			request.addHeader("Cookie", "ssic=" + ssic);
		}
		return request;
	}

	/**
	 * @param client 调用方的网络类型或凭证，只记入日志
	 */
	public static HttpRequest2 getUploadRequest(String url, Object client) {
		PrinofenLog.debug("UpDownloader", "getUploadRequest.url = " + url + ", client = " + client);
		return new HttpRequest2(url, HttpRequest2.METHOD_POST);
	}

	public void download(String url, long size, String credential, DownloadCallback callback, long from) {
		// savePath is null, so the body is not written to disk and onSucceed receives a null path.
		fetch(getDownLoadRequest(url, null, credential), size, null, callback, from);
	}

	public void downloadForGroup(String url, long size, String name, String credential, String clientType, String deviceId,
			DownloadCallback callback, long from) {
		HttpRequest2 request = getDownLoadRequest(url, clientType, credential);
		request.addHeader("ClientType", clientType);
		request.addHeader("DeviceId", deviceId);
		fetch(request, size, null, callback, from);
	}

	public void downloadForGroupMultimedia(String url, long size, String savePath, String authToken, String clientType,
			String clientVersion, DownloadCallback callback) {
		HttpRequest2 request = getDownLoadRequest(url, clientType, authToken);
		request.addHeader("ClientType", clientType);
		request.addHeader("ClientVersion", clientVersion);
		fetch(request, size, savePath, callback, 0);
	}

	public void downloadForPfMultimedia(String url, String savePath, String sid, String mediaType, String equipId,
			DownloadCallback callback) {
		// mediaType goes only to the log and sid becomes the ssic cookie; size -1 makes the final
		// progress total equal to the bytes received.
		HttpRequest2 request = getDownLoadRequest(url, mediaType, sid);
		request.addHeader("DeviceId", equipId);
		fetch(request, -1, savePath, callback, 0);
	}

	/**
	 * 发出下载请求；响应体写入 savePath（不为 null 时），然后回调成功。
	 */
	private void fetch(final HttpRequest2 request, final long size, final String savePath, final DownloadCallback callback,
			final long from) {
		// A positive from resumes a download: from 1024 sends RANGE: bytes=1024- and the body is
		// appended to the existing file instead of replacing it.
		if (from > 0) {
			request.addHeader("RANGE", "bytes=" + from + "-");
		}
		mExecutor.execute(new Runnable() {
			public void run() {
				callback.onStart(size);
				HttpResponse2 response = callback.getHttpResult(request);
				// Any 2xx status counts as success, including 206 for a ranged request; a null
				// response counts as failure.
				if (response == null || response.getStatusCode() < 200 || response.getStatusCode() >= 300) {
					PrinofenLog.warn(fTag, "download failed " + request.getUrl() + ", " + response);
					callback.onFailed();
					return;
				}
				byte[] body = response.getBody();
				long length = body == null ? 0 : body.length;
				// 失效的文件返回 <results resultcode="404"/>
				if (body != null && new String(body).matches("(?s)\\s*(<\\?xml.*\\?>)?\\s*<results[^>]*resultcode=\"404\".*")) {
					callback.onExpired();
					return;
				}
				if (savePath != null) {
					try {
						File file = new File(savePath);
						// The result of mkdirs is ignored; if the directory still cannot be
						// created, the FileOutputStream below throws and onFailed runs.
						if (file.getParentFile() != null) {
							file.getParentFile().mkdirs();
						}
						FileOutputStream fos = new FileOutputStream(file, from > 0);
						try {
							if (body != null) {
								fos.write(body);
							}
						} finally {
							fos.close();
						}
					} catch (IOException e) {
						PrinofenLog.error(fTag, "download save " + savePath, e);
						callback.onFailed();
						return;
					}
				}
				// Sends one final update: with from 1024, a 500-byte body and size 2000 this
				// reports (1524, 2000); with size 0 or -1 the total becomes 1524.
				callback.onProgressUpdate(from + length, size > 0 ? size : from + length);
				callback.onSucceed(request.getUrl(), savePath);
			}
		});
	}

	/**
	 * 分块上传文件，url 已带参数（"?..."）；超过最大分享大小或属于禁止类型的文件不上传
	 */
	public void upload(HttpRequest2 request, int id, int type, String sp, String target, String url, File file, String fileType,
			Context context, UploadCallback callback) {
		// A rejected file fails at once on the caller's thread, before any onStart.
		if (!isAllowed(file)) {
			callback.onFailed();
			return;
		}
		// The path and length are read at this moment, so a file that grows afterwards is not
		// checked against the size limit again.
		new HttpUpAndDownloadCenter(id, url, file.getAbsolutePath(), file.length(), type, sp, target, fileType, request, callback)
				.startTask();
	}

	public void uploadAudio(int id, MediaObject mediaObject, String deviceId, String target, Context context, String url,
			String sp, UploadCallback callback) {
		HttpRequest2 request = getUploadRequest(url, deviceId);
		request.addHeader("DeviceId", deviceId);
		// deviceId is both logged and sent as the DeviceId header; the file path comes from
		// mediaObject.getUrl().
		upload(request, id, HttpUpAndDownloadCenter.TYPE_PRINOFEN_UPLOAD, sp, target, url, new File(mediaObject.getUrl()), "AUDIO",
				context, callback);
	}

	public void uploadForPublicPlatformMultimedia(String url, File file, String sid, UploadCallback callback) {
		// decrementAndGet on the shared counter yields -1, -2 and so on, so these ids stay
		// distinct across all instances.
		upload(getUploadRequest(url, sid), sTaskId.decrementAndGet(), HttpUpAndDownloadCenter.TYPE_PRINOFEN_UPLOAD,
				HttpUpAndDownloadCenter.SP_PUBLIC_PLATFORM, sid, url, file, "AUDIO", null, callback);
	}

	/**
	 * 整个文件在一个请求里发出，成功时交回响应体
	 */
	public void uploadForCaiyun(String url, final String fileName, String mimeType, byte[] bytes, final UploadCallback callback) {
		final HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_POST, bytes);
		if (mimeType != null) {
			request.addHeader("Content-Type", mimeType);
		}
		request.addHeader("FileName", fileName);
		// Null bytes give a total of 0 for both onStart and the final progress update.
		final long total = bytes == null ? 0 : bytes.length;
		mExecutor.execute(new Runnable() {
			public void run() {
				callback.onStart(total);
				HttpResponse2 response = callback.getHttpResult(request);
				if (response == null || response.getStatusCode() < 200 || response.getStatusCode() >= 300) {
					PrinofenLog.warn(fTag, "uploadForCaiyun failed " + fileName + ", " + response);
					callback.onFailed();
					return;
				}
				callback.onProgressUpdate(total, total);
				// The response body is decoded with the platform default charset; a null body
				// yields onSucceed(null).
				callback.onSucceed(response.getBody() == null ? null : new String(response.getBody()));
			}
		});
	}

	private boolean isAllowed(File file) {
		// The test is strictly greater, so a file exactly at the limit passes; a missing file has
		// length 0 and passes this check.
		if (file.length() > mMaxShareContentSize) {
			PrinofenLog.warn(fTag, "upload.too large " + file + ", " + file.length());
			return false;
		}
		if (mForbiddenShareContentType != null) {
			String name = file.getName().toLowerCase();
			for (String type : mForbiddenShareContentType) {
				// Entries are trimmed, lower-cased and stripped of one leading dot, so " .EXE "
				// becomes exe and rejects setup.Exe, and "tar.gz" matches a.tar.gz.
				String extension = type.trim().toLowerCase();
				if (extension.startsWith(".")) {
					extension = extension.substring(1);
				}
				// Empty entries are skipped, so they do not match every name that ends in a dot.
				if (extension.length() > 0 && name.endsWith("." + extension)) {
					PrinofenLog.warn(fTag, "upload.forbidden type " + file);
					return false;
				}
			}
		}
		return true;
	}
}
