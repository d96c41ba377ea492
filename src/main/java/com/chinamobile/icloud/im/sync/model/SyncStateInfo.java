package com.chinamobile.icloud.im.sync.model;

/**
 * 联系人的同步状态: a raw contact, its id on the server, the version it had at the last sync
 * and a SyncAction state.
 */
public class SyncStateInfo {
	private long contactId;
	private long serverContactId;
	private Integer version;
	private int state;

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public long getServerContactId() {
		return serverContactId;
	}

	public void setServerContactId(long serverContactId) {
		this.serverContactId = serverContactId;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
