/*
 * Represents a group entry as a CommunicationItem with itemType 1, adding a group id, name,
 * version, identity and message-receive policy. Items travel between Android components as
 * Parcels. writeToParcel and the private Parcel constructor must keep exactly the same field
 * order, and CREATOR joins them. Equality builds on the parent's itemType and uri, then adds
 * groupId, groupVersion and name. Identity, msgReceivePolicy and portraitCrc never affect equals
 * or hashCode.
 */
package cn.com.prinofen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组信息项
 * 
 */
public class ClusterGroupItem extends CommunicationItem{
	
	/**
	 * Android looks up this static CREATOR to rebuild items from a Parcel. It goes through the
	 * private Parcel constructor.
	 */
	public static final Parcelable.Creator<ClusterGroupItem> CREATOR = new Parcelable.Creator<ClusterGroupItem>() {
		
		@Override
		public ClusterGroupItem[] newArray(int size) {
			return new ClusterGroupItem[size];
		}

		@Override
		public ClusterGroupItem createFromParcel(Parcel source) {
			return new ClusterGroupItem(source);
		}
	};
	
	/**
	 * 群组ID
	 */
	private int groupId;
	
	/**
	 * 群名称
	 */
	private String name;
	
	/**
	 * 群版本号
	 */
	private String groupVersion;
	
	/**
	 * 群身份
	 */
	private int identity;
	
	/**
	 * 消息接收策略
	 */
	private int msgReceivePolicy;
	
	/**
	 * Type 1 marks a group item. The parent has no constructor that sets the type, so this is
	 * where it happens.
	 */
	public ClusterGroupItem(){
		// 群组类型
		this.itemType = 1;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest,int flags) {
		// The write order must match the reads in the Parcel constructor one for one. If two
		// strings were swapped here, uri and portraitCrc would silently trade values on the
		// receiving side.
		dest.writeInt(this.itemType);
		dest.writeString(this.uri);
		dest.writeString(this.portraitCrc);
		dest.writeInt(this.groupId);
		dest.writeString(this.name);
		dest.writeString(this.groupVersion);
		dest.writeInt(this.identity);
		dest.writeInt(this.msgReceivePolicy);
	}
	
	/**
	 * itemType comes from the parcel rather than being forced to 1, so whatever type was written
	 * is restored.
	 */
	private ClusterGroupItem(Parcel in){
		this.itemType = in.readInt();
		this.uri = in.readString();
		this.portraitCrc = in.readString();
		this.groupId = in.readInt();
		this.name = in.readString();
		this.groupVersion = in.readString();
		this.identity = in.readInt();
		this.msgReceivePolicy = in.readInt();
	}

	/**
	 * set方法：群ID
	 * @param groupId
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * get方法：群名称
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * set方法：群名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * get方法：群版本号
	 * @return
	 */
	public String getGroupVersion() {
		return groupVersion;
	}

	/**
	 * set方法：群版本号
	 * @param groupVersion
	 */
	public void setGroupVersion(String groupVersion) {
		this.groupVersion = groupVersion;
	}

	/**
	 * get方法：群身份
	 * @return
	 */
	public int getIdentity() {
		return identity;
	}

	/**
	 * set方法：群身份
	 * @param identity
	 */
	public void setIdentity(int identity) {
		this.identity = identity;
	}

	/**
	 * get方法：群消息接收策略
	 * @return
	 */
	public int getMsgReceivePolicy() {
		return msgReceivePolicy;
	}

	/**
	 * set方法：群消息接收策略
	 * @param msgReceivePolicy
	 */
	public void setMsgReceivePolicy(int msgReceivePolicy) {
		this.msgReceivePolicy = msgReceivePolicy;
	}

	@Override
	public String toString() {
		return "ClusterGroupItem [groupId=" + groupId + ", name=" + name
				+ ", groupVersion=" + groupVersion + ", identity=" + identity
				+ ", msgReceivePolicy=" + msgReceivePolicy + ", itemType="
				+ itemType + ", uri=" + uri + ", portraitCrc=" + portraitCrc
				+ "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the parent's hash of itemType and uri, so two items that are equal here also
		// agree on the parent's fields.
		int result = super.hashCode();
		result = prime * result + groupId;
		result = prime * result + ((groupVersion == null) ? 0 : groupVersion.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// super.equals already rejects null, a different class, a different itemType or a
		// different uri. Only the group-specific fields remain to be checked below.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClusterGroupItem other = (ClusterGroupItem) obj;
		if (groupId != other.groupId)
			return false;
		if (groupVersion == null) {
			if (other.groupVersion != null)
				return false;
		} else if (!groupVersion.equals(other.groupVersion))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
	
}
