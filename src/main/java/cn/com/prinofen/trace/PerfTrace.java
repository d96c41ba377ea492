package cn.com.prinofen.trace;

import java.util.HashMap;
import java.util.Map;

import cn.com.prinofen.PrinofenLog;

/**
 * Measures how long named steps take: begin notes the start, end logs the time since.
 */
public final class PerfTrace {

	private static final String TAG = "PerfTrace";
	private static final Map<String, Long> starts = new HashMap<String, Long>();

	private PerfTrace() {
	}

	public static void begin(String name) {
		synchronized (starts) {
			starts.put(name, System.currentTimeMillis());
		}
	}

	public static void start(String name) {
		begin(name);
	}

	/**
	 * Logs the time since begin(name), with the notes; -1 when the step was not begun.
	 */
	public static long end(String name, String... notes) {
		Long start;
		synchronized (starts) {
			start = starts.remove(name);
		}
		long elapsed = start == null ? -1 : System.currentTimeMillis() - start;
		StringBuilder sb = new StringBuilder(name).append(": ").append(elapsed).append("ms");
		if (notes != null) {
			for (String note : notes) {
				sb.append(' ').append(note);
			}
		}
		PrinofenLog.debug(TAG, sb.toString());
		return elapsed;
	}

	public static long stop(String name, String... notes) {
		return end(name, notes);
	}

	/**
	 * Logs the time since begin(name) and keeps timing from now.
	 */
	public static long trace(String name, String... notes) {
		long elapsed = end(name, notes);
		begin(name);
		return elapsed;
	}
}
