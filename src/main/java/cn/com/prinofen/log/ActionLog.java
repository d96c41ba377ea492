package cn.com.prinofen.log;

import android.content.Context;
import android.os.Environment;

import com.obvalin.xml.DateTimeUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.util.ActionLogger;

/**
 * The action log of the performance tests: timed entries appended to Action.log (or the file a
 * call names) in the "prinofen" folder of the external storage, while ActionLogger's file
 * logging is on.
 */
public final class ActionLog {

	private static final String DEFAULT_FILE = "Action.log";
	private static final Object lock = new Object();

	private ActionLog() {
	}

	/**
	 * One timed line in Action.log.
	 */
	public static void log(String text) {
		log("", text, DEFAULT_FILE, true, true);
	}

	public static void record(String text) {
		log(text);
	}

	public static void write(String text) {
		log(text);
	}

	public static void logMessage(String text) {
		log(text);
	}

	/**
	 * An entry of tag and text in fileName, with the time when withTime is set. Unless end is set
	 * the line stays open, so that the next entry (the end of a timed step) continues it.
	 */
	public static void log(String tag, String text, String fileName, boolean end, boolean withTime) {
		StringBuilder sb = new StringBuilder();
		if (withTime) {
			Calendar cal = DateTimeUtil.now();
			sb.append(DateTimeUtil.formatDate(cal, "-")).append('\t').append(DateTimeUtil.formatTime(cal, ":")).append('\t');
		}
		if (tag != null && tag.length() > 0) {
			sb.append(tag).append('\t');
		}
		sb.append(text).append(end ? "\r\n" : "\t");
		append(fileName == null ? DEFAULT_FILE : fileName, sb.toString());
	}

	public static void record(String tag, String text, String fileName, boolean end, boolean withTime) {
		log(tag, text, fileName, end, withTime);
	}

	public static void write(String tag, String text, String fileName, boolean end, boolean withTime) {
		log(tag, text, fileName, end, withTime);
	}

	public static void logAction(String tag, String text, String fileName, boolean end, boolean withTime) {
		log(tag, text, fileName, end, withTime);
	}

	public static void logTime(String tag, String text, String fileName, boolean end, boolean withTime) {
		log(tag, text, fileName, end, withTime);
	}

	/**
	 * Notes that a send failed.
	 */
	public static void recordFailure(Context context) {
		log("发送失败");
	}

	public static void logFailure(Context context) {
		recordFailure(context);
	}

	public static void commit(Context context) {
		recordFailure(context);
	}

	public static String bodyToString(Object body) {
		return String.valueOf(body);
	}

	private static void append(String fileName, String content) {
		if (!ActionLogger.fileLogEnabled || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "prinofen");
		synchronized (lock) {
			if (!dir.isDirectory() && !dir.mkdirs()) {
				return;
			}
			FileWriter writer = null;
			try {
				writer = new FileWriter(new File(dir, fileName), true);
				writer.write(content);
			} catch (IOException e) {
				PrinofenLog.error("ActionLog", "append " + fileName + ": " + e);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
