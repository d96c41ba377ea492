package cn.com.prinofen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 讨论组信息项
 * 
 */
public class DiscussionGroupItem extends CommunicationItem {

	/**
	 * Rebuilds through the private Parcel constructor, which must read fields in the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<DiscussionGroupItem> CREATOR = new Parcelable.Creator<DiscussionGroupItem>() {

		@Override
		public DiscussionGroupItem[] newArray(int size) {
			return new DiscussionGroupItem[size];
		}

		@Override
		public DiscussionGroupItem createFromParcel(Parcel source) {
			return new DiscussionGroupItem(source);
		}
	};

	/**
	 * 讨论组名称
	 */
	private String name;

	/**
	 * 是否新创建
	 */
	private boolean newCreated;

	/**
	 * itemType 3 marks a discussion group item.
	 */
	public DiscussionGroupItem() {
		this.itemType = 3;
	}

	private DiscussionGroupItem(Parcel in) {
		this.itemType = in.readInt();
		this.uri = in.readString();
		this.portraitCrc = in.readString();
		this.name = in.readString();
		this.newCreated = in.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.itemType);
		dest.writeString(this.uri);
		dest.writeString(this.portraitCrc);
		dest.writeString(this.name);
		dest.writeInt(this.newCreated ? 1 : 0);
	}

	/**
	 * Sets the item type; 2 marks the "create discussion" entry.
	 */
	public void setType(int type) {
		this.itemType = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewCreated(boolean newCreated) {
		this.newCreated = newCreated;
	}

	/**
	 * A newly created discussion group shows the "new" flag.
	 */
	public boolean isNew() {
		return newCreated;
	}

	public boolean hasNewFlag() {
		return newCreated;
	}
}
