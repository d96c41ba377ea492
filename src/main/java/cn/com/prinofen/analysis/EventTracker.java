package cn.com.prinofen.analysis;

import cn.com.prinofen.common.StatisticsLogger;

/**
 * Counts a user action in the trace log.
 */
public final class EventTracker {

	private EventTracker() {
	}

	public static void track(int eventId) {
		StatisticsLogger.onEvent(eventId);
	}
}
