/*
 * Holds the name parts of one contact as plain text fields, each of which may be null. VCardParser
 * fills them from a contact's "name" object, setting null for any key that is missing.
 * ContactOperations writes the name parts as one StructuredName row and the nickname as a separate
 * Nickname row.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 名片结构体中的姓名, with the nickname that is read beside it.
 */
public class StructuredNameKind {
	/**
	 * Together with givenName and familyName, decides whether a name row is written at all:
	 * ContactOperations skips it when all three are null, even if a prefix or suffix is set.
	 */
	String displayName;
	String givenName;
	String familyName;
	String prefix;
	String middleName;
	String suffix;
	String phoneticGivenName;
	String phoneticMiddleName;
	String phoneticFamilyName;
	/**
	 * Not a StructuredName column; it becomes its own Nickname data row, written only when it is
	 * non-null.
	 */
	String nickName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getPhoneticGivenName() {
		return phoneticGivenName;
	}

	public void setPhoneticGivenName(String phoneticGivenName) {
		this.phoneticGivenName = phoneticGivenName;
	}

	public String getPhoneticMiddleName() {
		return phoneticMiddleName;
	}

	public void setPhoneticMiddleName(String phoneticMiddleName) {
		this.phoneticMiddleName = phoneticMiddleName;
	}

	public String getPhoneticFamilyName() {
		return phoneticFamilyName;
	}

	public void setPhoneticFamilyName(String phoneticFamilyName) {
		this.phoneticFamilyName = phoneticFamilyName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
