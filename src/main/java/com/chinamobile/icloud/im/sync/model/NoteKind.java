package com.chinamobile.icloud.im.sync.model;

/**
 * 名片结构体中的备注
 */
public class NoteKind extends DataKind {
	/**
	 * The note is kept in the inherited value field.
	 */
	public void setNote(String note) {
		this.value = note;
	}
}
