/*
 * Models a phone entry of a contact card: the number is kept in the inherited value, with an
 * optional label. Two entries are equal only when their labels match, both null counting as a
 * match, and the superclass also reports equality.
 */
package com.chinamobile.icloud.im.sync.model;

public class PhoneKind extends DataKind{

	String label;
	
	public String getNumber() {
		return value;
	}
	public void setNumber(String number) {
		this.value = number;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean isEquals = false;
		if(obj == null || !(obj instanceof PhoneKind)) {
			return isEquals;
		}
		
		PhoneKind other = (PhoneKind) obj;
		if(this.label != null) {
			isEquals =  other.label != null && this.label.equals(other.label) && super.equals(other);
		} else {
			isEquals =  other.label == null && super.equals(other);
		}
		
		return isEquals;
		
	}
	
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		if(this.label != null) {
			// A null label adds nothing, leaving the superclass hash unchanged.
			hashCode = hashCode + this.label.hashCode() *31;
		}
		return hashCode;
	}
}
