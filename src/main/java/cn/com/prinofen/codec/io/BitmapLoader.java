package cn.com.prinofen.codec.io;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.com.prinofen.PrinofenLog;

/**
 * Loading, scaling and saving of pictures.
 */
public final class BitmapLoader {

	private static final String TAG = "BitmapLoader";

	/**
	 * The longest side a loaded picture keeps, and the pixels it may have at most.
	 */
	private static final int MAX_SIDE = 1280;
	private static final int MAX_PIXELS = 1280 * 1280;
	private static final int JPEG_QUALITY = 80;

	private BitmapLoader() {
	}

	/**
	 * The sample size that brings a picture of opts' size (decoded with inJustDecodeBounds) down to
	 * a shortest side of about minSideLength and at most maxNumOfPixels pixels; -1 leaves a limit
	 * out. A power of two up to 8, a multiple of 8 above.
	 */
	public static int computeSampleSize(BitmapFactory.Options opts, int minSideLength, int maxNumOfPixels) {
		double w = opts.outWidth;
		double h = opts.outHeight;
		int lower = maxNumOfPixels < 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength < 0 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initial;
		if (upper < lower) {
			initial = lower;
		} else if (maxNumOfPixels < 0 && minSideLength < 0) {
			initial = 1;
		} else if (minSideLength < 0) {
			initial = lower;
		} else {
			initial = upper;
		}
		if (initial <= 8) {
			int size = 1;
			while (size < initial) {
				size <<= 1;
			}
			return size;
		}
		return (initial + 7) / 8 * 8;
	}

	/**
	 * The picture of the file, scaled down to at most 1280 pixels a side; null when it is no
	 * picture.
	 */
	public static Bitmap decodeFile(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		opts.inSampleSize = computeSampleSize(opts, -1, MAX_PIXELS);
		opts.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		} catch (OutOfMemoryError e) {
			PrinofenLog.error(TAG, "decodeFile " + file + ": out of memory");
			return null;
		}
	}

	public static Bitmap loadBitmap(File file) {
		return decodeFile(file);
	}

	public static void releaseBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	private static boolean save(Bitmap bitmap, File dest, boolean png) {
		if (bitmap == null || !FileUtil.createParentDirs(dest)) {
			return false;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		return FileUtil.writeBytes(dest, out.toByteArray());
	}

	/**
	 * Writes a picture scaled to width pixels wide (never enlarged) into dest, in the source's
	 * format.
	 */
	public static boolean scaleFile(File source, File dest, int width) {
		Bitmap bitmap = decodeFile(source);
		if (bitmap == null) {
			return false;
		}
		Bitmap scaled = bitmap;
		if (width > 0 && bitmap.getWidth() > width) {
			scaled = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
		}
		boolean ok = save(scaled, dest, isPng(source.getAbsolutePath()));
		if (scaled != bitmap) {
			scaled.recycle();
		}
		bitmap.recycle();
		return ok;
	}

	/**
	 * Writes a thumbnail whose longest side is at most size pixels into dest.
	 */
	public static boolean createThumbnail(File source, File dest, int size) {
		Bitmap bitmap = decodeFile(source);
		if (bitmap == null) {
			return false;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap scaled = bitmap;
		if (size > 0 && Math.max(w, h) > size) {
			float ratio = (float) size / Math.max(w, h);
			scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
		}
		boolean ok = save(scaled, dest, isPng(source.getAbsolutePath()));
		if (scaled != bitmap) {
			scaled.recycle();
		}
		bitmap.recycle();
		return ok;
	}

	/**
	 * Writes the picture, at most 1280 pixels a side, into dest.
	 */
	public static boolean compressImage(File source, File dest) {
		Bitmap bitmap = decodeFile(source);
		boolean ok = save(bitmap, dest, isPng(source.getAbsolutePath()));
		releaseBitmap(bitmap);
		return ok;
	}

	/**
	 * Writes the picture that data holds into dest as a JPEG of at most 1280 pixels a side.
	 */
	public static boolean saveImage(byte[] data, File dest) {
		if (data == null) {
			return false;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = computeSampleSize(opts, -1, MAX_PIXELS);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		boolean ok = save(bitmap, dest, false);
		releaseBitmap(bitmap);
		return ok;
	}

	/**
	 * A picture's bytes re-encoded as a JPEG of lower quality; the bytes as they are when they
	 * hold no picture or the JPEG is not smaller.
	 */
	public static byte[] compress(byte[] data) {
		if (data == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			return data;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
		bitmap.recycle();
		byte[] jpeg = out.toByteArray();
		return jpeg.length < data.length ? jpeg : data;
	}

	/**
	 * The file path of the picture an image picker returned, null when it has none.
	 */
	public static String getImagePath(Context context, Intent data) {
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			PrinofenLog.error(TAG, "getImagePath " + uri + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static String getPathFromIntent(Context context, Intent data) {
		return getImagePath(context, data);
	}

	/**
	 * The first bytes of the file, or its name when it cannot be read, tell its format.
	 */
	private static boolean hasFormat(String path, byte[] magic, String... extensions) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (file.isFile()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				byte[] head = new byte[magic.length];
				if (in.read(head) == magic.length) {
					for (int i = 0; i < magic.length; i++) {
						if (head[i] != magic[i]) {
							return false;
						}
					}
					return true;
				}
			} catch (IOException e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		String ext = FileUtil.getExtension(path);
		for (String e : extensions) {
			if (e.equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isJpeg(String path) {
		return hasFormat(path, new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF }, "jpg", "jpeg");
	}

	public static boolean isPng(String path) {
		return hasFormat(path, new byte[] { (byte) 0x89, 'P', 'N', 'G' }, "png");
	}

	public static boolean isJpgPath(String path) {
		return isJpeg(path);
	}

	public static boolean isJpegFile(String path) {
		return isJpeg(path);
	}

	public static boolean isPngPath(String path) {
		return isPng(path);
	}

	public static boolean isPngFile(String path) {
		return isPng(path);
	}
}
