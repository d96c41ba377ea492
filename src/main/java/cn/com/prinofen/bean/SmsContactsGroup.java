/*
 * Collects the contacts chosen for a group text message under one group id and name, together with
 * a set of user ids for quick membership checks.
 */
package cn.com.prinofen.bean;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 群发短信联系人分组
 * 
 */
public class SmsContactsGroup {

	/**
	 * 分组ID，0 为未分组
	 */
	private final int groupId;

	private final String groupName;

	private final ArrayList<ContactsItem> contactsItems = new ArrayList<ContactsItem>();

	/**
	 * User ids of the contacts in this group.
	 */
	private final HashSet<Integer> ids = new HashSet<Integer>();

	public SmsContactsGroup(int groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public int getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<ContactsItem> getContactsItems() {
		return contactsItems;
	}

	public int getContactsCount() {
		return contactsItems.size();
	}

	/**
	 * This does not touch the id set, and addId adds no contact, so callers keep the two in step
	 * themselves. Duplicate items are kept, while duplicate ids collapse.
	 */
	public void addContactsItem(ContactsItem item) {
		contactsItems.add(item);
	}

	public void addId(int userId) {
		ids.add(userId);
	}

	public boolean containsId(int userId) {
		return ids.contains(userId);
	}
}
