/*
 * Flat holder for a nearby person or group row, filled from server JSON or cache rows and read
 * through getters; only getSex changes a value on the way out.
 */
package com.obvalin.beside.model;

/**
 * 附近的人或群的一行数据(服务器的列表项, 也是person和group缓存表的行). 人和群共用此类:
 * 人用userid、nickname、sex等, 群用groupid、groupuri、groupname等.
 */
public class PersonGroupData extends BaseData {

	private static final long serialVersionUID = 1L;

	// ====人==========================
	public long userid;
	public String nickname;
	public String sex;
	/**
	 * Person portrait; groups use portraiturl, spelled with an l, a separate field.
	 */
	public String portraituri;
	public String constellation;
	public int age;
	public String mood;
	public long sid;
	/**
	 * Starts at -1 rather than 0 until setIsFriend or the data source sets it.
	 */
	public int isFriend = -1;
	public double longt;
	/**
	 * Coordinates are doubles, while distance is kept as text.
	 */
	public double lat;
	/** 位置分享开关, 1为开启 */
	public int lswitch;

	// ====群==========================
	public long groupid;
	public String groupuri;
	public String groupname;
	public int identity;
	public String portraiturl;
	public String category;
	public int members;
	public String samefriends;
	public String notice;
	public String introduction;
	public long markerid;
	public String markername;
	public String lastBroadName;
	public String lastBroadContent;
	public BroadCastNews[] broadcastData;

	// ====共用==========================
	public String distance;
	public long time;
	public boolean isSelect;
	public int position;

	/**
	 * Getters return fields as stored, with no defaults except in getSex.
	 */
	public long getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		// A null sex comes back as "", so callers can compare or display it without a null check.
		return sex == null ? "" : sex;
	}

	public String getPortraituri() {
		return portraituri;
	}

	public String getConstellation() {
		return constellation;
	}

	public int getAge() {
		return age;
	}

	public String getMood() {
		return mood;
	}

	public long getSid() {
		return sid;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public double getLongt() {
		return longt;
	}

	public double getLat() {
		return lat;
	}

	public int getLswitch() {
		return lswitch;
	}

	public long getGroupid() {
		return groupid;
	}

	public String getGroupuri() {
		return groupuri;
	}

	public String getGroupname() {
		return groupname;
	}

	public int getIdentity() {
		return identity;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public String getPortraiturl() {
		return portraiturl;
	}

	public String getCategory() {
		return category;
	}

	public int getMembers() {
		return members;
	}

	public String getSamefriends() {
		return samefriends;
	}

	public String getNotice() {
		return notice;
	}

	public String getIntroduction() {
		return introduction;
	}

	public long getMarkerid() {
		return markerid;
	}

	public String getMarkername() {
		return markername;
	}

	public String getLastBroadName() {
		return lastBroadName;
	}

	public String getLastBroadContent() {
		return lastBroadContent;
	}

	public void setBroadcastData(BroadCastNews[] broadcastData) {
		// Keeps the caller's array itself; later changes to that array show through here.
		this.broadcastData = broadcastData;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * position has no getter in this class; it is read through the public field.
	 */
	public void setPosition(int position) {
		this.position = position;
	}
}
