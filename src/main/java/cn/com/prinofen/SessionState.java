package cn.com.prinofen;

/**
 * The session values sent as cookies.
 */
public final class SessionState {

	private SessionState() {
	}

	public static String getSsic() {
		return AccountInfo.getSsic();
	}
}
