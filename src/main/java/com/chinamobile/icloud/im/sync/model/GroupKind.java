/*
 * Represents a contact group: its member raw-contact ids, a display name and a selection flag,
 * plus constants for special group ids and titles. Equality is inherited from GroupMembershipKind,
 * so the name, member list and focus flag do not affect equals or hashCode.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;
import java.util.List;

public class GroupKind extends GroupMembershipKind {
	/**
	 * These special ids share the inherited groupId field with real group ids.
	 */
	public static final int NO_GROUP_ID = -1;
	public static final int ALL_GROUP_ID = 0;
	public static final long COMMON_GROUP_ID = -2;
	
	public static final String GROUP_ALL_TEXT = "全部";
	public static final String GROUP_COMMON_TEXT = "常用联系人";
	public static final String GROUP_NO_TEXT = "未分组";

	/**
	 * Final and created here, so it is never null. setRawContactIdList adds to it and never swaps
	 * it.
	 */
	private final List<Integer> rawContactIdList = new ArrayList<Integer>();
	/**
	 * 分组名称
	 */
	private String name;

	/**
	 * 组是否被选中
	 */
	private boolean isFocuse = false;

	public static final String HTC_ACCOUNT_NAME = "pcsc";
	public static final String HTC_ACCOUNT_TYPE = "com.htc.android.pcsc";
	public static final String HTC = "HTC";
	public static final String LG_ACCOUNT_NAME = "LG PC Suite";
	public static final String LG_ACCOUNT_TYPE = "com.mobileleader.sync";
	public static final String LG = "LG";

	/**
	 * Returns the live list, so changes made by callers change this group's membership.
	 */
	public List<Integer> getContactRawIdList() {
		return rawContactIdList;
	}

	/**
	 * Appends rather than replaces, so calling it twice accumulates ids. A null argument makes
	 * addAll throw.
	 */
	public void setRawContactIdList(List<Integer> raws) {
		this.rawContactIdList.addAll(raws);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setFocuse(boolean isFocuse) {
		this.isFocuse = isFocuse;
	}

	public boolean isFocuse() {
		return isFocuse;
	}

	/**
	 * For example, after one call with {3,7} and another with {9}, the count is 3.
	 */
	public int getCount() {
		return rawContactIdList != null ? rawContactIdList.size() : 0;
	}
}
