package cn.com.prinofen;

/**
 * Log calls under the DebugLog name; they go to PrinofenLog.
 */
public final class DebugLog {

	public static boolean DEBUG = PrinofenLog.DEBUG;

	private DebugLog() {
	}

	public static void error(String tag, String msg) {
		PrinofenLog.error(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		PrinofenLog.error(tag, msg, tr);
	}
}
