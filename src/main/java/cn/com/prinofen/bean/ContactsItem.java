/*
 * Holds one contact and carries it between components as a Parcelable. writeToParcel and the
 * private Parcel constructor move the inherited type, uri and portrait checksum first, then each
 * own field, in one fixed order. A field added to one must therefore be added to the other at the
 * same position. getDisplayName picks the label lists show, and several setters and getters are
 * second names that forward to the main ones.
 */
package cn.com.prinofen.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 联系人信息项
 * 
 */
public class ContactsItem extends CommunicationItem {

	/**
	 * Rebuilds through the private Parcel constructor, which must read fields in the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<ContactsItem> CREATOR = new Parcelable.Creator<ContactsItem>() {

		@Override
		public ContactsItem[] newArray(int size) {
			return new ContactsItem[size];
		}

		@Override
		public ContactsItem createFromParcel(Parcel source) {
			return new ContactsItem(source);
		}
	};

	/**
	 * 所在分组ID
	 */
	private int groupId;

	/**
	 * 飞信号
	 */
	private int sid;

	private int userId;

	private int contactsStatus;

	private int blockedStatus;

	private int vipStatus;

	private int relationStatus;

	/**
	 * 1 停机，其它正数 销户
	 */
	private int carrierStatus;

	private String carrier;

	private String carrierRegion;

	private String localName;

	private String nickname;

	/**
	 * 心情短语
	 */
	private String impresa;

	private String mobileNo;

	/**
	 * 飞信服务状态，"0" 为已关闭
	 */
	private String basicServiceStatus;

	private String smsOnlineStatus;

	private String services;

	/**
	 * itemType 4 marks a contacts item. An item rebuilt from a Parcel takes itemType from the
	 * parcel instead.
	 */
	public ContactsItem() {
		this.itemType = 4;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The inherited fields are written first, so reading must also begin with them.
		dest.writeInt(this.itemType);
		dest.writeString(this.uri);
		dest.writeString(this.portraitCrc);
		dest.writeInt(this.groupId);
		dest.writeInt(this.sid);
		dest.writeInt(this.userId);
		dest.writeInt(this.contactsStatus);
		dest.writeInt(this.blockedStatus);
		dest.writeInt(this.vipStatus);
		dest.writeInt(this.relationStatus);
		dest.writeInt(this.carrierStatus);
		dest.writeString(this.carrier);
		dest.writeString(this.carrierRegion);
		dest.writeString(this.localName);
		dest.writeString(this.nickname);
		dest.writeString(this.impresa);
		dest.writeString(this.mobileNo);
		dest.writeString(this.basicServiceStatus);
		dest.writeString(this.smsOnlineStatus);
		dest.writeString(this.services);
	}

	private ContactsItem(Parcel in) {
		this.itemType = in.readInt();
		this.uri = in.readString();
		this.portraitCrc = in.readString();
		this.groupId = in.readInt();
		this.sid = in.readInt();
		this.userId = in.readInt();
		this.contactsStatus = in.readInt();
		this.blockedStatus = in.readInt();
		this.vipStatus = in.readInt();
		this.relationStatus = in.readInt();
		this.carrierStatus = in.readInt();
		this.carrier = in.readString();
		this.carrierRegion = in.readString();
		this.localName = in.readString();
		this.nickname = in.readString();
		this.impresa = in.readString();
		this.mobileNo = in.readString();
		this.basicServiceStatus = in.readString();
		this.smsOnlineStatus = in.readString();
		this.services = in.readString();
	}

	/**
	 * Local name first, then nickname, then a mobile number of the form 1[3-8]…, else the sid.
	 */
	public String getDisplayName() {
		// A name of only spaces is skipped: "  " is not empty, but its trimmed length is 0, so the
		// nickname is tried next.
		if (!TextUtils.isEmpty(localName) && localName.trim().length() > 0) {
			return localName;
		}
		if (!TextUtils.isEmpty(nickname) && nickname.trim().length() > 0) {
			return nickname;
		}
		// The number needs exactly 11 digits starting with 13 to 18. 13800000000 passes, while
		// 12800000000 or a 10-digit number falls through to the sid.
		if (mobileNo != null && mobileNo.matches("^[1][3-8]\\d{9}$")) {
			return mobileNo;
		}
		// The sid is an int, so a contact whose sid was never set shows "0".
		return String.valueOf(sid);
	}

	/**
	 * VIP contacts are shown highlighted.
	 */
	public boolean isHighlighted() {
		// Only the value 1 counts; any other vipStatus, including the default 0, is not
		// highlighted.
		return vipStatus == 1;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setContactsStatus(int contactsStatus) {
		this.contactsStatus = contactsStatus;
	}

	public void setBlockedStatus(int blockedStatus) {
		this.blockedStatus = blockedStatus;
	}

	public void setVipStatus(int vipStatus) {
		this.vipStatus = vipStatus;
	}

	public void setRelationStatus(int relationStatus) {
		this.relationStatus = relationStatus;
	}

	public int getCarrierStatus() {
		return carrierStatus;
	}

	public void setCarrierStatus(int carrierStatus) {
		this.carrierStatus = carrierStatus;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setCarrierRegion(String carrierRegion) {
		this.carrierRegion = carrierRegion;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImpresa() {
		return impresa;
	}

	public void setImpresa(String impresa) {
		this.impresa = impresa;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getBasicServiceStatus() {
		return basicServiceStatus;
	}

	public void setBasicServiceStatus(String basicServiceStatus) {
		this.basicServiceStatus = basicServiceStatus;
	}

	public void setSmsOnlineStatus(String smsOnlineStatus) {
		this.smsOnlineStatus = smsOnlineStatus;
	}

	public void setServices(String services) {
		this.services = services;
	}

	/**
	 * This alias forwards to setContactsStatus, so both names write the same field; the same holds
	 * for setIsBlocked and setIsVip.
	 */
	public void setContactStatus(int contactStatus) {
		setContactsStatus(contactStatus);
	}

	public void setIsBlocked(int isBlocked) {
		setBlockedStatus(isBlocked);
	}

	public void setIsVip(int isVip) {
		setVipStatus(isVip);
	}

	/**
	 * This returns the same field as getNickname, and setNickName forwards to setNickname.
	 */
	public String getNickName() {
		return nickname;
	}

	public void setNickName(String nickName) {
		setNickname(nickName);
	}

	/**
	 * 心情短语
	 */
	public String getFeelings() {
		// This returns the same impresa field as getImpresa.
		return impresa;
	}

	/**
	 * The portrait is addressed by the contact's uri.
	 */
	public String getPortraitId() {
		return uri;
	}
}
