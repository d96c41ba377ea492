/*
 * Runs a singleton shop for "Em packages" on Android. It sets up storage under the app's external
 * files directory and releases the bundled HTML and one preset package from assets when they are
 * missing. It keeps per-file reference counts to trim cached downloads, and drives a WebView that
 * loads local HTML pages and talks back through a JavaScript bridge. Packages are downloaded one
 * at a time on a dedicated HandlerThread, resuming partial files and falling back to a server
 * relay URL, then unzipped and registered. init must succeed before the download, bridge and view
 * calls; uninit saves the reference counts and stops the worker threads.
 */
package cn.com.prinofen.expression.shop;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

/**
 * The constructor is private, so getInstance is the only way to get the object; every bridge call
 * and download task works on this one shared state.
 */
public class FeixinEmShop implements IFeixinEmShop {
	/**
	 * Created on the first getInstance call; nothing in this class resets it to null.
	 */
	private static FeixinEmShop mInstance = null;
	private String mBaseUrl = "not init ";
	private FxEmContext mContext;
	private IFeixinCallback mFeixinCallback;
	private WebView mWebView = null;
	/**
	 * A javascript: URL that onPageFinished runs once the page set up by setEmShopView has loaded;
	 * null means there is nothing to run.
	 */
	private String parameterUrl = null;
	/**
	 * Last view type set by setEmShopView or changeWebView; LoadHtmlContent checks it to choose
	 * the cached-list path.
	 */
	private int mViewType = 0;
	private String mServerIp;
	/**
	 * Volatile because uninit sets it on the caller's thread while the download thread reads it
	 * between chunks.
	 */
	private volatile boolean mExit = false;
	/**
	 * One bridge object is registered under the name "FeixinEmShop" in every WebView passed to
	 * setWebView.
	 */
	private final FeixinEmShopWebInterface mIEmShopWeb = new FeixinEmShopWebInterface();

	/**
	 * Built lazily on the main looper, because loadWebViewUrlOnUIThread is called from the
	 * download thread and bridge threads.
	 */
	private Handler mUIHandler;

	private int mVipLv = 0;

	private final Object mRedVipLvLock = new Object();
	/**
	 * Set to -1 by InitUserInfo, to 1 by setRedVipLv, and to the page's value by ConfirmRedVip;
	 * GetRedVipLv reads it under mRedVipLvLock.
	 */
	private int mRedVipLv = 0;

	/**
	 * Ids of queued or running downloads, guarded by synchronizing on the set itself; removing an
	 * id is the cancel signal that downloadPkg checks before each read.
	 */
	private Set<String> mDownloadingPkgs;
	/**
	 * A single thread, so queued DownloadTasks run one after another in request order.
	 */
	private HandlerThread mDownloadThread;
	/**
	 * Created lazily by downloadEmPkg on mDownloadThread's looper; uninit sets it back to null so
	 * a later init gets a handler on the new thread.
	 */
	private Handler mDownloadHandler;

	private String mUserToken;
	private String mUserId;

	private String mEmShopUserPath;
	private String mEmShopPath;
	private EmPkgsInfo mEmPkgsInfo;
	private VersionManager mVersionManager;
	private NetResDownloader mNetResDownloader;
	private NetResDownloader mHtmlContentDownloader;
	/**
	 * Folder for page content fetched by LoadHtmlContent and LoadIndexListContent; its size counts
	 * toward the cache limit applied in init.
	 */
	private String mHtmlContentCachePath;
	/**
	 * Set by the bridge's ChangeWebView only for EVT_EMDETAIL, then passed to LoadEmDetail in the
	 * page.
	 */
	private String mDetailUrl;
	/**
	 * Set by the bridge's ChangeWebView for every view type; setEmShopView loads it directly for
	 * EVT_CHARGE.
	 */
	private String mCurrrentUrl;
	/**
	 * Serializes the background threads of LoadIndexListContent, so two list refreshes never
	 * download, delete and rename the same cache file at once.
	 */
	private final Object mLoadIndexListThreadLock = new Object();

	private String mResRefCountPath;

	/**
	 * Maps a cached file path to how many times it was delivered; persisted as JSON of the form
	 * {"rec":[{"path":...,"refCount":...}]}.
	 */
	private Map<String, Integer> mResRefCountRec;

	private boolean mInit = false;
	/**
	 * Starts as IEC_FAILED and is reset to IEC_OK at the start of each init that gets past the
	 * mInit check; InitUserInfo returns it.
	 */
	private int mInitErrorCode = IEC_FAILED;
	private String mInitUnknownErrorMessage = null;

	public boolean ismInit() {
		return mInit;
	}

	public void setmInit(boolean mInit) {
		this.mInit = mInit;
	}

	public int getInitErrorCode() {
		return mInitErrorCode;
	}

	public String getInitUnknownErrorMessage() {
		return mInitUnknownErrorMessage;
	}

	/**
	 * Creates the single instance on the first call; later calls return the same object.
	 */
	public static FeixinEmShop getInstance() {
		if (mInstance == null) {
			mInstance = new FeixinEmShop();
		}

		return mInstance;
	}

	public String getEmShopPath() {
		return mEmShopPath;
	}

	public String getEmShopUserPath() {
		return mEmShopUserPath;
	}

	private FeixinEmShop() {

	}

	/**
	 * Uses the downloader created by a successful init, so it needs init first; results are only
	 * shown as a toast and a log line.
	 */
	public void downloadNetRes(String resUrl) {
		mNetResDownloader.download(resUrl, new NetResDownloader.ICallback() {

			@Override
			public void onDownloaded(String resUrl, String localPath) {
				Toast.makeText(mContext.ctx,
						"download ok " + resUrl + ", " + localPath,
						Toast.LENGTH_SHORT).show();
				Log.d("netresdownloader", "download ok " + resUrl + ", "
						+ localPath);
			}

			@Override
			public void onDownloadError(String resUrl, Exception e) {
				Toast.makeText(mContext.ctx, "download error " + resUrl,
						Toast.LENGTH_SHORT).show();
				Log.d("netresdownloader", "download error " + resUrl
						+ e.toString());
			}

		}, true);
	}

