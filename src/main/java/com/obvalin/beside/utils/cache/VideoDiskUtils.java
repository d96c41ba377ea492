/*
 * Copies a local video into the shared Movies folder under a name derived from its address, then
 * asks the media scanner to index it. Returns false, and skips the scan, when the source is not a
 * file, the folder can't be made or the copy fails.
 */
package com.obvalin.beside.utils.cache;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.obvalin.beside.utils.log.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoDiskUtils {

	private static final String TAG = "VideoDiskUtils";

	/**
	 * 把录制的视频复制到系统视频目录(以url的hash命名), 并通知媒体库. 成功返回true.
	 */
	public static boolean saveToSystemVideoDir(String localPath, Context context, String url) {
		File source = localPath == null ? null : new File(localPath);
		if (source == null || !source.isFile()) {
			return false;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			return false;
		}
		String name = source.getName();
		int dot = name.lastIndexOf('.');
		// Keeps the source extension, dot included, or uses .mp4 when there is none, e.g. clip.3gp
		// becomes the url's MD5 plus .3gp; the same url always writes to the same file, replacing
		// its contents.
		File target = new File(dir, ImageCache.hashKeyForDisk(url) + (dot >= 0 ? name.substring(dot) : ".mp4"));
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			LogSystem.e(TAG, "saveToSystemVideoDir", e);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		MediaScannerConnection.scanFile(context, new String[] { target.getAbsolutePath() }, null, null);
		return true;
	}
}
