/*
 * Represents an instant-messaging entry with a label, a protocol number, a custom protocol string
 * and its own type field. These fields are compared and hashed here before the DataKind checks.
 */
package com.chinamobile.icloud.im.sync.model;

public class ImKind extends DataKind {

	String label;
	int protocol;
	String customprotocol;
	// Shadows DataKind.type; the inherited field is left untouched
	int type;

	@Override
	public int getType() {
		return this.type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public String getCustomprotocol() {
		return customprotocol;
	}

	public void setCustomprotocol(String customprotocol) {
		this.customprotocol = customprotocol;
	}

	@Override
	public int hashCode() {
		// Uses this class's type together with protocol, plus string hashes. For example, type 1,
		// protocol 5, and null label and custom protocol give the base hash plus 6.
		int hashValue = super.hashCode() + this.type + this.protocol;
		if (this.label != null) {
			hashValue += this.label.hashCode();
		}
		if (this.customprotocol != null) {
			hashValue += this.customprotocol.hashCode();
		}
		return hashValue;
	}

	@Override
	public boolean equals(Object o) {
		// A null argument fails instanceof and returns false.
		if (!(o instanceof ImKind)) {
			return false;
		}
		ImKind imkind = (ImKind) o;
		if (this.type != imkind.type || this.protocol != imkind.protocol) {
			return false;
		}
		// Both branches compare label identically. The net rule is that custom protocol and label
		// must each be both null or equal.
		if (this.customprotocol != null) {
			if (!this.customprotocol.equals(imkind.customprotocol)) {
				return false;
			}
			if (this.label != null) {
				if (!this.label.equals(imkind.label)) {
					return false;
				}
			} else {
				if (imkind.label != null) {
					return false;
				}
			}
		} else {
			if (imkind.customprotocol != null) {
				return false;
			}
			if (this.label != null) {
				if (!this.label.equals(imkind.label)) {
					return false;
				}
			} else {
				if (imkind.label != null) {
					return false;
				}
			}
		}

		// DataKind.equals then compares the inherited type and value as well, so those must also
		// agree.
		return super.equals(imkind);
	}

}
