package cn.com.prinofen;

/**
 * Debug log calls under the LogUtil name; they go to PrinofenLog.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void d(String tag, String msg) {
		PrinofenLog.d(tag, msg);
	}
}
