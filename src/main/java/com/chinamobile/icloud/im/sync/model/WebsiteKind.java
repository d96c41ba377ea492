/*
 * Models a website entry of a contact card: the URL sits in the inherited value, plus an optional
 * label that equals and hashCode add to the superclass result.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 名片结构体中的网址
 * 
 *
 */
public class WebsiteKind extends DataKind {

	String label;
	
	public String getUrl() {
		return value;
	}
	public void setUrl(String url) {
		this.value = url;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		// A null label contributes 0, so the superclass hash is returned unchanged.
		hashCode = (this.label==null?0:this.label.hashCode()) *31 + hashCode;
		return hashCode;
	}
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof WebsiteKind)) {
			return false;
		}
		
		WebsiteKind other = (WebsiteKind) obj;
		
		
		return super.equals(obj) && (this.label==null?other.label==null:this.label.equals(other.label));
	}
	
	
}
