package com.chinamobile.icloud.im.sync.model;

/**
 * 分组的同步状态: a group and the version it had at the last sync.
 */
public class GroupStateInfo {
	private long groupId;
	private int groupVersion;

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public int getGroupVersion() {
		return groupVersion;
	}

	public void setGroupVersion(int groupVersion) {
		this.groupVersion = groupVersion;
	}
}
