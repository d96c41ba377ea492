package cn.com.prinofen;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

/**
 * The logged-in account: its user id and login name, the login's password, type, epid and
 * credentials. setup() reads what the last login stored, the setters keep the values of the
 * current login in memory and commit() stores them in the user's config. The profile (nickname,
 * uri, mobile number) is read from the account's row in the user table.
 */
public final class AccountInfo {

	private static Context context;
	private static int userId = -1;
	private static String userName;
	private static String sid;
	private static String userUri;
	private static String encryptedPassword;
	private static int loginType;
	private static String epid;
	private static String credentialKernel;
	private static boolean sessionCleared;

	private AccountInfo() {
	}

	/**
	 * Keeps the application context and loads the account that the last login stored.
	 */
	public static void setup(Context ctx, boolean isMainProcess) {
		context = ctx.getApplicationContext();
		initAccount();
	}

	/**
	 * Reloads the current user id and the values stored for it.
	 */
	public static synchronized void initAccount() {
		if (context == null) {
			return;
		}
		int id = StoreConfig.AppConfig.getInt("CURRENT_USER_ID", -1);
		if (id > 0) {
			userId = id;
		}
		if (userId > 0) {
			userName = StoreConfig.UserConfig.getString("USER_LONIN_NAME", userName);
			encryptedPassword = StoreConfig.UserConfig.getString("USER_ENCRYPTED_PASSWORD", encryptedPassword);
			loginType = StoreConfig.UserConfig.getInt("USER_ENCRYPTED_LOGIN_TYPE", loginType);
			epid = StoreConfig.UserConfig.getString("USER_EPID", epid);
			credentialKernel = StoreConfig.UserConfig.getString("USER_CREDENTIAL_KERNEL", credentialKernel);
		}
	}

	/**
	 * Stores the values of the current login in the user's config.
	 */
	public static synchronized void commit() {
		if (userId <= 0) {
			return;
		}
		if (userName != null) {
			StoreConfig.UserConfig.putString("USER_LONIN_NAME", userName);
		}
		if (encryptedPassword != null) {
			StoreConfig.UserConfig.putString("USER_ENCRYPTED_PASSWORD", encryptedPassword);
		}
		StoreConfig.UserConfig.putInt("USER_ENCRYPTED_LOGIN_TYPE", loginType);
		if (epid != null) {
			StoreConfig.UserConfig.putString("USER_EPID", epid);
		}
		if (credentialKernel != null) {
			StoreConfig.UserConfig.putString("USER_CREDENTIAL_KERNEL", credentialKernel);
		}
	}

	/**
	 * Ends the session: the password and the credentials of this login are forgotten, the user
	 * id and name stay for the next login.
	 */
	public static synchronized void clearSession() {
		sessionCleared = true;
		encryptedPassword = null;
		credentialKernel = null;
		epid = null;
	}

	/**
	 * Forgets that the account may log in again from its cache.
	 */
	public static synchronized void clearLoginState() {
		clearSession();
		if (userId > 0) {
			StoreConfig.UserConfig.putBoolean("USER_CAN_LOGIN_FOR_CACHE", false);
		}
	}

	/**
	 * Forgets the whole account.
	 */
	public static synchronized void clearAll() {
		clearLoginState();
		sid = null;
		userUri = null;
		loginType = 0;
	}

	public static int getUserId() {
		return userId;
	}

	public static int getLoginUserId() {
		return userId;
	}

	public static void setUserId(int id) {
		userId = id;
	}

