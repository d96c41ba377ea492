/*
 * Mutable holder for one user's sync credentials and the fields of the last server answer. It
 * carries session values, user and device ids, result and error codes, the upgrade notice and the
 * sync switches. Callers fill it one field at a time through setters. It does no parsing, checking
 * or copying of its own, so every value is whatever was last set.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 同步用户的认证信息: the sync server's session and user, the device, and what the last
 * login and sync answered.
 */
public class Auth {
	/**
	 * userId, contactUserId and user_id_139 are separate fields; setting one leaves the others
	 * unchanged.
	 */
	private String userId;
	private String username;
	private String session;
	private String session_key;
	private String mContact_session;
	private String user_id_139;
	private String contactUserId;
	private String ccid;
	private String token;
	private String aoiToken;
	private String channelId;
	/**
	 * deviceId and imei are stored apart; neither is derived from the other here.
	 */
	private String deviceId;
	private String imei;
	private String apkVersion;
	private String syncSn;
	/**
	 * syncSn and syncResult have getters only, so they stay null in an object filled through this
	 * class alone.
	 */
	private String syncResult;
	private String message;
	private String error_message;
	private String upgrade_title;
	private String upgrade_content;
	private String upgrade_url;
	/**
	 * result_code, error_code, upgrade_status and passwordState are 0 until set.
	 */
	private int result_code;
	private int error_code;
	private int upgrade_status;
	private int passwordState;
	/**
	 * Starts true, unlike every other boolean here, which starts false.
	 */
	private boolean auth = true;
	private boolean enableSync;
	private boolean autoSync;
	private boolean localIntent;
	private boolean thirdPart;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	/**
	 * setSession_key and setSessionkey both write session_key, so either name can fill it and the
	 * last call wins.
	 */
	public void setSession_key(String session_key) {
		this.session_key = session_key;
	}

	public void setSessionkey(String sessionkey) {
		this.session_key = sessionkey;
	}

	public String getmContact_session() {
		return mContact_session;
	}

	public void setmContact_session(String mContact_session) {
		this.mContact_session = mContact_session;
	}

	public void setUser_id_139(String user_id_139) {
		this.user_id_139 = user_id_139;
	}

	public void setContactUserId(String contactUserId) {
		this.contactUserId = contactUserId;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAoiToken() {
		return aoiToken;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public String getSyncSn() {
		return syncSn;
	}

	public String getSyncResult() {
		return syncResult;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public void setUpgrade_title(String upgrade_title) {
		this.upgrade_title = upgrade_title;
	}

	public void setUpgrade_content(String upgrade_content) {
		this.upgrade_content = upgrade_content;
	}

	public void setUpgrade_url(String upgrade_url) {
		this.upgrade_url = upgrade_url;
	}

	public int getResult_code() {
		return result_code;
	}

	public void setResult_code(int result_code) {
		this.result_code = result_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public void setUpgrade_status(int upgrade_status) {
		this.upgrade_status = upgrade_status;
	}

	public void setPasswordState(int passwordState) {
		this.passwordState = passwordState;
	}

	/**
	 * Overwrites the true default.
	 */
	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public boolean getEnableSync() {
		return enableSync;
	}

	public void setEnableSync(boolean enableSync) {
		this.enableSync = enableSync;
	}

	/**
	 * autoSync and localIntent have readers only and stay false unless changed here.
	 */
	public boolean isAutoSync() {
		return autoSync;
	}

	public boolean isLocalIntent() {
		return localIntent;
	}

	public boolean getThirdPart() {
		return thirdPart;
	}

	public void setThirdPart(boolean thirdPart) {
		this.thirdPart = thirdPart;
	}
}
