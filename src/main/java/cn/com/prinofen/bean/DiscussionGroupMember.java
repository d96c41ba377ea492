/*
 * Holds one discussion group member as plain strings, with sid and userId kept as text, and
 * getName choosing the label to show for the member.
 */
package cn.com.prinofen.bean;

import android.text.TextUtils;

/**
 * 讨论组成员
 * 
 */
public class DiscussionGroupMember {

	private String uri;

	private String sid;

	private String userId;

	private String nickname;

	private String localName;

	private String portraitCrc;

	/**
	 * Local name first, then nickname, else the sid.
	 */
	public String getName() {
		// Unlike ContactsItem, a name of only spaces counts as set here. A null or empty sid is
		// returned as it is, so getName can return null.
		if (!TextUtils.isEmpty(localName)) {
			return localName;
		}
		if (!TextUtils.isEmpty(nickname)) {
			return nickname;
		}
		return sid;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getPortraitCrc() {
		return portraitCrc;
	}

	public void setPortraitCrc(String portraitCrc) {
		this.portraitCrc = portraitCrc;
	}
}