	/**
	 * The user id as text, the form the config keys and the server addresses are looked up with.
	 */
	public static String getAccountId() {
		return String.valueOf(userId);
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	public static void setLoginName(String name) {
		userName = name;
	}

	/**
	 * The login name, under the names the callers look the account up with.
	 */
	public static String getAccount() {
		return userName;
	}

	public static String getAccountName() {
		return userName;
	}

	public static String getCurrentAccount() {
		return userName;
	}

	public static String getCurrent() {
		return userName;
	}

	public static String getAccountKey() {
		return userName;
	}

	public static String getConfigKey() {
		return userName;
	}

	public static String getSessionKey() {
		return userName;
	}

	public static String getSession() {
		return userName;
	}

	public static String getLoginAccountAddr() {
		return userName;
	}

	/**
	 * The Prinofen number; the profile row's sid until the server hands one.
	 */
	public static String getSid() {
		if (sid == null) {
			sid = queryUser("sid");
		}
		return sid;
	}

	public static void setSid(int value) {
		sid = String.valueOf(value);
	}

	public static String getUserUri() {
		if (userUri == null) {
			userUri = queryUser("uri");
		}
		return userUri;
	}

	public static void setUserUri(String uri) {
		userUri = uri;
	}

	public static String getCurrentAccountUri() {
		return getUserUri();
	}

	public static String getSourceUri() {
		return getUserUri();
	}

	public static String getSource() {
		return getUserUri();
	}

	public static String getSelfSipUri() {
		return getUserUri();
	}

	/**
	 * The reference sent with a buddy request: the account's own uri.
	 */
	public static String getRef() {
		return getUserUri();
	}

	public static String getNickname() {
		return queryUser("nick_name");
	}

	public static String getNickName() {
		return getNickname();
	}

	public static String getUserNickName() {
		return getNickname();
	}

	/**
	 * The mobile number the profile reply stored, else the profile row's.
	 */
	public static String getMobileNumber() {
		String mobile = userId > 0 ? StoreConfig.UserConfig.getString("USER_MOBILE_NUMBER", null) : null;
		return TextUtils.isEmpty(mobile) ? queryUser("mobile_no") : mobile;
	}

	public static String getMobileNo() {
		return getMobileNumber();
	}

	public static String getUserMobile() {
		return getMobileNumber();
	}

	/**
	 * The credential the login handed for the Prinofen domain, sent as "c" and as the ssic cookie.
	 */
	public static String getCredential() {
		return userId > 0 ? StoreConfig.UserConfig.getString("ENCRYPT_CREDENTIAL", null) : null;
	}

	public static String getEncryptCredential() {
		return getCredential();
	}

	public static String getC() {
		return getCredential();
	}

	public static String getToken() {
		return getCredential();
	}

	public static String getAuthToken() {
		return getCredential();
	}

	public static String getSsic() {
		return getCredential();
	}

	public static String getCredentialKernel() {
		return credentialKernel;
	}

	public static void setCredentialKernel(String credential) {
		credentialKernel = credential;
	}

	public static String getEncryptedPassword() {
		if (encryptedPassword == null && userId > 0 && !sessionCleared) {
			encryptedPassword = StoreConfig.UserConfig.getString("USER_ENCRYPTED_PASSWORD", null);
		}
		return encryptedPassword;
	}

	public static void setEncryptedPassword(String password) {
		sessionCleared = false;
		encryptedPassword = password;
	}

	public static int getLoginType() {
		return loginType;
	}

	public static void setLoginType(int type) {
		loginType = type;
	}

	public static String getEpid() {
		return epid;
	}

	public static void setEpid(String value) {
		epid = value;
	}

	/**
	 * A VIP account is one whose login reply listed a VIP service.
	 */
	public static boolean isVip() {
		return userId > 0 && StoreConfig.UserConfig.getBoolean3("VIP", false);
	}

	public static boolean isVipAccount() {
		return isVip();
	}

	/**
	 * Reads one column of the account's row in the user table, null when there is none.
	 */
	private static String queryUser(String column) {
		if (context == null || userId <= 0) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PrinofenProviderUris.userUri, new String[] { column }, "_id=?",
					new String[] { String.valueOf(userId) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			PrinofenLog.error("AccountInfo", "queryUser " + column + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
