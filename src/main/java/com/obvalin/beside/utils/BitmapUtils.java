/*
 * File helpers for images: one compresses a Bitmap into a file, the other tells GIFs apart. Both
 * return false on I/O errors rather than throwing.
 */
package com.obvalin.beside.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obvalin.beside.utils.log.LogSystem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

	private static final String TAG = "BitmapUtils";

	/**
	 * 把图片按给定格式和质量写入文件, 成功返回true.
	 */
	public static boolean writeBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
		if (bitmap == null || file == null) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			// Closing here flushes the buffered bytes, so a failure while writing them is caught
			// and reported as false.
			boolean ok = bitmap.compress(format, quality, out);
			out.close();
			return ok;
		} catch (IOException e) {
			LogSystem.e(TAG, "writeBitmapToFile", e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 本地文件以GIF文件头开始, 或地址以.gif结尾时为GIF.
	 */
	public static boolean isGIF(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		if (file.isFile()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				byte[] head = new byte[3];
				// Fewer than three readable bytes means not GIF; a regular file never reaches the
				// extension check, so a PNG named a.gif gives false.
				return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
			} catch (IOException e) {
				return false;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Reached only when the path is not a regular file, such as a remote address; matching
		// ignores case, so x.GIF gives true.
		return path.toLowerCase().endsWith(".gif");
	}
}
