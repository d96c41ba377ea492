package cn.com.prinofen.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息项分组：群组、讨论组、好友分组或分隔标题。
 * groupType 1 is a title row, 2 the cluster groups, 3 the discussion groups, 4 a contacts group.
 */
public class CommunicationGroup {

	/**
	 * 组类型
	 */
	protected int groupType;

	/**
	 * 组名称
	 */
	protected String groupName;

	/**
	 * 组内信息项
	 */
	protected final List<CommunicationItem> communicationItems = new ArrayList<CommunicationItem>();

	public CommunicationGroup() {
	}

	public CommunicationGroup(int groupType, String groupName) {
		this.groupType = groupType;
		this.groupName = groupName;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<CommunicationItem> getCommunicationItems() {
		return communicationItems;
	}

	public int getItemCount() {
		return communicationItems.size();
	}

	public void addCommunicationItem(CommunicationItem item) {
		communicationItems.add(item);
	}

	/**
	 * A null list adds nothing.
	 */
	public void addCommunicationItems(List<CommunicationItem> items) {
		if (items != null) {
			communicationItems.addAll(items);
		}
	}

	/**
	 * The items are copied in, so the given list may be the one this group returned earlier.
	 */
	public void replaceCommunicationItems(List<CommunicationItem> items) {
		List<CommunicationItem> copy = items == null ? null : new ArrayList<CommunicationItem>(items);
		communicationItems.clear();
		addCommunicationItems(copy);
	}

	public void clearCommunicationItems() {
		communicationItems.clear();
	}
}
