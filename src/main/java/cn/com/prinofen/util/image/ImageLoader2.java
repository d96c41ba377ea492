/*
 * Loads images into views asynchronously, first from a disk cache and, on a miss, over HTTP.
 * loadImage queues a CacheLookupTask on a single-thread executor. When that task finds no usable
 * cached file, it queues a DownloadTask on a three-thread executor. The DownloadTask holds a
 * per-uri lock from ImageCache2, checks the cache again, downloads, then decodes the new file. A
 * decoded bitmap is shown on the main thread only while ImageCache2's view-to-uri map still binds
 * the view to this uri. LoadOption carries the settings and is mutated as tasks run, since
 * filePath is written and cleared; all decodes share one static lock and all processor calls
 * another.
 */
package cn.com.prinofen.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.http.HttpClient2;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.util.ImageCache2;
import cn.com.prinofen.util.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoader2 {

	private static ImageLoader2 instance;
	/**
	 * Guards the lazy creation of the singleton, so only one pair of executors exists
	 * process-wide.
	 */
	private static Object lock = new Object();
	/**
	 * Core and maximum size are both 1, so cache lookups run one at a time. Tasks that wait in the
	 * queue are taken in compareTo order, which puts the newest first.
	 */
	private final ThreadPoolExecutor cacheExecutor = new ThreadPoolExecutor(1, 1, 1000, TimeUnit.MILLISECONDS,
			new PriorityBlockingQueue<Runnable>());
	/**
	 * Three download threads share the same newest-first ordering while tasks wait.
	 */
	private final ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(3, 3, 1000, TimeUnit.MILLISECONDS,
			new PriorityBlockingQueue<Runnable>());
	/**
	 * Serializes every BitmapFactory decode across both executors; processLock likewise serializes
	 * every BitmapProcessor call.
	 */
	private static Object decodeLock = new Object();
	private static Object processLock = new Object();

	private ImageLoader2() {
	}

	public static ImageLoader2 getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new ImageLoader2();
			}
		}
		return instance;
	}

	/**
	 * Returns at once; all disk, network and decode work happens on the executors.
	 */
	public void loadImage(Context context, String uri, WeakReference<View> viewRef, LoadOption option) {
		this.cacheExecutor.execute(new CacheLookupTask(context, uri, viewRef, option));
	}

	/**
	 * Builds a GET with a default Accept header, then applies the caller's headers after it, and
	 * sends it with keep-alive through the proxy NetworkUtil picks for the context.
	 */
	public static HttpResponse2 request(Context context, HttpClient2 client, String uri, Map<String, String> headers)
			throws IOException {
		HttpRequest2 request = new HttpRequest2(uri, HttpRequest2.GET);
		request.setHeader("Accept", "*/*");
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				request.setHeader(entry.getKey(), entry.getValue());
			}
		}

		request.setKeepAlive(true);

		return client.execute(request, NetworkUtil.getProxy(context));
	}

	/**
	 * Downloads into the disk cache under a digest name and returns true only when a body was
	 * written and renamed into place. Any exception is printed and yields false.
	 */
	public static boolean downloadImage(Context context, HttpClient2 client, String uri, LoadOption option) {
		if (uri == null) {
			return false;
		}
		InputStream in = null;
		BufferedOutputStream out = null;
		long time = System.currentTimeMillis();
		BufferedWriter bufferedWriter = null;
		try {
			// Uris not starting with "http" are not fetched, so the method returns false.
			if (uri.startsWith("http")) { // 在线下载
				String fileName = null;
				// This naming rule must match loadCachedBitmap, or a downloaded file is never
				// found. When option.uri is non-empty its encoded digest is used, otherwise the
				// digest of option.fileName.
				if (option.uri != null && !"".equals(option.uri)) {
					fileName = FileDigest.digest(NetworkUtil.encodeUrl(option.uri));
				} else {
					fileName = FileDigest.digest(option.fileName);
				}

				HttpResponse2 response = request(context, client, uri, option.requestHeader);
				response.connect();
				int code = response.getStatusCode();
				// A 200 streams the body; a 404 stores the literal bytes "404" as the file. Any
				// other code leaves in null and falls through to false.
				if (code == HttpURLConnection.HTTP_OK) {
					in = response.getInputStream();
				} else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
					in = new ByteArrayInputStream("404".getBytes());
				}
				if (in != null) {
					// Writing goes to a "_tmp" sibling first, so a reader looking up the final
					// name never sees a partial download.
					File pathFile = new File(option.diskCachePath, fileName + "_tmp");
					File file = new File(option.diskCachePath, fileName);

					FileUtil.prepareFile(pathFile);

					in = new BufferedInputStream(in);
					out = new BufferedOutputStream(new FileOutputStream(pathFile));

					int total = 0;
					byte data[] = new byte[2048];
					int count;
					while ((count = in.read(data)) != -1) {
						total += count;
						out.write(data, 0, count);
					}
					out.flush();
					if (in != null) {
						in.close();
					}
					out.flush();

					// 先解码一次,随后回收
					Bitmap bitmap = ImageLoader2.decodeBitmap(pathFile.getAbsolutePath(), option, true);
					if (bitmap != null) {
						bitmap.recycle();
					}

					// 处理版本类图片
					if (option.imageVersion != null) {
						// The version sidecar sits next to the final file and is read back by
						// loadCachedBitmap. FileWriter truncates it, so only the latest version is
						// kept.
						File versionFile = new File(file.getAbsolutePath() + "_version");
						if (!versionFile.exists()) {
							versionFile.createNewFile();
						}
						bufferedWriter = new BufferedWriter(new FileWriter(versionFile));
						bufferedWriter.write(option.imageVersion);
						bufferedWriter.flush();
					}

					// The rename runs after the body and the version file are written, making the
					// final name appear last.
					File newPathFile = new File(pathFile.getAbsolutePath());
					if (newPathFile.exists()) {
						newPathFile.renameTo(file);
					}

					// The callback receives the final path rather than the temp path.
					if (option.downloadCallback != null) {
						option.downloadCallback.onDownloaded(file.getAbsolutePath());
					}

					long currentTime = System.currentTimeMillis();
					long delta = currentTime - time;
					PrinofenLog.info("===>", "下载耗时：" + delta);

					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in, out, bufferedWriter);
		}

		return false;
	}

	/**
	 * Variant used for the "caiyun" version: it writes straight to option.fileName as given, with
	 * no digest, temp file, version sidecar or callback. Failures are logged and return false.
	 */
	public static boolean downloadThumbnail(Context context, HttpClient2 client, String uri, LoadOption option) {
		if (uri == null) {
			return false;
		}
		long time = System.currentTimeMillis();
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			if (uri.startsWith("http")) { // 在线下载
				String fileName = option.fileName;

				HttpResponse2 response = request(context, client, uri, option.requestHeader);
				response.connect();
				int code = response.getStatusCode();
				if (code == HttpURLConnection.HTTP_OK) {
					in = response.getInputStream();
				} else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
					in = new ByteArrayInputStream("404".getBytes());
				}
				if (in != null) {
					File file = new File(option.diskCachePath, fileName);

					FileUtil.prepareFile(file);

					in = new BufferedInputStream(in);
					out = new BufferedOutputStream(new FileOutputStream(file));

					int total = 0;
					byte data[] = new byte[2048];
					int count;
					while ((count = in.read(data)) != -1) {
						total += count;
						out.write(data, 0, count);
					}
					out.flush();
					if (in != null) {
						in.close();
					}
					out.flush();

					// 先解码一次,随后回收
					Bitmap bitmap = ImageLoader2.decodeBitmap(file.getAbsolutePath(), option, true);
					if (bitmap != null) {
						bitmap.recycle();
					}

					long currentTime = System.currentTimeMillis();
					long delta = currentTime - time;
					PrinofenLog.info("dev", "下载缩略图耗时：" + delta);

					return true;
				}
			}
		} catch (Exception e) {
			PrinofenLog.info("dev", "下载缩略图：" + e.getMessage());
		} finally {
			closeQuietly(in, out);
		}
		return false;
	}

	/**
	 * Looks up and decodes the cached file, checks its version, and, while the view is still bound
	 * to uri, caches the bitmap and posts it for display. It returns the bitmap only when valid,
	 * so a null tells the caller to download.
	 */
	public static Bitmap loadCachedBitmap(WeakReference<View> viewRef, String uri, LoadOption option) {
		BufferedReader bufferedReader = null;
		try {
			File file = null;
			// A path remembered from an earlier call wins; otherwise the path is rebuilt with the
			// same digest rule downloadImage uses.
			if (option.filePath != null) {
				file = new File(option.filePath);
			} else {
				String fileName;
				if (option.uri != null && !"".equals(option.uri)) {
					fileName = FileDigest.digest(NetworkUtil.encodeUrl(option.uri));
				} else {
					fileName = FileDigest.digest(option.fileName);
				}
				file = new File(option.diskCachePath, fileName);
			}

			if (file.exists()) {
				// The path is remembered on the shared option so later calls skip the digest.
				option.filePath = file.getAbsolutePath();
				Bitmap bitmap = ImageLoader2.decodeBitmap(file.getAbsolutePath(), option, false);
				if (bitmap != null) {
					boolean isBitmapUsed = false;
					boolean isValid = false;

					View view = viewRef.get();

					// An imageVersion that is null, empty or "0" needs no check. Any other value
					// must equal the first line of the "_version" sidecar, for example "3" against
					// a sidecar holding "3".
					if (option.imageVersion == null || "".equals(option.imageVersion)
							|| "0".equals(option.imageVersion)) {
						isValid = true;
					} else {
						File versionFile = new File(option.filePath + "_version");

						if (versionFile.exists()) {
							bufferedReader = new BufferedReader(new FileReader(versionFile));

							String line = bufferedReader.readLine();
							if (line != null && line.equals(option.imageVersion)) {
								isValid = true;
							} else {
								// Clearing filePath makes the next lookup recompute the digest
								// path instead of reusing a stale one.
								option.filePath = null;
								isValid = false;
							}
						} else {
							option.filePath = null;
							isValid = false;
						}
					}

					if (view != null) {
						final Map<Integer, String> viewUrls = ImageCache2.getInstance().getViewUrls();
						String tag = viewUrls.get(view.hashCode());
						// The view may have been rebound to another uri since the task started;
						// the bitmap is used only if the map still points this view at uri.
						if (tag != null && uri.equals(tag)) {
							if (isValid) {
								// The memory-cache key combines fileName and imageVersion, so a
								// new version does not hit an old entry.
								ImageCache2.getInstance().getMemoryCache().put(option.fileName + "_" + option.imageVersion, bitmap);
							}

							final boolean finalFlag = isValid;

							final Bitmap bitmapToShow = bitmap;
							// View updates must run on the main thread. The binding is checked
							// again there because it may change before the Runnable runs.
							new Handler(Looper.getMainLooper()).post(new Runnable() {

								@Override
								public void run() {
									String finalTag = viewUrls.get(view.hashCode());
									if (finalTag != null && uri.equals(finalTag)) {
										if (finalFlag) {
											// The binding is dropped only for a valid image. A
											// stale one is shown for the moment but stays bound,
											// so the later download can still display into this
											// view.
											viewUrls.remove(view.hashCode());
										}
										option.display(view, bitmapToShow);
									}
								}
							});

							isBitmapUsed = true;
						}
					}

					// A bitmap that was not handed to a view is recycled here only when it is
					// stale; a valid one is returned to the caller unrecycled.
					if (!isBitmapUsed && !isValid) {
						bitmap.recycle();
					}

					if (isValid) {
						return bitmap;
					} else {
						return null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(bufferedReader);
		}

		return null;
	}

	/**
	 * Path used for the "caiyun" version: it decodes only an explicit option.filePath and posts it
	 * to a still-bound view. It returns null on every path.
	 */
	public static Bitmap loadLocalBitmap(WeakReference<View> viewRef, String uri, LoadOption option) {
		File file = null;
		try {
			if (option.filePath != null) {
				file = new File(option.filePath);
			}

			if (file != null && file.exists()) {
				option.filePath = file.getAbsolutePath();

				Bitmap bitmap = ImageLoader2.decodeBitmap(file.getAbsolutePath(), option, false);
				if (bitmap != null) {
					boolean isBitmapUsed = false;

					View view = viewRef.get();

					if (view != null) {
						final Map<Integer, String> viewUrls = ImageCache2.getInstance().getViewUrls();
						String tag = viewUrls.get(view.hashCode());
						if (tag != null && uri.equals(tag)) {
							// Unlike loadCachedBitmap, the memory-cache key here is fileName
							// alone.
							ImageCache2.getInstance().getMemoryCache().put(option.fileName, bitmap);
							new Handler(Looper.getMainLooper()).post(new Runnable() {

								@Override
								public void run() {
									String finalTag = viewUrls.get(view.hashCode());
									if (finalTag != null && uri.equals(finalTag)) {
										option.display(view, bitmap);
									}
								}
							});

							isBitmapUsed = true;
						}
					}

					if (!isBitmapUsed) {
						bitmap.recycle();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Decodes with a downscale factor chosen from loadMaxWidth and loadMaxHeight, then runs the
	 * optional processor. It returns null if decoding fails.
	 */
	public static Bitmap decodeBitmap(String filePath, LoadOption option, boolean checkWidthAndHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// A bounds-only pass fills outWidth and outHeight without allocating pixels. When the file
		// cannot be read these stay negative, and scale then clamps to 1.
		decodeFile(filePath, opts);
		int rawWidth = opts.outWidth;
		int rawHeight = opts.outHeight;
		// Integer division per axis, then the larger factor is kept. Example: a 1000x2000 image
		// with 320x640 gives max(3, 3) = 3. A zero limit throws ArithmeticException.
		int scale = Math.max(rawWidth / option.loadMaxWidth, rawHeight / option.loadMaxHeight);
		if (scale < 1) {
			scale = 1;
		}
		opts = new BitmapFactory.Options();
		if (scale > 1) {
			opts.inSampleSize = scale;
		} else {
			// The purgeable and shared-input options and the 16 KB temp buffer are set only for
			// unscaled decodes.
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inTempStorage = new byte[16 * 1024];
		}

		Bitmap bitmap = decodeFile(filePath, opts);
		if (bitmap != null) {
			if (option.processor != null) {
				// The processor is skipped for the "caiyun" version, so those bitmaps stay as
				// decoded.
				if (!"caiyun".equals(option.imageVersion)) {
					synchronized (processLock) {
						bitmap = option.processor.process(bitmap);
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Every BitmapFactory decode passes through here under decodeLock. A decode exception is
	 * logged and gives null.
	 */
	public static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		synchronized (decodeLock) {
			try {
				bitmap = BitmapFactory.decodeFile(path, opts);
			} catch (Exception e) {
				PrinofenLog.info(ImageLoader2.class.getName(), e.toString());
			}
		}
		return bitmap;
	}

	/**
	 * Closes each non-null argument in turn; an IOException from one is printed and the rest are
	 * still closed.
	 */
	private static void closeQuietly(Closeable... closeables) {
		for (Closeable closeable : closeables) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	/**
	 * Cache-only step of a load. It runs on cacheExecutor and hands off to a DownloadTask when no
	 * bitmap comes back.
	 */
	public class CacheLookupTask implements Comparable, Runnable {

		private final WeakReference<View> viewRef;

		private final LoadOption option;

		private final String uri;

		private final Context context;

		/**
		 * Creation time drives queue order; newer tasks sort ahead of older ones.
		 */
		private final long createdTime;

		private CacheLookupTask(Context context, String uri, WeakReference<View> viewRef, LoadOption option) {
			this.context = context;
			this.uri = uri;
			this.viewRef = viewRef;
			this.option = option;
			this.createdTime = System.currentTimeMillis();
		}

		public int compareTo(Object o) {
			return compareCreated((CacheLookupTask) o);
		}

		public void run() {
			ReentrantLock lock = ImageCache2.getInstance().getLock(uri);
			Bitmap bitmap = null;
			// If a DownloadTask already holds this uri's lock, the cache read is skipped and a
			// download is queued. That task waits on the lock and checks the cache again before
			// fetching.
			if (option.userCache && !lock.isLocked()) {
				if ("caiyun".equals(option.imageVersion)) {
					bitmap = loadLocalBitmap(viewRef, uri, option);
				} else {
					bitmap = loadCachedBitmap(viewRef, uri, option);
				}
			}

			// The listener is not called before a download; it is called here when a bitmap was
			// found, or with null when uri is null.
			if (bitmap == null && uri != null) {
				downloadExecutor.execute(new DownloadTask(context, uri, viewRef, option));
			} else {
				if (option.listener != null) {
					option.listener.onLoadingComplete(uri, viewRef.get(), bitmap);
				} else {
					if (bitmap != null && bitmap.isRecycled()) {
					}
				}
			}
		}

		/**
		 * Returns 1 when this task is older, so the newer one is the smaller element and is taken
		 * first. For instance, a task made at t=100 compared to one made at t=200 returns 1, so
		 * the t=200 task runs first.
		 */
		public int compareCreated(CacheLookupTask o) {
			if (this.createdTime < o.createdTime) {
				return 1;
			}

			if (this.createdTime > o.createdTime) {
				return -1;
			}

			return 0;
		}
	}

	/**
	 * Download step of a load, run on downloadExecutor under the uri's lock.
	 */
	public class DownloadTask implements Comparable, Runnable {

		private final WeakReference<View> viewRef;

		private final LoadOption option;

		private final HttpClient2 client;

		private final String uri;

		private final Context context;

		private final long createdTime;

		private DownloadTask(Context context, String uri, WeakReference<View> viewRef, LoadOption option) {
			this.context = context;
			this.uri = uri;
			this.viewRef = viewRef;
			this.option = option;
			// Each task gets its own HttpClient2.
			this.client = new HttpClient2();
			this.createdTime = System.currentTimeMillis();
		}

		public int compareTo(Object o) {
			return compareCreated((DownloadTask) o);
		}

		@Override
		public boolean equals(Object o) {
			try {
				if (o == null) {
					return super.equals(o);
				}

				DownloadTask that = (DownloadTask) o;
				WeakReference<View> otherView = that.viewRef;
				if (viewRef != null && otherView != null) {
					return viewRef.get() == otherView.get();
				} else {
					return super.equals(o);
				}
			} catch (Exception e) {
			}
			return super.equals(o);
		}

		public void run() {
			ReentrantLock lock = ImageCache2.getInstance().getLock(uri);

			// Holding the per-uri lock serializes downloads of the same uri, so a second task
			// waits and then finds the first one's file in the cache.
			lock.lock();
			try {

			Bitmap bitmap = null;
			// An earlier task for the same uri may have filled the cache while this one waited.
			if (this.option.userCache) {
				if ("caiyun".equals(option.imageVersion)) {
					bitmap = loadLocalBitmap(viewRef, uri, option);
				} else {
					bitmap = loadCachedBitmap(viewRef, uri, option);
				}
			}

			if (bitmap == null && uri != null) {
				boolean isSuccess = false;
				if ("caiyun".equals(option.imageVersion)) {
					isSuccess = downloadThumbnail(context, client, uri, option);
				} else {
					isSuccess = downloadImage(context, client, uri, option);
				}
				// After a successful download the file is read through the same path a cache hit
				// uses, so version checks and view binding apply to it too.
				if (isSuccess) {
					if ("caiyun".equals(option.imageVersion)) {
						bitmap = loadLocalBitmap(viewRef, uri, option);
					} else {
						bitmap = loadCachedBitmap(viewRef, uri, option);
					}
				}

			}

			// The listener hears exactly one outcome: failure when no bitmap resulted, otherwise
			// completion.
			if (option.listener != null) {
				if (bitmap == null) {
					option.listener.onLoadingFailed(uri, viewRef.get(), "load fail");
				} else {
					option.listener.onLoadingComplete(uri, viewRef.get(), bitmap);
				}
			} else {
				if (bitmap != null && bitmap.isRecycled()) {
				}
			}

			} finally {
				lock.unlock();
			}
		}

		/**
		 * Same newest-first ordering as CacheLookupTask.compareCreated.
		 */
		public int compareCreated(DownloadTask o) {
			if (this.createdTime < o.createdTime) {
				return 1;
			}

			if (this.createdTime > o.createdTime) {
				return -1;
			}

			return 0;
		}
	}

}
