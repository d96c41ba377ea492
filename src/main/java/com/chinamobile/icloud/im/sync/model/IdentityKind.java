/*
 * Represents an identity entry whose identity string is the inherited value. It adds a content
 * item type and a namespace, and both take part in equals and hashCode.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.Objects;

public class IdentityKind extends DataKind {
	String contentItemType;

	public String getContentItemType() {
		return contentItemType;
	}

	public String getIdentity() {
		return value;
	}

	public void setIdentity(String identity) {
		this.value = identity;
	}

	public void setContentItemType(String itemtype) {
		this.contentItemType = itemtype;
	}

	String namespace;

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	@Override
	public int hashCode() {
		// Sums the base hash with the hashes of any non-null namespace and content item type,
		// matching the fields equals uses.
		int hashValue = super.hashCode();
		if (this.namespace != null) {
			hashValue += this.namespace.hashCode();
		}
		if (this.contentItemType != null) {
			hashValue += this.contentItemType.hashCode();
		}
		return hashValue;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof IdentityKind)) {
			return false;
		}
		IdentityKind imkind = (IdentityKind) o;
		// Both branches compare namespace the same way. In effect, content item type and namespace
		// are each compared null-safely before DataKind checks type and value.
		if (this.contentItemType != null) {
			if (!this.contentItemType.equals(imkind.contentItemType)) {
				return false;
			}
			if (!Objects.equals(this.namespace, imkind.namespace)) {
				return false;
			}
		} else {
			if (imkind.contentItemType != null) {
				return false;
			}
			if (!Objects.equals(this.namespace, imkind.namespace)) {
				return false;
			}
		}

		return super.equals(imkind);
	}

}
