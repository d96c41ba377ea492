package cn.com.prinofen.common;

import java.util.HashMap;

/**
 * Counts the user's actions by their event id. The counts are handed to the service as the
 * trace log, which AccountLogic writes to a file and uploads.
 */
public final class StatisticsLogger {

	private static final HashMap<String, Integer> counts = new HashMap<String, Integer>();

	private StatisticsLogger() {
	}

	public static void onEvent(int eventId) {
		count(eventId);
	}

	public static void logEvent(int eventId) {
		count(eventId);
	}

	public static void log(int eventId) {
		count(eventId);
	}

	public static void record(int eventId) {
		count(eventId);
	}

	public static void recordEvent(int eventId) {
		count(eventId);
	}

	public static void recordAction(int eventId) {
		count(eventId);
	}

	public static void report(int eventId) {
		count(eventId);
	}

	private static void count(int eventId) {
		String key = String.valueOf(eventId);
		synchronized (counts) {
			Integer count = counts.get(key);
			counts.put(key, count == null ? 1 : count + 1);
		}
	}

	/**
	 * The counts since the last call; counting starts again from zero.
	 */
	public static HashMap<String, Integer> getTraceLog() {
		synchronized (counts) {
			HashMap<String, Integer> traceLog = new HashMap<String, Integer>(counts);
			counts.clear();
			return traceLog;
		}
	}
}
