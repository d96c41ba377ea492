package cn.com.prinofen;

import cn.com.prinofen.store.StoreConfig;

/**
 * The current login's session as the screens and logics read it; the values come from
 * AccountInfo.
 */
public final class AccountSession {

	private AccountSession() {
	}

	public static int getUserId() {
		return AccountInfo.getUserId();
	}

	public static int getCurrentUserId() {
		return AccountInfo.getUserId();
	}

	public static String getAccountId() {
		return AccountInfo.getAccountId();
	}

	public static String getCurrentAccount() {
		return AccountInfo.getCurrentAccount();
	}

	public static String getUri() {
		return AccountInfo.getUserUri();
	}

	public static String getUserUri() {
		return AccountInfo.getUserUri();
	}

	public static String getNickname() {
		return AccountInfo.getNickname();
	}

	public static String getEpid() {
		return AccountInfo.getEpid();
	}

	public static int getLoginType() {
		return AccountInfo.getLoginType();
	}

	public static boolean isVip() {
		return AccountInfo.isVip();
	}

	/**
	 * The credential of the Prinofen domain, under the names the callers send it with.
	 */
	public static String getCredential() {
		return AccountInfo.getCredential();
	}

	public static String getCStr() {
		return AccountInfo.getCredential();
	}

	public static String getDomain() {
		return AccountInfo.getCredential();
	}

	public static String getPrinofenToken() {
		return AccountInfo.getCredential();
	}

	/**
	 * The encrypted password of the login, which password logins decrypt for the call service.
	 */
	public static String getToken() {
		return AccountInfo.getEncryptedPassword();
	}

	/**
	 * Keeps the uri of the account's portrait.
	 */
	public static void updatePortraitUri(String uri) {
		if (AccountInfo.getUserId() > 0) {
			StoreConfig.UserConfig.putString("USER_PORTRAIT_URI", uri);
		}
	}
}
