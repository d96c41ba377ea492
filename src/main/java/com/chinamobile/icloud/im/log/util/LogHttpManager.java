/*
 * Sends a request through HttpUtils.doRequest with a FileContentProducer for the given URL,
 * printing any exception instead of throwing it. getPrintWriter lazily opens one writer that
 * appends to error/error_data on external storage, and starts that file afresh once it grows past
 * 12 MB.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.icloud.im.sync.platform.FileContentProducer;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class LogHttpManager {
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

	/**
	 * The caller gets no sign of failure, since every exception is caught and printed here.
	 */
	public void report(Context context,String url, HashMap map) {

		try {
			HttpUtils.doRequest(context, url, null,
					new FileContentProducer(), true);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private PrintWriter outputStream;

	/**
	 * Returns the cached writer once it is open; returns null when external storage is not
	 * mounted, or when opening the file failed.
	 */
	private PrintWriter getPrintWriter() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			if (outputStream != null) {
				return outputStream;
			} else {
				try {
					String fileName = Environment
							.getExternalStorageDirectory()
							+ "/error/error_data";
					File file = new File(fileName);
					// 12 * 1024 * 1024 is 12,582,912 bytes; a larger file is deleted and recreated
					// empty, and a missing file has length 0, so it is left alone.
					if (file.length() > 12 * 1024 * 1024) {
						file.delete();
						file.createNewFile();
					}
					// The true flag opens the file in append mode, so new lines are added after
					// the existing ones.
					outputStream = new PrintWriter(new FileWriter(file, true));

				} catch (IOException e) {
					e.printStackTrace();
				}
				return outputStream;
			}
		} else {
			return null;
		}
	}

	public void e(Object o) {
	}

	public void d(Object o) {
	}

	
}
