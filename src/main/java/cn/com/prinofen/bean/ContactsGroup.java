/*
 * Adds a numeric group id to a communication group so contacts can be bucketed by it; contacts
 * added here go into the inherited item list.
 */
package cn.com.prinofen.bean;

/**
 * 好友分组
 * 
 */
public class ContactsGroup extends CommunicationGroup {

	/**
	 * 分组ID，0 为未分组
	 */
	private int groupId;

	public ContactsGroup() {
	}

	public ContactsGroup(int groupType, String groupName, int groupId) {
		super(groupType, groupName);
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void addContactsItem(ContactsItem item) {
		addCommunicationItem(item);
	}
}
