/*
 * Downloads run one after another on a single background thread, and the set of urls in flight is
 * shared between the caller and that thread under the set's own lock, so a url already queued or
 * downloading is not queued again. Each download is written to a temporary file and then renamed
 * to its final name. Only a successful rename is reported to the option's listener, on the main
 * thread.
 */
package cn.com.prinofen.util.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.image.async.AsyncLoadOption;

/**
 * Downloads the pictures of the expression shop into the emotion folder ("EmShop_" and the
 * file's name), one url at a time, and tells the option's listener the saved path.
 */
public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";

	/**
	 * One worker thread, so downloads run in the order they are asked for.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Urls queued or downloading, guarded by synchronizing on the set itself because both the
	 * caller and the worker thread change it.
	 */
	private final Set<String> loading = new HashSet<String>();

	public void loadDrawable(final String fileName, final String url, Context context, final AsyncLoadOption option,
			final Map<String, String> headers) {
		synchronized (loading) {
			// add returns false for a url already present, so a second request for it is dropped
			// and its listener is never called.
			if (!loading.add(url)) {
				return;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final String path = download(fileName, url, headers);
				synchronized (loading) {
					// Removed whether or not the download worked, so a failed url can be asked for
					// again.
					loading.remove(url);
				}
				// A failed download tells no one; the listener only ever gets a saved path.
				if (path != null && option != null && option.getListener() != null) {
					// Posted to the main looper, so the listener may touch views.
					handler.post(new Runnable() {
						@Override
						public void run() {
							option.getListener().onLoadComplete(url, path);
						}
					});
				}
			}
		});
	}

	private String download(String fileName, String url, Map<String, String> headers) {
		File dir = StoreConfig.getPublicDir(StoreConfig.emotionDirPath);
		File file = new File(dir, "EmShop_" + fileName);
		// Bytes go to a _tmp file first, so the final name is never written partially.
		File tmp = new File(dir, "EmShop_" + fileName + "_tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			if (!dir.isDirectory() && !dir.mkdirs()) {
				return null;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// Any status other than 200 ends the load with no file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				PrinofenLog.error(TAG, "download " + url + ": " + conn.getResponseCode());
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Closed and nulled before the rename, so the data is flushed and the finally block
			// does not close it a second time.
			out.close();
			out = null;
			return tmp.renameTo(file) ? file.getAbsolutePath() : null;
		} catch (IOException e) {
			PrinofenLog.error(TAG, "download " + url + ": " + e);
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
			// After a successful rename tmp no longer exists; after any failure this removes the
			// partial file.
			if (tmp.exists()) {
				tmp.delete();
			}
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Forgets the loads going on, so that their urls may be asked for again.
	 */
	public void clearCache() {
		// Downloads already queued still run and report; clearing only lets the same url be queued
		// again.
		synchronized (loading) {
			loading.clear();
		}
	}

	public void shutdown() {
		// Queued downloads are dropped and the worker is interrupted; after this the executor
		// accepts no more loads.
		executor.shutdownNow();
	}
}
