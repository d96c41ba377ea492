/*
 * Lazily created singleton around one AsyncHttpClient with a 30-second timeout; executeRequest
 * adds the shared fields to the caller's params and posts asynchronously.
 */
package com.obvalin.beside.utils;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.utils.log.LogSystem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Beside异步请求池: 所有请求共用一个AsyncHttpClient, 以POST发送, 并像GetData.executePost一样
 * 带上ckey、clienttype和version. 结果回调给调用者的handler.
 */
public class HttpTaskPool {

	private static final String TAG = "HttpTaskPool";

	private static final int TIME_OUT = 30 * 1000;

	private static HttpTaskPool sTaskPool;

	private final AsyncHttpClient mClient;

	private HttpTaskPool() {
		mClient = new AsyncHttpClient();
		mClient.setTimeout(TIME_OUT);
	}

	/**
	 * Synchronized so that concurrent first calls still create only one client.
	 */
	public static synchronized HttpTaskPool getTaskPool() {
		if (sTaskPool == null) {
			sTaskPool = new HttpTaskPool();
		}
		return sTaskPool;
	}

	public void executeRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// A null params gets a new object; a given one is changed in place, so a caller reusing it
		// will find ckey, clienttype and version added.
		if (params == null) {
			params = new RequestParams();
		}
		String ckey = BesideInitUtil.getCKEY();
		// ckey is left out while BesideInitUtil has none; clienttype and version are always sent.
		if (ckey != null) {
			params.put("ckey", ckey);
		}
		params.put("clienttype", String.valueOf(16));
		params.put("version", Config.VERSION_NAME);
		LogSystem.d(TAG, "executeRequest url = " + url);
		mClient.post(url, params, responseHandler);
	}
}
