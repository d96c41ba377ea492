/*
 * Represents an email entry: the address is kept in the inherited value field, and a label is
 * added.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.Objects;

public class EmailKind extends DataKind {
	public String getAddress()
	{
		return value;
	}
	public void setAddress(String address)
	{
		this.value = address;
	}
	String label;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof EmailKind))
		{
			return false;
		}
		EmailKind emailKind = (EmailKind) o ;
		// Objects.equals treats two null labels as equal, so unlabelled addresses still compare by
		// type and value.
		if (!Objects.equals(this.label, emailKind.label))
		{
			return false;
		}
		return super.equals(emailKind) ;
	}

	@Override
	public int hashCode()
	{
		// Adds the label's hash to the base hash, keeping it consistent with equals.
		int hashValue = super.hashCode() ;
		if (this.label != null)
		{
			hashValue += this.label.hashCode() ;
		}
		return hashValue ;
	}
}
