package cn.com.prinofen;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.com.prinofen.store.StoreConfig;

/**
 * The app's log. Lines go to logcat while debug output is on, and every line is also kept in a
 * buffer that flush() appends to Log/prinofen.log under the app's public directory.
 */
public final class PrinofenLog {

	/**
	 * The debug switches the callers read; setDebug sets them all together.
	 */
	public static boolean debug = true;
	public static boolean DEBUG = true;
	public static boolean enabled = true;
	public static boolean debugEnabled = true;
	public static boolean isDebug = true;
	public static boolean DEBUG_ENABLED = true;

	private static final int MAX_BUFFER = 64 * 1024;
	private static final StringBuilder buffer = new StringBuilder();
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	private PrinofenLog() {
	}

	public static void setDebug(boolean on) {
		debug = DEBUG = enabled = debugEnabled = isDebug = DEBUG_ENABLED = on;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg, null);
	}

	public static void debug(String tag, String msg, Throwable tr) {
		write(Log.DEBUG, tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		write(Log.DEBUG, tag, msg, null);
	}

	public static void d(String tag, String msg, Throwable tr) {
		write(Log.DEBUG, tag, msg, tr);
	}

	public static void log(String tag, String msg) {
		write(Log.DEBUG, tag, msg, null);
	}

	public static void log(String tag, String msg, Throwable tr) {
		write(Log.DEBUG, tag, msg, tr);
	}

	public static void info(String tag, String msg) {
		write(Log.INFO, tag, msg, null);
	}

	public static void i(String tag, String msg) {
		write(Log.INFO, tag, msg, null);
	}

	public static void warn(String tag, String msg) {
		write(Log.WARN, tag, msg, null);
	}

	public static void w(String tag, String msg) {
		write(Log.WARN, tag, msg, null);
	}

	public static void error(String tag, String msg) {
		write(Log.ERROR, tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable tr) {
		write(Log.ERROR, tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		write(Log.ERROR, tag, msg, null);
	}

	public static void e(String tag, String msg, Throwable tr) {
		write(Log.ERROR, tag, msg, tr);
	}

	public static void logError(String tag, String msg) {
		write(Log.ERROR, tag, msg, null);
	}

	public static void logError(String tag, String msg, Throwable tr) {
		write(Log.ERROR, tag, msg, tr);
	}

	/**
	 * Errors and warnings always reach logcat; debug and info lines only while debug is on.
	 */
	private static void write(int priority, String tag, String msg, Throwable tr) {
		String text = String.valueOf(msg);
		if (tr != null) {
			text = text + '\n' + Log.getStackTraceString(tr);
		}
		if (debugEnabled || priority >= Log.WARN) {
			Log.println(priority, tag == null ? "" : tag, text);
		}
		synchronized (buffer) {
			if (buffer.length() > MAX_BUFFER) {
				buffer.delete(0, buffer.length() - MAX_BUFFER / 2);
			}
			buffer.append(TIME_FORMAT.format(new Date())).append(' ').append(tag).append(": ").append(text).append('\n');
		}
	}

	/**
	 * Appends the buffered lines to the log file and empties the buffer.
	 */
	public static void flush() {
		String text;
		synchronized (buffer) {
			text = buffer.toString();
			buffer.setLength(0);
		}
		if (text.length() == 0) {
			return;
		}
		FileOutputStream out = null;
		try {
			File dir = StoreConfig.getPublicDir(StoreConfig.logDirName);
			if (dir == null || (!dir.exists() && !dir.mkdirs())) {
				return;
			}
			out = new FileOutputStream(new File(dir, "prinofen" + StoreConfig.logSuffix), true);
			out.write(text.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.w("PrinofenLog", "flush failed: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Writes what is buffered; called when the service ends.
	 */
	public static void close() {
		flush();
	}

	/**
	 * Drops the buffered lines without writing them.
	 */
	public static void clearLog() {
		synchronized (buffer) {
			buffer.setLength(0);
		}
	}
}
