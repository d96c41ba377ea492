package cn.com.prinofen.codec.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

import cn.com.prinofen.PrinofenLog;

/**
 * Reading, writing, copying and creating files. The writers and creators answer false (the
 * readers null) when the file system refuses, and log why.
 */
public final class FileUtil {

	private static final String TAG = "FileUtil";

	private FileUtil() {
	}

	/**
	 * A byte count as text: "512B", "1.5KB", "2.0MB".
	 */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
		} else if (bytes < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.1fGB", bytes / (1024.0 * 1024 * 1024));
	}

	/**
	 * The extension of a file name or path without the dot, "" when it has none.
	 */
	public static String getExtension(String name) {
		if (name == null) {
			return "";
		}
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		int dot = name.lastIndexOf('.');
		return dot > slash ? name.substring(dot + 1) : "";
	}

	public static String getFileExtension(String name) {
		return getExtension(name);
	}

	// ------------------------------------------------------------ directories and files

	/**
	 * Creates the directory and its parents; true when it exists afterwards.
	 */
	public static boolean createDir(File dir) {
		return dir != null && (dir.isDirectory() || dir.mkdirs());
	}

	public static boolean makeDirs(File dir) {
		return createDir(dir);
	}

	public static boolean createParentDirs(File file) {
		return file != null && (file.getParentFile() == null || createDir(file.getParentFile()));
	}

	/**
	 * Creates the file and its directories; true when it exists afterwards.
	 */
	public static boolean createFile(File file) {
		if (file == null) {
			return false;
		}
		if (file.exists()) {
			return true;
		}
		try {
			return createParentDirs(file) && file.createNewFile();
		} catch (IOException e) {
			PrinofenLog.error(TAG, "createFile " + file + ": " + e);
			return false;
		}
	}

	public static boolean createIfAbsent(File file) {
		return createFile(file);
	}

	public static boolean ensureFile(File file) {
		return createFile(file);
	}

	/**
	 * Makes the place for a file that is about to be written: its directories exist and no old
	 * file of that name is left.
	 */
	public static boolean prepareFile(File file) {
		if (file == null || !createParentDirs(file)) {
			return false;
		}
		return !file.exists() || file.delete();
	}

	public static boolean deleteFile(File file) {
		return file != null && (!file.exists() || file.delete());
	}

	/**
	 * Marks the file as just used, so that cache clean-ups keep it.
	 */
	public static boolean processFile(File file) {
		return file != null && file.exists() && file.setLastModified(System.currentTimeMillis());
	}

	// ------------------------------------------------------------ reading

	public static InputStream openStream(File file) {
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			PrinofenLog.error(TAG, "openStream " + file + ": " + e);
			return null;
		}
	}

	public static byte[] readBytes(File file) {
		InputStream in = openStream(file);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			PrinofenLog.error(TAG, "readBytes " + file + ": " + e);
			return null;
		} finally {
			close(in);
		}
	}

	public static byte[] read(File file) {
		return readBytes(file);
	}

	/**
	 * The bytes from start up to, not including, end.
	 */
	public static byte[] readBytes(File file, long start, long end) {
		if (file == null || start < 0 || end < start) {
			return null;
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "r");
			long stop = Math.min(end, raf.length());
			if (stop <= start) {
				return new byte[0];
			}
			byte[] data = new byte[(int) (stop - start)];
			raf.seek(start);
			raf.readFully(data);
			return data;
		} catch (IOException e) {
			PrinofenLog.error(TAG, "readBytes " + file + " " + start + "-" + end + ": " + e);
			return null;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static byte[] openRange(File file, long start, long end) {
		return readBytes(file, start, end);
	}

	/**
	 * The file's text in UTF-8, null when it cannot be read.
	 */
	public static String readText(File file) {
		byte[] data = readBytes(file);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return new String(data);
		}
	}

	// ------------------------------------------------------------ writing

	public static boolean writeBytes(File file, byte[] data, boolean append) {
		if (file == null || data == null || !createParentDirs(file)) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file, append);
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			PrinofenLog.error(TAG, "writeBytes " + file + ": " + e);
			return false;
		} finally {
			close(out);
		}
	}

	public static boolean writeBytes(File file, byte[] data) {
		return writeBytes(file, data, false);
	}

	public static boolean write(File file, byte[] data) {
		return writeBytes(file, data, false);
	}

	public static boolean writeFile(File file, byte[] data, boolean append) {
		return writeBytes(file, data, append);
	}

	public static boolean saveBytes(File file, byte[] data, boolean append) {
		return writeBytes(file, data, append);
	}

	public static boolean writeString(File file, String text, boolean append) {
		if (text == null) {
			return false;
		}
		try {
			return writeBytes(file, text.getBytes("UTF-8"), append);
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean writeString(File file, String text) {
		return writeString(file, text, false);
	}

	public static boolean write(File file, String text, boolean append) {
		return writeString(file, text, append);
	}

	public static boolean writeText(File file, String text) {
		return writeString(file, text, false);
	}

	// ------------------------------------------------------------ copying

	/**
	 * Writes everything the stream gives into dest and closes the stream.
	 */
	public static boolean copyFile(File dest, InputStream in) {
		if (dest == null || in == null || !createParentDirs(dest)) {
			close(in);
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			PrinofenLog.error(TAG, "copyFile to " + dest + ": " + e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	public static boolean copyFile(File source, File dest) {
		if (source == null || !source.isFile()) {
			return false;
		}
		return copyFile(dest, openStream(source));
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
