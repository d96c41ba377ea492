/*
 * Holds a refused friend request as three strings (the user's id, their uri and the reason), each
 * written by a setter and read by its getter.
 */
package cn.com.prinofen.protocol.model;

/**
 * 对方拒绝添加好友的通知（事件 AddBuddyRefused 的 application 元素）
 */
public class AddBuddyRefused {
	private String userId;
	private String uri;
	private String reason;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
