/*
 * Groups contacts under an id, a name and a type code. It keeps a list of ContactInfo objects
 * together with a set of their user ids, so a membership check by id does not scan the list.
 * addContact and setContactList are the only paths that update both together. getChildrenCount
 * prefers the real list size over a separately stored count.
 */
package cn.com.prinofen.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GroupInfo implements Serializable {

	private static final long serialVersionUID = 3900576935331623708L;

	/**
	 * 普通分组
	 */
	public static final int GROUP_TYPE_PGROUP = 0;

	/**
	 * 讨论分组
	 */
	public static final int GROUP_TYPE_DGROUP = 1;

	/**
	 * 公共分组
	 */
	public static final int GROUP_TYPE_PUBLIC = 2;

	/**
	 * 好友分组
	 */
	public static final int GROUP_TYPE_FRIEND = 3;
	
	/**
	 * 推荐好友分组
	 */
	public static final int GROUP_TYPE_RECOEND_FRIEND = 4;

	/**
	 * 分组id
	 */
	private int groupId;

	/**
	 * 分组名称
	 */
	private String groupName;

	/**
	 * 分组下联系人个数
	 */
	private int childrenCount = 0;

	/**
	 * Not refreshed when callers change the list returned by getContactList directly, so
	 * isGroupContainsUserId only reflects contacts added through addContact or setContactList.
	 */
	private final HashSet<Integer> mContactUserIdSet = new HashSet<Integer>();

	private List<ContactInfo> contactList = new ArrayList<ContactInfo>();

	/**
	 * 分组类型
	 */
	private int type = GROUP_TYPE_FRIEND;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<ContactInfo> getContactList() {
		return contactList;
	}

	public void addContact(ContactInfo contact) {
		contactList.add(contact);
		mContactUserIdSet.add(contact.getUserId());
	}

	public void setContactList(List<ContactInfo> contactList) {
		// Stores the caller's list itself, not a copy. A null list makes the loop below throw
		// NullPointerException after the field has already been replaced and the id set cleared.
		this.contactList = contactList;
		mContactUserIdSet.clear();
		for (ContactInfo info : contactList) {
			mContactUserIdSet.add(info.getUserId());
		}
	}

	public boolean isGroupContainsUserId(int userId) {
		return mContactUserIdSet.contains(userId);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getChildrenCount() {
		// For example, a stored count of 12 with an empty list returns 12, while a list of 3
		// contacts returns 3 whatever the stored count is.
		if (this.contactList != null && this.contactList.size() > 0) {
			return this.contactList.size();
		} else {
			return childrenCount;
		}
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	@Override
	public String toString() {
		return "GroupInfo [groupId=" + groupId + ", groupName=" + groupName
				+ ", childrenCount=" + childrenCount + ", contactList="
				+ contactList + ", type=" + type + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + childrenCount;
		result = prime * result
				+ ((contactList == null) ? 0 : contactList.hashCode());
		result = prime * result + groupId;
		result = prime * result
				+ ((groupName == null) ? 0 : groupName.hashCode());
		result = prime * result + type;
		return result;
	}

	/**
	 * The id set takes no part in equality, and list equality relies on ContactInfo.equals. So two
	 * groups whose lists hold contacts with the same user ids, in the same order, compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupInfo other = (GroupInfo) obj;
		if (childrenCount != other.childrenCount)
			return false;
		if (contactList == null) {
			if (other.contactList != null)
				return false;
		} else if (!contactList.equals(other.contactList))
			return false;
		if (groupId != other.groupId)
			return false;
		if (groupName == null) {
			if (other.groupName != null)
				return false;
		} else if (!groupName.equals(other.groupName))
			return false;
		if (type != other.type)
			return false;
		return true;
	}
}
