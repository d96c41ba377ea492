/*
 * Static log calls that pass their tag, message and throwable unchanged to PrinofenLog;
 * debugException logs at PrinofenLog's debug level.
 */
package cn.com.prinofen;

/**
 * Log calls under the Logger name; they go to PrinofenLog.
 */
public final class Logger {

	/**
	 * These are copies of PrinofenLog's switches, taken when this class is initialised; a later
	 * PrinofenLog.setDebug does not change them.
	 */
	public static boolean debugEnabled = PrinofenLog.debugEnabled;
	public static boolean ENABLED = PrinofenLog.enabled;

	private Logger() {
	}

	public static void log(String tag, String msg) {
		PrinofenLog.log(tag, msg);
	}

	public static void debug(String tag, String msg) {
		PrinofenLog.debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		PrinofenLog.info(tag, msg);
	}

	public static void error(String tag, String msg) {
		PrinofenLog.error(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		PrinofenLog.error(tag, msg, tr);
	}

	public static void debugException(String tag, String msg, Throwable tr) {
		PrinofenLog.debug(tag, msg, tr);
	}
}