	/**
	 * WebView calls must run on the main thread, so the load is posted to the main looper.
	 * mWebView is checked when the runnable runs, so a load queued before goBack or leave is
	 * dropped. Without a context, the URL is silently discarded.
	 */
	public void loadWebViewUrlOnUIThread(final String url) {
		if (mUIHandler == null) {
			if (mContext != null && mContext.ctx != null) {
				mUIHandler = new Handler(mContext.ctx.getMainLooper());
			}
		}

		if (mUIHandler != null) {
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mWebView != null) {
						mWebView.loadUrl(url);
						Log.d("loadwebviewurl", url);
					}
				}
			});
		}

	}

	/**
	 * Calls the WebView directly, so it is for callers already on the main thread.
	 */
	public void loadWebViewUrl(final String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
			Log.d("loadwebviewurl", url);
		}
	}

	/**
	 * Synchronized because downloader callbacks on different threads call it. A path not yet in
	 * the map starts from 0: the first call stores 1 and the second stores 2.
	 */
	public synchronized void addResRefCount(String resLocalPath) {
		Integer refCount = mResRefCountRec.get(resLocalPath);

		if (refCount == null) {
			refCount = 0;
		}

		mResRefCountRec.put(resLocalPath, refCount + 1);
	}

	/**
	 * Runs only for a package that is not installed. It copies the zip from assets if it is absent
	 * and unzips it into mEmShopPath unless the folder named like the zip without ".zip" already
	 * exists. It then registers the package, so a partly finished earlier run is completed instead
	 * of repeated.
	 */
	private void releasePreEmPkg(String pkgId) throws IOException {
		if (!mEmPkgsInfo.EmPkgIsInstalled(pkgId)) {
			File pkgZipFile = new File(getPkgPath(pkgId));
			if (!pkgZipFile.exists())
				Util.releaseAssetsFile(mContext.ctx, pkgZipFile.getName(),
						pkgZipFile.getAbsolutePath());

			// strip the ".zip" suffix
			String unzippedDir = pkgZipFile.getAbsolutePath().substring(0,
					pkgZipFile.getAbsolutePath().length() - 4);

			if (!(new File(unzippedDir).exists())) {
				Util.unzipfile(pkgZipFile.getAbsolutePath(), mEmShopPath);
			}

			EmPackagef epi = mEmPkgsInfo.getPkgInfo(pkgId);

			// After unzipping, a missing package record becomes an IOException, which InitUserInfo
			// turns into IEC_FAILED.
			if (epi == null) {
				throw new IOException(
						"Cann't find empackage info with pkgid = " + pkgId);
			}

			mEmPkgsInfo.addEmPkg(epi);
		}

	}

	/**
	 * Replaces the map on every call. A file that Util cannot read gives an empty map. An entry
	 * without "path" or "refCount" throws IllegalStateException out of init.
	 */
	public void readResRefCountRec() {
		mResRefCountRec = new HashMap<String, Integer>();
		JSONObject jso = Util.readJSONObject(mResRefCountPath);
		try {
			if (jso != null) {
				JSONArray arr = jso.getJSONArray("rec");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					String path = obj.getString("path");
					int refCount = obj.getInt("refCount");
					mResRefCountRec.put(path, refCount);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An empty or missing map writes nothing, so a file saved earlier keeps its old content.
	 */
	public void writeResRefCountRec() {
		if (mResRefCountRec != null && mResRefCountRec.size() > 0) {
			JSONObject recs = new JSONObject();
			JSONArray arr = new JSONArray();
			try {
				for (Map.Entry<String, Integer> me : mResRefCountRec.entrySet()) {
					JSONObject obj = new JSONObject();
					obj.put("path", me.getKey());
					obj.put("refCount", me.getValue());
					arr.put(obj);
				}
				recs.put("rec", arr);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			Util.writeJSONObject(recs, mResRefCountPath);
		}
	}

	/**
	 * sizeByBytes is how much to free. Entries sorted by ascending count are deleted until the
	 * running total is covered. Example: freeing 3,000,000 with a (count 1, 2,000,000 bytes) and b
	 * (count 3, 2,000,000 bytes) deletes a, leaving 1,000,000, then b. Only files recorded in the
	 * map can be deleted. An entry whose file is already gone is dropped from the map without
	 * reducing the amount.
	 */
	public void clearCacheBySpaceCount(long sizeByBytes) {
		if (sizeByBytes <= 0)
			return;

		List<Map.Entry<String, Integer>> resList = new ArrayList<Map.Entry<String, Integer>>();
		for (Map.Entry<String, Integer> me : mResRefCountRec.entrySet()) {
			resList.add(me);
		}

		// least referenced resources are deleted first
		Collections.sort(resList, new Comparator<Map.Entry<String, Integer>>() {

			@Override
			public int compare(Map.Entry<String, Integer> me0, Map.Entry<String, Integer> me1) {
				return me0.getValue() - me1.getValue();
			}

		});

		for (int i = 0; i < resList.size() && sizeByBytes > 0; i++) {
			String filePath = resList.get(i).getKey();
			File f = new File(filePath);
			if (f.exists()) {
				sizeByBytes -= f.length();
				f.delete();
			}

			mResRefCountRec.remove(filePath);
		}
	}

	/**
	 * Needs mEmShopPath and mContext from init. It resets the VIP levels, points the user folder
	 * at mEmShopPath plus the user id, and treats a missing user folder as a first start. On a
	 * first start it checks free space against the bundled zip's size before releasing that preset
	 * package. It returns mInitErrorCode, which init has just set to IEC_OK.
	 */
	public int InitUserInfo(String usertoken, String userid) {
		mUserToken = usertoken;
		mUserId = userid;
		mVipLv = 0;
		mRedVipLv = -1;
		boolean firstStart = false;

		// Example: mEmShopPath "/x/EmShop/" and user id "123" give "/x/EmShop/123/".
		mEmShopUserPath = mEmShopPath + mUserId + "/";
		File userPath = new File(mEmShopUserPath);
		if (!userPath.exists()) {
			userPath.mkdirs();
			firstStart = true;
		}

		try {
			// EmPkgsInfo is rebuilt for each user, so the package queries below reflect the user
			// set here.
			mEmPkgsInfo = new EmPkgsInfo(mEmShopPath, mEmShopUserPath);

			if (firstStart) {
				long relSize = Util.getAssetsFileLength(mContext.ctx,
						"81386935789004" + ".zip");

				long sdcardFreeSpace = Util.getSdcardFreeSpace();

				if (sdcardFreeSpace < relSize) {
					return mInitErrorCode = IEC_LESS_EXTERNAL_STORAGE;
				}

				releasePreEmPkg("81386935789004");
			}
		} catch (ParserConfigurationException e) {
			mInitErrorCode = IEC_FAILED;
			mInitUnknownErrorMessage = e.getMessage();
			return mInitErrorCode;
		} catch (IOException e) {
			mInitErrorCode = IEC_FAILED;
			mInitUnknownErrorMessage = e.getMessage();
			return mInitErrorCode;
		}

		return mInitErrorCode;
	}

	/**
	 * Returns 0 at once if already initialized, 1 on success, and an IEC_ error code on failure.
	 * mInit stays false after a failure, so init can be called again.
	 */
	@Override
	public int init(String usertoken, String server_ipport, String myNo,
			FxEmContext ctx, IFeixinCallback callback) {
		if (mInit) {
			return 0;
		}

		mExit = false;
		mContext = ctx;
		mFeixinCallback = callback;
		mServerIp = server_ipport;
		mInitErrorCode = IEC_OK;
		mInitUnknownErrorMessage = null;

		mDownloadingPkgs = new HashSet<String>();

		// Android returns null here when shared storage is not available.
		File sdcardDirectory = mContext.ctx.getExternalFilesDir(null);

		if (sdcardDirectory == null) {
			mInitErrorCode = IEC_NO_EXTERNAL_STORAGE;
			return mInitErrorCode;
		}

		mEmShopPath = sdcardDirectory.getAbsolutePath() + "/EmShop/";
		mBaseUrl = "file://" + mEmShopPath + "Html" + '/';

		String netResPath = mEmShopPath + "/Html/" + "images/cache";

		mHtmlContentCachePath = mEmShopPath + "/Cache";

		mResRefCountPath = mEmShopPath + "/resrefcount.dat";

		// Must run before the cache trim below, which walks mResRefCountRec.
		readResRefCountRec();

		// Example: 8,000,000 plus 5,000,000 bytes of cache asks clearCacheBySpaceCount to free
		// 3,000,000; a total under the limit gives a negative amount, and the trim returns at
		// once.
		long netResPathSize = Util.getFolderSize(new File(netResPath));
		long htmlResPathSize = Util.getFolderSize(new File(mHtmlContentCachePath));

		// keep the caches below about 10 MB
		clearCacheBySpaceCount(netResPathSize + htmlResPathSize - 10000000L);

		File file = new File(mEmShopPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		int initResult = 0;

		try {
			// Its IOException and ParserConfigurationException are both reported as IEC_FAILED
			// with the exception message.
			mVersionManager = new VersionManager(mContext.ctx, mEmShopPath,
					mServerIp);

			// release the bundled html when it is missing or older than 7000
			if (!mVersionManager.localVersionExist()
					|| Integer.parseInt(mVersionManager.getLocalVersion()) < 7000) {
				long relSize = Util.getAssetsFileLength(mContext.ctx,
						"html.zip");

				long sdcardFreeSpace = Util.getSdcardFreeSpace();

				if (sdcardFreeSpace < relSize) {
					return mInitErrorCode = IEC_LESS_EXTERNAL_STORAGE;
				}

				mVersionManager.releaseLocalVersion();
			}
		} catch (ParserConfigurationException e) {
			mInitErrorCode = IEC_FAILED;
			mInitUnknownErrorMessage = e.getMessage();
			return mInitErrorCode;
		} catch (IOException e) {
			mInitErrorCode = IEC_FAILED;
			mInitUnknownErrorMessage = e.getMessage();
			return mInitErrorCode;
		}

		// The user folder and preset package are set up only after the shared HTML release has
		// succeeded.
		initResult = InitUserInfo(usertoken, myNo);

		if (initResult == IEC_OK) {
			// The version check runs off the caller's thread; its exceptions are only printed and
			// do not affect the init result.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						if (mVersionManager != null) {
							mVersionManager.versionCheck();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}).start();

			// Two downloaders: one for page images in the Html cache folder and one for page
			// content in mHtmlContentCachePath.
			mNetResDownloader = new NetResDownloader();
			mNetResDownloader.init(this.mContext.ctx, netResPath, netResPath);

			mHtmlContentDownloader = new NetResDownloader();
			mHtmlContentDownloader.init(this.mContext.ctx,
					mHtmlContentCachePath, mHtmlContentCachePath);

			// Started here and stopped by uninit; downloadEmPkg binds its handler to this thread's
			// looper.
			mDownloadThread = new HandlerThread("feixinemshop_download");
			mDownloadThread.start();

			mInit = true;
			// Replaces the IEC_OK value, so callers see 1 on success.
			initResult = 1;
		}

		return initResult;
	}

	/**
	 * Each notifier below tells the host callback, if one is set, and most also call a function in
	 * the page through the main thread.
	 */
	private void onDownloadPkg(String pkgId) {
		if (mFeixinCallback != null) {
			mFeixinCallback.onStartDownloadEmPackage(pkgId);
		}

		loadWebViewUrlOnUIThread("javascript:onDownloadEmPackage('" + pkgId
				+ "');");
	}

	/**
	 * Only the host is told here; the page hears about it from onInstalledPkg after unzipping.
	 */
	private void onDownloadedPkg(String pkgId) {
		if (mFeixinCallback != null) {
			mFeixinCallback.onDownloadCompleteEmPackage(pkgId);
		}
	}

	private void onDownloadingPkg(String pkgId, int progress) {
		if (mFeixinCallback != null) {
			mFeixinCallback.onDownloadProgressEmPackage(pkgId, progress);
		}

		loadWebViewUrlOnUIThread("javascript:onDownloadingEmPackage('" + pkgId
				+ "', " + progress + ");");
	}

	/**
	 * The code is 1 for a user cancel and -1 for network or file errors; only negative codes also
	 * call the page's onLoadError.
	 */
	private void onDownloadPkgError(String pkgId, int errCode, String errMsg) {
		if (mFeixinCallback != null) {
			mFeixinCallback.onDownloadEmPackageError(pkgId, errCode, errMsg);
		}

		loadWebViewUrlOnUIThread("javascript:onDownloadedEmPackageError('"
				+ pkgId + "', " + errCode + ", '" + errMsg + "');");

		if (errCode < 0) {
			loadWebViewUrlOnUIThread("javascript:onLoadError();");
		}
	}

	private void onInstalledPkg(String pkgId) {
		if (mFeixinCallback != null) {
			mFeixinCallback.onInstallCompleteEmPackage(pkgId);
		}

		loadWebViewUrlOnUIThread("javascript:onDownloadedEmPackage('" + pkgId
				+ "');");
	}

	private void onInstallPkgError(final String pkgId, final int errCode,
			final String errMsg) {
		if (mFeixinCallback != null) {
			mFeixinCallback.onInstallEmPackageError(pkgId, errCode, errMsg);
		}

		loadWebViewUrlOnUIThread("javascript:onInstalledEmPackageError('"
				+ pkgId + "', " + errCode + ", '" + errMsg + "');");
	}

	/**
	 * Example: mEmShopPath "/x/EmShop/" and id "abc" give "/x/EmShop//abc.zip", which File
	 * resolves to "/x/EmShop/abc.zip".
	 */
	private String getPkgPath(String pkgId) {
		return mEmShopPath + "/" + pkgId + ".zip";
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The added separator keeps
	 * a sibling such as "/x/EmShopOther" from matching "/x/EmShop". Example: id "../a" resolves to
	 * "/x/a.zip" and returns false. Any IOException also returns false.
	 */
	private boolean isInsideEmShopPath(String path) {
		try {
			String base = new File(mEmShopPath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Runs on mDownloadThread. It first tries the package URL with a byte-range request. If the
	 * connection cannot be opened or set up, it repeats the download through the server relay.
	 * After a complete download it removes the id from mDownloadingPkgs and installs the package.
	 */
	private class DownloadTask implements Runnable {
		private final String mPkgId;
		private final String mUrl;

		public DownloadTask(String pkgId, String url) {
			mPkgId = pkgId;
			mUrl = url;
		}

		/**
		 * When Util's CMWAP check is true, the connection goes through Util.EMSHOP_PROXY_CMWAP.
		 * Connect and read each time out after 10 seconds.
		 */
		private HttpURLConnection makeUrlGetConnection(String urlString)
				throws IOException {
			URL dUrl = new URL(urlString);
			HttpURLConnection ret = null;

			if (Util.isNetworkConnectedByCmwap(mContext.ctx)) {
				ret = (HttpURLConnection) dUrl
						.openConnection(Util.EMSHOP_PROXY_CMWAP);
			} else {
				ret = (HttpURLConnection) dUrl.openConnection();
			}

			ret.setConnectTimeout(10000);
			ret.setReadTimeout(10000);
			ret.setDoInput(true);

			ret.setRequestMethod("GET");

			return ret;
		}

		/**
		 * readed is the number of bytes already on disk, and the body is appended after them.
		 * Example: 40,000 bytes on disk and a Content-Length of 60,000 give a total of 100,000;
		 * after one 8,192-byte chunk the progress is 48,192*100/100,000 = 48. Returns true when
		 * the total is reached or the server answers 416. It returns false after a cancel, an IO
		 * error, or an early end of stream.
		 */
		private boolean downloadPkg(HttpURLConnection conn, int readed) {
			InputStream is = null;
			OutputStream os = null;
			try {
				byte[] mBuff = new byte[8192];

				// 416: the requested range starts past the end, the file is complete
				if (conn.getResponseCode() == 416) {
					onDownloadedPkg(mPkgId);

					return true;
				} else if (!(conn.getResponseCode() >= 200
						&& conn.getResponseCode() < 300)) {
					throw new IOException(
							"Web Server response code exception with code "
									+ conn.getResponseCode());
				}

				int totalSize = readed + conn.getContentLength();
				is = conn.getInputStream();
				// Append mode keeps the bytes from earlier attempts in front of the new ones.
				os = new FileOutputStream(getPkgPath(mPkgId), true);

				while (readed < totalSize) {
					// A cancel is checked before every read, so it takes effect within one chunk.
					// Both uninit (mExit) and cancelDownloadPkg end the loop here.
					boolean cancel = false;
					if (mExit) {
						cancel = true;
					} else {
						synchronized (mDownloadingPkgs) {
							cancel = !mDownloadingPkgs.contains(mPkgId);
						}
					}
					if (cancel) {
						onDownloadPkgError(
								mPkgId,
								1,
								"downloading package " + mPkgId
										+ " canceled");

						break;
					}
					int rdSize = is.read(mBuff);
					if (rdSize != -1) {
						os.write(mBuff, 0, rdSize);
						os.flush();

						readed += rdSize;

						onDownloadingPkg(mPkgId, readed * 100 / totalSize);

						// After every chunk, each other package still in the set gets an
						// onDownloadingEmPackage call with progress 0.
						synchronized (mDownloadingPkgs) {
							for (String pkgId : mDownloadingPkgs) {
								if (!pkgId.equals(mPkgId)) {
									loadWebViewUrlOnUIThread("javascript:onDownloadingEmPackage('"
											+ pkgId + "', 0);");
								}
							}
						}
					} else {
						break;
					}
				}

				// An end of stream before the total leaves readed short, so control falls through
				// to return false; only the cancel branch reports an error itself.
				if (readed >= totalSize) {
					onDownloadedPkg(mPkgId);

					return true;
				}
			} catch (IOException e) {
				// IO errors are reported here, so callers only see false; no exception leaves this
				// method.
				onDownloadPkgError(mPkgId, -1, e.toString());
				return false;
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if (os != null)
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

			return false;
		}

		@Override
		public void run() {
			// The size of a partial zip from an earlier attempt becomes the range start, so the
			// download resumes after the bytes already on disk.
			String pkgPath = getPkgPath(mPkgId);
			File pkgFile = new File(pkgPath);
			int readed = 0;
			if (pkgFile.exists()) {
				readed = (int) (pkgFile.length());
			}

			HttpURLConnection conn = null;
			boolean couldOk = false;
			try {
				conn = makeUrlGetConnection(mUrl);
				couldOk = true;
			} catch (IOException e) {
				couldOk = false;
			}

			if (couldOk) {
				try {
					// resume from what is already on disk
					conn.setRequestProperty("range", "bytes=" + readed
							+ "-");
					conn.setRequestProperty("Accept-Encoding", "identify");
					conn.connect();

					// A plain 200 reply to a range request carries the whole file, so the partial
					// zip is deleted and counting restarts at 0; the append stream then creates a
					// fresh file.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && readed > 0) {
						// the server ignored the range, start the file again
						pkgFile.delete();
						readed = 0;
					}

					if (downloadPkg(conn, readed)) {
						synchronized (mDownloadingPkgs) {
							mDownloadingPkgs.remove(mPkgId);
						}

						// The id is removed before installing, so a later downloadEmPkg for the
						// same id is not treated as already queued.
						installEmPkg(mPkgId);
					}
				} catch (IOException e) {
					//这种情况下，应该用http请求
					couldOk = false;
				}

				// Only exceptions from opening the connection, connect or reading the response
				// code lead here, because downloadPkg handles its own IO errors.
				if (!couldOk)
					changeHttpURL();
			} else {
				changeHttpURL();
			}

			// Only the first connection is closed here; changeHttpURL closes its own.
			if (conn != null) {
				conn.disconnect();
			}

		}

		/**
		 * Fetches the same file through the server's relay. The original URL is URL-encoded into
		 * "f" and the bytes already on disk go into "s". Example: 40,000 bytes on disk give
		 * "&s=40000&l=0". The file length is read again because run may have deleted the partial
		 * file.
		 */
		private void changeHttpURL() {
			HttpURLConnection conn = null;
			try {
				String pkgPath = getPkgPath(mPkgId);
				File pkgFile = new File(pkgPath);
				int readed = 0;
				if (pkgFile.exists()) {
					readed = (int) (pkgFile.length());
				}

				conn = makeUrlGetConnection(mServerIp
						+ "/hipapi/HipapiServlet?method=download&f=" + URLEncoder.encode(mUrl, "utf-8") + "&s="+readed+"&l=0");
				conn.setRequestProperty("Accept-Encoding", "identify");
				
				conn.setRequestProperty("Connection", "keep-alive");
				conn.setRequestProperty(
						"Accept",
						"text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
				// setRequestProperty replaces the earlier value for the same header, so "identity"
				// is the one sent.
				conn.setRequestProperty("Accept-Encoding",
						"identity");
				conn.setRequestProperty("Accept-Language",
						"en-US,en;q=0.8,zh-CN;q=0.6,zh;q=0.4");
				conn.setRequestProperty("Proxy-Connection", "keep-alive");
				conn.setRequestProperty("User-Agent", "Mozilla/5.0?(Windows?NT?6.1;?WOW64)?AppleWebKit/537.36?(KHTML,?like?Gecko)?Chrome/33.0.1750.117?Safari/537.36");
				
				conn.connect();

				if (downloadPkg(conn, readed)) {
					synchronized (mDownloadingPkgs) {
						mDownloadingPkgs.remove(mPkgId);
					}

					installEmPkg(mPkgId);
				}
			} catch (IOException e) {
				// Unlike run, a failure here has no further fallback; it is reported to the host
				// and the page as error -1.
				onDownloadPkgError(mPkgId, -1, e.toString());
			}

			if (conn != null) {
				conn.disconnect();
			}
		}

		/**
		 * Does nothing, and sends no callback, if the package is already installed. Otherwise it
		 * unzips into mEmShopPath, registers the package and reports the result.
		 */
		private void installEmPkg(String pkgId) {
			if (!mEmPkgsInfo.EmPkgIsInstalled(pkgId)) {
				try {
					Util.unzipfile(getPkgPath(pkgId), mEmShopPath);
					EmPackagef epi = mEmPkgsInfo.getPkgInfo(pkgId);

					if (epi == null) {
						throw new IOException(
								"Cann't find empackage info with pkgid = "
										+ pkgId);
					}
					mEmPkgsInfo.addEmPkg(epi);
				} catch (IOException e) {
					onInstallPkgError(mPkgId, -1,
							e.toString());

					return;
				}

				onInstalledPkg(mPkgId);
			}
		}
	}

	/**
	 * Requests whose zip path would fall outside mEmShopPath are ignored, and so is a null id. An
	 * installed package is reported as installed at once. Otherwise the id is added to the set
	 * before the task is queued, so the task's cancel check finds it. Needs a successful init for
	 * mEmPkgsInfo and mDownloadThread.
	 */
	public void downloadEmPkg(String pkgId, String url) {
		if (pkgId == null || !isInsideEmShopPath(getPkgPath(pkgId))) {
			return;
		}

		if (mEmPkgsInfo.EmPkgIsInstalled(pkgId)) {
			onInstalledPkg(pkgId);
		} else {
			onDownloadPkg(pkgId);

			// start ru dui lie
			synchronized (mDownloadingPkgs) {
				mDownloadingPkgs.add(pkgId);
			}

			if (mDownloadHandler == null) {
				mDownloadHandler = new Handler(mDownloadThread.getLooper());
			}

			// A Message carrying a Runnable runs that Runnable on the handler's looper thread.
			Message msg = Message.obtain(mDownloadHandler, new DownloadTask(
					pkgId, url));
			mDownloadHandler.sendMessage(msg);
		}
	}

	/**
	 * A task that is running stops before its next read. A task still queued stops at its first
	 * check and reports cancel code 1.
	 */
	public void cancelDownloadPkg(String pkgId) {
		synchronized (mDownloadingPkgs) {
			mDownloadingPkgs.remove(pkgId);
		}
	}

	/**
	 * Saves the reference counts even when not initialized. It then sets mExit so a running
	 * download stops at its next chunk. Quitting the looper drops tasks that have not started yet.
	 */
	@Override
	public void uninit() {
		writeResRefCountRec();
		mExit = true;
		if (mInit) {
			mInit = false;
			if (mDownloadThread != null)
				mDownloadThread.quit();
			// the next init starts another download thread
			mDownloadHandler = null;
			if (mNetResDownloader != null)
				mNetResDownloader.shutdown();
			if (mHtmlContentDownloader != null)
				mHtmlContentDownloader.shutdown();
		}
	}

	/**
	 * Acts only when given a different WebView. It calls the page's setup function directly
	 * without loading a page, so that WebView must already show the matching page. EVT_CHARGE and
	 * unknown types produce no call.
	 */
	@Override
	public void changeWebView(FxEmContext context, int viewType) {
		WebView webview = context.wv;
		mViewType = viewType;
		if (mWebView != webview) {
			setWebView(webview);

			mWebView = webview;
			String loadURL = "";
			switch (viewType) {
			case EVT_EMSHOP:
				loadURL = "javascript:LoadEmShopContent('"
						+ mUserToken + "','" + mUserId + "', '" + mServerIp
						+ "');";
				break;
			case EVT_EMRECORD:
				loadURL = "javascript:LoadMyEmRecord('" + mUserToken
						+ "','" + mUserId + "', '" + mServerIp + "', "
						+ mVipLv + ", " + mRedVipLv + ");";
				break;
			case EVT_EMDETAIL:
				loadURL = "javascript:LoadEmDetail('" + mUserToken
						+ "','" + mUserId + "','" + mDetailUrl + "', '"
						+ mServerIp + "', " + mVipLv + ", " + mRedVipLv
						+ ");";
				break;
			case EVT_REDVIP:
				loadURL = "javascript:LoadRedVip('" + mUserToken + "', '"
						+ mUserId + "', '" + mServerIp + "');";
				break;
			default:
				break;
			}

			if (!loadURL.equals("") && mWebView != null) {
				mWebView.loadUrl(loadURL);
			}
		}
	}

	/**
	 * Enables JavaScript and registers mIEmShopWeb under "FeixinEmShop" so page scripts can call
	 * the bridge. Returning true marks console messages as handled after they are logged.
	 */
	private void setWebView(WebView webview) {
		WebSettings webSettings = webview.getSettings();
		
		 webSettings.setJavaScriptEnabled(true);  
		webview.addJavascriptInterface(mIEmShopWeb, "FeixinEmShop");
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

				Log.d("mywebview",
						consoleMessage.message() + " "
								+ consoleMessage.lineNumber() + " "
								+ consoleMessage.sourceId());

				return true;
			}
		});
	}

	/**
	 * Clears parameterUrl first so a call from an earlier view is never run on the new page. Each
	 * view type loads a local page under mBaseUrl and stores the matching setup call for
	 * onPageFinished. EVT_CHARGE reloads mCurrrentUrl with no follow-up call, and unknown types
	 * load nothing. Always returns 0.
	 */
	@Override
	public int setEmShopView(FxEmContext context, int viewType) {
		WebView webview = context.wv;

		parameterUrl = null;
		mViewType = viewType;
		mWebView = webview;
		mWebView.clearCache(true);

		setWebView(mWebView);

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				if (parameterUrl != null) {
					// run the page's init script once the page has loaded
					if (mWebView != null) {
						mWebView.loadUrl(parameterUrl);
					}
				}
			}
		});

		switch (viewType) {
		case EVT_EMSHOP: {

			String url = mBaseUrl + "free.html";
			parameterUrl = "javascript:LoadEmShopContent('"
					+ mUserToken + "','" + mUserId + "', '" + mServerIp + "');";
			mWebView.loadUrl(url);
			break;
		}
		case EVT_EMRECORD: {
			String url = mBaseUrl + "mine.html";
			parameterUrl = "javascript:LoadMyEmRecord('"
					+ mUserToken + "','" + mUserId + "', '" + mServerIp + "', "
					+ mVipLv + ", " + mRedVipLv + ");";
			mWebView.loadUrl(url);
			break;
		}
		case EVT_EMDETAIL: {
			String url = mBaseUrl + "ruby.html";
			parameterUrl = "javascript:LoadEmDetail('" + mUserToken
					+ "','" + mUserId + "','" + mDetailUrl + "', '" + mServerIp
					+ "', " + mVipLv + ", " + mRedVipLv + ");";

			mWebView.loadUrl(url);
			break;
		}
		case EVT_REDVIP: {
			String url = mBaseUrl + "pay.html";
			parameterUrl = "javascript:LoadRedVip('" + mUserToken + "', '"
					+ mUserId + "', '" + mServerIp + "');";
			mWebView.loadUrl(url);
			break;
		}
		case EVT_CHARGE: {
			parameterUrl = null;
			mWebView.loadUrl(mCurrrentUrl);
			break;
		}
		default:
			break;
		}
		return 0;
	}

	/**
	 * This and the package queries below return null or false until InitUserInfo has created
	 * mEmPkgsInfo.
	 */
	@Override
	public String getLocalEmPathById(String emId) {
		if (mEmPkgsInfo != null) {
			return mEmPkgsInfo.getLocalEmPathById(emId);
		}
		return null;
	}

	/**
	 * Copies five fields from each internal EmPackagef into a public EmPackage; with no packages
	 * installed the result is an empty list.
	 */
	@Override
	public List<EmPackage> getLocalEmPkgs() {
		List<EmPackage> ret = null;

		if (mEmPkgsInfo != null) {
			List<EmPackagef> pkisList = new ArrayList<EmPackagef>();
			mEmPkgsInfo.getLocalEmPkgs(pkisList);


			ret = new ArrayList<EmPackage>();
			for (int i = 0; i < pkisList.size(); i++) {
				EmPackagef epi = pkisList.get(i);
				EmPackage ep = new EmPackage(epi.mId, epi.mName, epi.mType,
						epi.mIconColor, epi.mIconGray);
				ret.add(ep);
			}

		}

		return ret;
	}

	@Override
	public List<Em> getLocalEms(String id) {
		if (mEmPkgsInfo != null) {
			return mEmPkgsInfo.getLocalEms(id);
		}

		return null;
	}

	@Override
	public boolean removeLocalEmPkgs(String id) {
		boolean ret = false;
		if (mEmPkgsInfo != null) {
			ret = mEmPkgsInfo.removeLocalEmPkgs(id);
		}

		return ret;
	}
	
	/**
	 * position indexes the same list getLocalEmPkgs walks. A position outside it throws
	 * IndexOutOfBoundsException. Unlike the other queries, this one requires mEmPkgsInfo to be
	 * set.
	 */
	public boolean removeLocalEmPkgsByPos(int position) {  
		List<EmPackagef> pkisList = new ArrayList<EmPackagef>();
		mEmPkgsInfo.getLocalEmPkgs(pkisList);
		return removeLocalEmPkgs(pkisList.get(position).mId);
	}

	@Override
	public boolean swapEmPacks(int pos1, int pos2) {
		boolean ret = false;
		if (mEmPkgsInfo != null) {
			ret = mEmPkgsInfo.swapEmPacks(pos1, pos2);
		}

		return ret;
	}

	@Override
	public boolean swapEm(String emPkgs, int pos1, int pos2) {
		boolean ret = false;
		if (mEmPkgsInfo != null) {
			ret = mEmPkgsInfo.swapEm(emPkgs, pos1, pos2);
		}

		return ret;
	}

	/**
	 * Returns a package only when it is installed. With mEmPkgsInfo null the test passes, but no
	 * record is read, so null comes back.
	 */
	@Override
	public EmPackage getLocalEmPkg(String epId) {
		EmPackage ep = null;
		if (mEmPkgsInfo == null || mEmPkgsInfo.EmPkgIsInstalled(epId)) {
			EmPackagef epi = null;
			if (mEmPkgsInfo != null) {
				epi = mEmPkgsInfo.getPkgInfo(epId);
			}

			if (epi != null) {
				ep = new EmPackage(epi.mId, epi.mName, epi.mType,
						epi.mIconColor, epi.mIconGray);
			}

			return ep;
		}

		return null;
	}

	/**
	 * Dropping the reference makes queued page calls do nothing and lets the next changeWebView
	 * treat any view as new.
	 */
	@Override
	public void goBack() {
		mWebView = null;
	}

	@Override
	public void leave() {
		mWebView = null;
	}

	/**
	 * Read when the next record or detail page setup call is built.
	 */
	@Override
	public void SetVipLv(int lv) {
		mVipLv = lv;
	}

	@Override
	public int GetRedVipLv() {
		int lv;
		synchronized (mRedVipLvLock) {
			lv = mRedVipLv;
		}

		return lv;
	}

	/**
	 * Page scripts call these methods as FeixinEmShop.Name(...). WebView runs them off the main
	 * thread, so results go back through loadWebViewUrlOnUIThread.
	 */
	public class FeixinEmShopWebInterface {
		/**
		 * Shared by every LoadHtmlUrlRes request. It counts each delivered file so the cache trim
		 * keeps often-used images longer, and it reports the local path or error -1 to the page.
		 */
		private final NetResDownloader.ICallback nrdHtmlResCb = new NetResDownloader.ICallback() {

			@Override
			public void onDownloaded(String url, String localPath) {
				addResRefCount(localPath);
				loadWebViewUrlOnUIThread("javascript:DownloadHtmlResSucc('"
						+ url + "', '" + localPath + "');");
			}

			@Override
			public void onDownloadError(String url, Exception e) {
				Log.d("netresdownloader",
						"download net res error " + url + ", " + e.toString());

				loadWebViewUrlOnUIThread("javascript:DownloadHtmlResError('"
						+ url + "', " + -1 + ");");
			}
		};

		/**
		 * The button callback names become javascript: URLs for the host to load later. Example:
		 * "ok()" becomes "javascript:ok();".
		 */
		@JavascriptInterface
		public void ShowMsg(String msg, String title, int type,
				String btnCallback, String btnCallback1) {
			if (mFeixinCallback != null) {
				mFeixinCallback.OnShowMsg(msg, title, type, "javascript:"
						+ btnCallback + ";", "javascript:" + btnCallback1 + ";");
			}
		}

		/**
		 * Stores the level the page reports; GetRedVipLv returns it afterwards.
		 */
		@JavascriptInterface
		public void ConfirmRedVip(int newLv) {

			mRedVipLv = newLv;
		}

		/**
		 * Sets the level to 1 and asks the host to close the shop view.
		 */
		@JavascriptInterface
		public void setRedVipLv() {
			mRedVipLv = 1;
			finishCurrentActivity();
		}

		@JavascriptInterface
		public void finishCurrentActivity() {
			if (mFeixinCallback != null) {
				mFeixinCallback
						.onFinishView("EmShopWebView");
			}
		}

		@JavascriptInterface
		public void CancelDownloadEmPack(String pkgId) {
			cancelDownloadPkg(pkgId);
		}

		@JavascriptInterface
		public void DownloadEmPackage(String pkgId, String url) {
			downloadEmPkg(pkgId, url);
		}

		@JavascriptInterface
		public void CheckEmPackInstalled(String pkgId) {
			int ret = mEmPkgsInfo.EmPkgIsInstalled(pkgId) ? 1 : 0;
			loadWebViewUrlOnUIThread("javascript:onCheckEmPackage('" + pkgId
					+ "', " + ret + ");");
		}

		/**
		 * Records the URL first, because setEmShopView loads mCurrrentUrl for EVT_CHARGE and the
		 * detail page setup uses mDetailUrl. EVT_OUTLINK goes to the host as an outside link; any
		 * other type is passed on as a view change.
		 */
		@JavascriptInterface
		public void ChangeWebView(int viewType, String url) {

			mCurrrentUrl = url;
			if (viewType == EVT_EMDETAIL) {
				mDetailUrl = url;
			}

			if (mFeixinCallback != null) {
				if (viewType == EVT_OUTLINK) {
					mFeixinCallback.onLaunchOuterLink(url);
				} else {
					mFeixinCallback.onWebViewChanged(viewType);
				}
			}
		}

		/**
		 * Uses mNetResDownloader, so this needs a successful init.
		 */
		@JavascriptInterface
		public void LoadHtmlUrlRes(String url) {
			mNetResDownloader.download(url, nrdHtmlResCb, true);
		}

		/**
		 * The cache file is named from the URL. When it exists, its content is delivered at once
		 * and its MD5 is sent as "f". Example: cached hash H gives url + "&f=H.json"; with no
		 * cache, or if reading the cache fails, the request ends with "&f=". The server reply then
		 * either confirms the cache or replaces it.
		 */
		@JavascriptInterface
		public void LoadIndexListContent(final String url, final String type) {
			HtmlContentCb callback = new HtmlContentCb(type);

			String f = "";
			String cacheHtmlFile = mHtmlContentCachePath + '/'
					+ Util.encodeUrlAsFileName(url);
			if (new File(cacheHtmlFile).exists()) {
				// show the cached list first, then ask the server whether it changed
				try {
					f = MD5Util.getMD5String(Util.fileToString(cacheHtmlFile)
							.trim());

					callback.onDownloaded(url, cacheHtmlFile);
				} catch (IOException e) {
				} catch (Exception e) {
				}
			} else {
				f = "";
			}

			final String downloadUrl = url + "&f=" + f
					+ (!f.equals("") ? ".json" : "");
			new Thread() {

				@Override
				public void run() {
					// The reply goes to a separate .dat file, so a failed download never damages
					// the cached copy.
					String downloadPath = mHtmlContentCachePath + '/'
							+ Util.encodeUrlAsFileName(downloadUrl) + ".dat";
					File cachePath = new File(mHtmlContentCachePath);
					if (!cachePath.exists()) {
						cachePath.mkdirs();
					}

					try {
						synchronized (mLoadIndexListThreadLock) {
							Util.downloadResource(mContext.ctx, downloadUrl,
									downloadPath);

							// "latest" means the cached copy is still current
							if (Util.fileToString(downloadPath).contains(
									"latest")) {
								// The temporary reply is deleted and nothing more is sent, since
								// the page already has the cached copy.
								new File(downloadPath).delete();
							} else {
								// The old cache is deleted before the rename so the new reply can
								// take its name; the new content is then delivered.
								File cacheHtmlFileObj = new File(cacheHtmlFile);
								cacheHtmlFileObj.delete();
								new File(downloadPath)
										.renameTo(cacheHtmlFileObj);

								callback.onDownloaded(url, cacheHtmlFile);
							}
						}
					} catch (IOException e) {
						callback.onDownloadError(url, e);
					} catch (Exception e) {
						callback.onDownloadError(url, e);
					}
				}

			}.start();
		}

		/**
		 * Only the shop view with type 8 or 0 uses the cached-list path; everything else goes
		 * through mHtmlContentDownloader. type is parsed only when the shop view is active, and a
		 * non-numeric type then throws NumberFormatException.
		 */
		@JavascriptInterface
		public void LoadHtmlContent(String url, String type) {
			if (mViewType == EVT_EMSHOP
					&& (Integer.parseInt(type) == 8 || Integer
							.parseInt(type) == 0)) {
				LoadIndexListContent(url, type);
			} else {
				mHtmlContentDownloader.download(url, new HtmlContentCb(type),
						true);
			}
		}

		/**
		 * mId holds the request's type string and is passed back so the page can tell which
		 * request the content answers.
		 */
		private class HtmlContentCb implements NetResDownloader.ICallback {
			public String mId;

			public HtmlContentCb(String id) {
				mId = id;
			}

			/**
			 * The whole file is URL-encoded so it fits inside the single-quoted JavaScript
			 * argument; the page must decode it. Any failure reading or encoding the file ends
			 * with a StopLoading call instead.
			 */
			@Override
			public void onDownloaded(String url, String localPath) {
				addResRefCount(localPath);

				boolean bLoadSucc = false;
				try {
					String htmlContent = URLEncoder.encode(
							Util.fileToString(localPath), "utf-8");

					loadWebViewUrlOnUIThread("javascript:DownloadHtmlContent('"
							+ htmlContent + "', '" + mId + "');");

					bLoadSucc = true;
				} catch (UnsupportedEncodingException e) {
				} catch (Exception e) {
				}

				if (!bLoadSucc) {
					loadWebViewUrlOnUIThread("javascript:StopLoading();");
				}
			}

			/**
			 * Both calls go to the main looper in order, so StopLoading runs before onLoadError.
			 */
			@Override
			public void onDownloadError(String url, Exception e) {
				Log.d("netresdownloader", "download html content error " + url
						+ ", " + e.toString());

				loadWebViewUrlOnUIThread("javascript:StopLoading();");

				loadWebViewUrlOnUIThread("javascript:onLoadError();");
			}
		}

	}
}
