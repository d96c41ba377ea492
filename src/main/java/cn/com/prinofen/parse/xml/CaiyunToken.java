/*
 * Holds the fields that CaiyunTokenParser reads from a token response. Every field has a setter,
 * but only token, account and rifUrl have getters, and toString prints just those three, so the
 * other values can be written yet not read back from outside this class.
 */
package cn.com.prinofen.parse.xml;

/**
 * 描述 ： 彩云token实体
 */
public class CaiyunToken {

	private String token;
	
	private String loginId;
	
	private String heartTime;
	
	private String userId;
	
	private String account;
	
	/**
	 * Filled from the expiretime tag through Integer.parseInt, so it stays 0 when the tag is
	 * absent.
	 */
	private int expireTime;
	
	private String authToken;
	
	private String areaCode;
	
	private String lastLoginIp;
	
	/**
	 * Filled from the atExpiretime tag in the same way as expireTime.
	 */
	private int atExpireTime;
	
	private String rifUrl;
	
	/**
	 * A field that was never set prints as "null", because StringBuilder.append writes a null
	 * String as that text.
	 */
	public String toString() {
		StringBuilder tokenInfo = new StringBuilder();
		tokenInfo.append("彩云Token = ").append(this.getToken()).append(" ; ");
		tokenInfo.append("用户帐号 = ").append(this.getAccount()).append(" ; ");
		tokenInfo.append("彩云业务地址 = ").append(this.getRifUrl());
		return tokenInfo.toString();
	}
	
	public String getRifUrl() {
		return rifUrl;
	}

	public void setRifUrl(String rifUrl) {
		this.rifUrl = rifUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setHeartTime(String heartTime) {
		this.heartTime = heartTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}

	public void setAtExpireTime(int atExpireTime) {
		this.atExpireTime = atExpireTime;
	}
	
}
