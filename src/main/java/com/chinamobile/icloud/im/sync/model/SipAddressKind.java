package com.chinamobile.icloud.im.sync.model;

/**
 * 名片结构体中的网络电话地址
 */
public class SipAddressKind extends DataKind {
	/**
	 * The address is kept in the inherited value field.
	 */
	public void setAddress(String address) {
		this.value = address;
	}
}
