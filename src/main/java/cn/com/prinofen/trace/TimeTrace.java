package cn.com.prinofen.trace;

/**
 * Times the parsing of the navigation reply.
 */
public final class TimeTrace {

	private TimeTrace() {
	}

	public static void begin(String name) {
		PerfTrace.begin(name);
	}

	public static long end(String name) {
		return PerfTrace.end(name);
	}
}
