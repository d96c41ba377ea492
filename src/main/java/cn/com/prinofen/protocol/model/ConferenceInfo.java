/*
 * Carries one attendee's names and numbers as public fields with getters but no setters, so
 * callers fill it by direct assignment; being Serializable, a list of these can go into an extra.
 */
package cn.com.prinofen.protocol.model;

import java.io.Serializable;

/**
 * 会议的一个参与者，随 ConferenceLogic.EXTRA_SCHEDUSER_ATTENDEELIST 传递
 */
public class ConferenceInfo implements Serializable {
	/**
	 * A fixed version id, so serialized attendees stay readable while the fields keep matching.
	 */
	private static final long serialVersionUID = 1L;

	public String userName;
	public String mobileNumber;
	public String prinofenNumber;
	public String localName;
	public String nickName;

	public String getUserName() {
		return userName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getPrinofenNumber() {
		return prinofenNumber;
	}

	public String getLocalName() {
		return localName;
	}

	public String getNickName() {
		return nickName;
	}
}
