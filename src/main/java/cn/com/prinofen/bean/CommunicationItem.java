/*
 * The abstract base for contact and group entries, holding their item type, uri and portrait crc.
 * Subclasses supply the Parcelable methods. Equality and hashing use only itemType and uri, so a
 * changed portraitCrc leaves two items equal.
 */
package cn.com.prinofen.bean;

import android.os.Parcelable;

public abstract class CommunicationItem implements Parcelable{
	
	/**
	 * 信息项类型
	 */
	protected int itemType;
	
	/**
	 * 联系人或群组联信通URI
	 */
	protected String uri ;//联信通URI
	
	/**
	 * 联系人或群组头像crc
	 */
	protected String portraitCrc;
	
	/**
	 * get方法：信息项类型
	 * @return
	 */
	public int getItemType() {
		return itemType;
	}

	/**
	 * set方法：信息项类型
	 * @param itemType
	 */
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * get方法：联信通URI
	 * @return
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * set方法：联信通URI
	 * @param uri
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}
	
	/**
	 * get方法：联系人或群组头像crc
	 * @return
	 */
	public String getPortraitCrc(){
		return portraitCrc;
	}
	
	/**
	 * set方法：联系人或群组头像crc
	 * @param portraitCrc
	 */
	public void setPortraitCrc(String portraitCrc){
		this.portraitCrc = portraitCrc;
	}
	
	/**
	 * For example, itemType 1 with a null uri gives 31 * (31 * 1 + 1) + 0 = 992.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + itemType;
		result = prime * result + ((uri == null) ? 0 : uri.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass is compared instead of instanceof, so items of two different subclasses are
		// never equal, even when their itemType and uri match.
		if (getClass() != obj.getClass())
			return false;
		CommunicationItem other = (CommunicationItem) obj;
		if (itemType != other.itemType)
			return false;
		if (uri == null) {
			if (other.uri != null)
				return false;
		} else if (!uri.equals(other.uri))
			return false;
		return true;
	}	
}
