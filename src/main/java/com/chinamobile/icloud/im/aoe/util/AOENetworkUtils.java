/*
 * Wraps HttpUtils.HttpPost for callers that have a ready string body, giving each request a fresh
 * ConnObservable.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;

import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ContentProducer;

public final class AOENetworkUtils {
	private AOENetworkUtils() {
	}

	/**
	 * Posts the text as UTF-8; the answer, or null when the request failed.
	 */
	public static String doPost(Context context, String url, final String postData) {
		return HttpUtils.HttpPost(context, url, new ConnObservable(), new ContentProducer() {
			@Override
			public void writeTo(OutputStream outstream) throws IOException {
				// The body is encoded when HttpPost asks the producer to write, not when doPost is
				// called.
				outstream.write(postData.getBytes("UTF-8"));
				outstream.flush();
			}
		});
	}
}
