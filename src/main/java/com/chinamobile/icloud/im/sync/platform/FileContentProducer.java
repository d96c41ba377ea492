package com.chinamobile.icloud.im.sync.platform;

import android.os.Environment;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ContentProducer;

/**
 * Writes the error log that LogHttpManager keeps (error/error_data on the external storage),
 * gzip-compressed; nothing when there is none.
 */
public class FileContentProducer implements ContentProducer {
	private final File mFile = new File(Environment.getExternalStorageDirectory(), "error/error_data");

	public void writeTo(OutputStream outstream) throws IOException {
		if (!mFile.exists()) {
			return;
		}
		GZIPOutputStream out = new GZIPOutputStream(outstream);
		FileInputStream in = new FileInputStream(mFile);
		try {
			HttpUtils.copy(in, out);
		} finally {
			in.close();
		}
		out.finish();
		out.flush();
	}
}
