/*
 * Keeps an ordered list of GroupKind objects and adds id lookup and views that drop special
 * leading groups. Lookups scan the list and return the first group whose groupId matches. Creating
 * any GroupList, including the copies made by toNormalList, goes through
 * ContactAccessor.getInstance. That call can throw IllegalStateException if no accessor can be
 * built.
 */
package com.chinamobile.icloud.im.sync.model;

import android.content.Context;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;

import java.util.ArrayList;

public class GroupList extends ArrayList<GroupKind> {
	private static final long serialVersionUID = 1L;
	private ContactAccessor mAccessor = null;

	private final String TAG = GroupList.class.getSimpleName();
	private final boolean DEBUG = false;

	public GroupList() {
		mAccessor = ContactAccessor.getInstance();
	}

	protected void deleteGroup(Context context, int groupId) {
		synchronized (this) {
			synchronized (this) {
				// remove(Object) uses GroupKind equality, so it removes the first element equal to
				// the found group. An unknown id passes null, and with no null elements nothing is
				// removed.
				this.remove(this.getById(groupId));
			}
		}
	}

	protected int createNewGroup(Context context, String name) {
		synchronized (this) {

			synchronized (this) {
				// The new group keeps the default groupId of 0 until set elsewhere. The method
				// always returns 0.
				GroupKind newGroup = new GroupKind();
				newGroup.setName(name);
				this.add(newGroup);
			}

		}
		return 0;
	}

	protected void editGroup(Context context, int groupId, String newGroupName) {
		synchronized (this) {
			synchronized (this) {
				// The id must be present: getById returns null for an unknown id, and setName
				// would then throw.
				GroupKind group = this.getById(groupId);
				group.setName(newGroupName);
			}
		}

	}

	public boolean isContainGroup(int groupId) {
		GroupKind group = this.getById(groupId);
		return group != null;
	}

	public GroupKind getById(int groupId) {
		for (GroupKind group : this) {
			// Compares the long groupId with an int argument, so only ids that fit in an int can
			// match.
			if (group.getGroupId() == groupId) {
				return group;
			}
		}
		return null;
	}

	public ArrayList<Integer> getGroupIdList() {
		ArrayList<Integer> groupIdList = new ArrayList<Integer>();
		for (int i = 0; i < this.size(); i++) {
			// Each long id is narrowed to int.
			groupIdList.add((int) this.get(i).getGroupId());
		}

		return groupIdList;
	}

	/**
	 * 剔除常用联系人和全部
	 */
	public GroupList toNormalList() {
		// Only position 0 is tested, in a fixed order. [GROUP_COMMON_TEXT, GROUP_ALL_TEXT, A]
		// becomes [A], but [GROUP_ALL_TEXT, GROUP_COMMON_TEXT] becomes [GROUP_COMMON_TEXT]. The
		// copy is shallow: its GroupKind objects are shared with this list. An empty list yields
		// null. A null name on the first group would throw.
		if (!this.isEmpty()) {
			GroupList newGroupList = new GroupList();
			newGroupList.addAll(this);
			String groupName = newGroupList.get(0).getName();
			if (groupName.equals(GroupKind.GROUP_COMMON_TEXT)) {
				newGroupList.remove(0);
			}
			if (newGroupList.size() > 0) {
				groupName = newGroupList.get(0).getName();
				if (groupName.equals(GroupKind.GROUP_ALL_TEXT)) {
					newGroupList.remove(0);
				}
			}
			return newGroupList;
		}
		return null;

	}

	/**
	 * 剔除常用联系人、全部和未分组
	 */
	public GroupList toPureList() {
		// Drops a leading GROUP_NO_TEXT only after the other two have been removed. Like
		// toNormalList, it returns null when this list is empty.
		GroupList newGroupList = toNormalList();
		if (newGroupList != null && !newGroupList.isEmpty()) {
			String groupName = newGroupList.get(0).getName();
			if (groupName.equals(GroupKind.GROUP_NO_TEXT)) {
				newGroupList.remove(0);
			}
		}
		return newGroupList;
	}
}
