/*
 * Models a relation entry of a contact card, keeping the related name in the inherited value plus
 * an optional label; equality and hashing combine the label with the superclass result.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.Objects;

/**
 * 名片结构体中的关系
 *
 */
public class RelationKind extends DataKind{

	
	String label;
	
	public String getName() {
		return value;
	}
	public void setName(String name) {
		this.value = name;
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
		if(obj == null || !(obj instanceof RelationKind)) {
			return isEquals;
		}
		
		RelationKind other = (RelationKind) obj;
		
		// Objects.equals counts two null labels as equal.
		isEquals = Objects.equals(this.label, other.label) && super.equals(other);
		
		return isEquals;
	}
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		if(this.label != null) {
			hashCode = hashCode + this.label.hashCode() *31;
		}
		return hashCode;
	}
	
}
