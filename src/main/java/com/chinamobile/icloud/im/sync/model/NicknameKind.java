/*
 * Represents a nickname entry that keeps the name in its own field instead of the inherited value,
 * together with a label. equals and hashCode cover both fields and then the base type and value.
 */
package com.chinamobile.icloud.im.sync.model;

public class NicknameKind extends DataKind {

	String name;
	String label;

	public String getName() {
		return name;
	}

	public void setName(String email) {
		this.name = email;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int hashCode() {
		// Adds the hashes of any non-null label and name to the base hash. Two nicknames equal
		// under equals therefore always hash alike.
		int hashValue = super.hashCode();
		if (this.label != null) {
			hashValue += this.label.hashCode();
		}
		if (this.name != null) {
			hashValue += this.name.hashCode();
		}
		return hashValue;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof NicknameKind)) {
			return false;
		}
		NicknameKind imkind = (NicknameKind) o;
		// Both branches check name the same way. The result is that label and name must each be
		// both null or equal before DataKind compares type and value.
		if (this.label != null) {
			if (!this.label.equals(imkind.label)) {
				return false;
			}
			if (this.name != null) {
				if (!this.name.equals(imkind.name)) {
					return false;
				}
			} else {
				if (imkind.name != null) {
					return false;
				}
			}
		} else {
			if (imkind.label != null) {
				return false;
			}
			if (this.name != null) {
				if (!this.name.equals(imkind.name)) {
					return false;
				}
			} else {
				if (imkind.name != null) {
					return false;
				}
			}
		}

		return super.equals(imkind);
	}

}
