/*
 * Holds one contact's profile, presence, device and carrier fields as a Serializable bean filled
 * through setters and read through getters. Identity rests on the user id alone: equals and
 * hashCode look at nothing else, so two instances with the same id but different names count as
 * the same contact in sets and maps. Two values are derived rather than stored. isMobileNumber
 * checks the mobile field against an 11-digit pattern. getDisplayName picks the first usable value
 * among name, nickname, mobile number and sid, then caches that choice.
 */
package cn.com.prinofen.model;

import android.text.TextUtils;

import cn.com.prinofen.util.RegexUtil;

import java.io.Serializable;

public class ContactInfo implements Serializable {

	public static final String CREATE_DISCUSS_URI = "cn.com.prinofen.pad.contactlist.create_discuss";

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7340072851333063368L;

	private int mUserId;

	/** 联系人手机号码 */
	private String mMobileNo;

	/** 联系人sid */
	private String mSid;
	private String mNickName;
	private String mImpresa;
	private String mIsFriend;
	private String mImageUrl;
	private String mFriendFlag;
	/**
	 * Starts as an empty string, so getBaseOnline returns "" rather than null until setOnline is
	 * called; mPortraitCrc below follows the same rule.
	 */
	private String mBaseOnline = "";
	/** PC功能头像状态 */
	private String mPortraitCrc = "";

	/** 联系人真实姓名 */
	private String mName;
	private int mGroupId;
	private String mUri;
	/**
	 * 状态(粉丝，关注，未操作，普通好友)
	 */
	private int mContactStatus;
	/**
	 * Set only through setIsCMCC and read only through getIsCMCC; isCMCC() never looks at it and
	 * derives its answer from mCarrier instead, so the two can disagree.
	 */
	private int mIsCMCC;
	private int mHeaderFlag;
	// 获取联系人分组版本
	private String groupVersion;

	private String mHeaderName;
	private int mDeviceID;
	private String mDeviceType;
	private boolean mIsSmsReceive;
	private int mBlockStatus;
	private int mIsVip;

	/**
	 * Public with no setter, so callers assign it directly; isCMCC reads it.
	 */
	public String mCarrier;

	/** 获取联系人ClientType */
	private String mClientType;

	/**
	 * 基本功能(12态 消息功能)是否开通<br/>
	 * 1:开通<br/>
	 * 2:未开通<br/>
	 */
	private String mBasicServiceStatus = "1";
	/**
	 * 运营商功能状态<br/>
	 * 0：表示可以 1：不可以<br/>
	 */
	private int mCarrierStatus = 0;
	
	private int receivePolicy;
	
	public ContactInfo() {

	}

	public void setName(String name) {
		this.mName = name;
	}

	public int getDeviceID() {
		return mDeviceID;
	}

	public void setDeviceID(int deviceid) {
		this.mDeviceID = deviceid;
	}

	public String getDeviceType() {
		return mDeviceType;
	}

	public void setDeviceType(String devicetype) {
		this.mDeviceType = devicetype;
	}

	/**
	 * 设置PC功能头像状态
	 * 
	 * @param portraitCrc
	 */
	public void setPortraitCrc(String portraitCrc) {
		this.mPortraitCrc = portraitCrc;
	}

	/**
	 * 获取PC功能头像状态
	 */
	public String getPortraitCrc() {
		return mPortraitCrc;
	}

	/**
	 * 判断联系人是否属于CMCC(移动联系人)
	 * 
	 * @return true:移动联系人
	 */
	public boolean isCMCC() {
		// Matching ignores case, so "cmcc" or "Cmhk" both return true, and a null carrier returns
		// false without reaching equalsIgnoreCase.
		if (mCarrier != null
				&& (mCarrier.equalsIgnoreCase("CMCC") || mCarrier
						.equalsIgnoreCase("CMHK"))) {
			return true;
		}
		return false;
	}

	/**
	 * 获取联系人状态(在线,忙碌,离开)
	 */
	public String getBaseOnline() {
		return this.mBaseOnline;
	}

	/**
	 * 设置联系人状态
	 * 
	 * @param baseOnline
	 */
	public void setOnline(String baseOnline) {
		// Writes the field that getBaseOnline reads, even though the setter and getter names do
		// not match.
		this.mBaseOnline = baseOnline;
	}

	public boolean getIsSmsReceive() {
		return mIsSmsReceive;
	}

	public void setIsSmsReceive(boolean issmsreceive) {
		this.mIsSmsReceive = issmsreceive;
	}

	public int getIsVip() {
		return mIsVip;
	}

	public void setIsVip(int isvip) {
		this.mIsVip = isvip;
	}

	public int getBlockStatus() {
		return mBlockStatus;
	}

	public void setBlockStatus(int blockstatus) {
		this.mBlockStatus = blockstatus;
	}

	public void setMobileNo(String mobileNo) {
		this.mMobileNo = mobileNo;
	}

	public void setSid(String sid) {
		this.mSid = sid;
	}

	public void setUserId(int userId) {
		this.mUserId = userId;
	}

	public void setNickName(String nickName) {
		this.mNickName = nickName;
	}

	public void setImpresa(String impresa) {
		this.mImpresa = impresa;
	}

	public void setIsFriend(String isFriend) {
		this.mIsFriend = isFriend;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	public void setFriendFlag(String isFriend) {
		this.mFriendFlag = isFriend;
	}

	public void setContactStatus(int contactStatus) {
		this.mContactStatus = contactStatus;
	}

	public void setGroupId(int groupId) {
		this.mGroupId = groupId;
	}

	public void setIsCMCC(int isCMCC) {
		this.mIsCMCC = isCMCC;
	}

	public void setHeaderFlag(int flag) {
		this.mHeaderFlag = flag;
	}

	public void setHeaderName(String headerName) {
		this.mHeaderName = headerName;
	}

	public String getName() {
		return this.mName;
	}

	public String getMobileNo() {
		return this.mMobileNo;
	}

	public String getSid() {
		return this.mSid;
	}

	public int getUserId() {
		return this.mUserId;
	}

	public String getNickName() {
		return this.mNickName;
	}

	public String getImpresa() {
		return this.mImpresa;
	}

	public String getIsFriend() {
		return this.mIsFriend;
	}

	public String getImageUrl() {
		return this.mImageUrl;
	}

	public String getFriendFlag() {
		return this.mFriendFlag;
	}

	public int getContactStatus() {
		return mContactStatus;
	}

	public int getGroupId() {
		return this.mGroupId;
	}

	public int getIsCMCC() {
		return this.mIsCMCC;
	}

	public int getHeaderFlag() {
		return this.mHeaderFlag;
	}

	public String getHeaderName() {
		return this.mHeaderName;
	}

	/**
	 * 设置联系人ClientType
	 * 
	 * @param clientType
	 */
	public void setClientType(String clientType) {
		this.mClientType = clientType;
	}

	/**
	 * 获取联系人ClientType
	 */
	public String getClientType() {
		return mClientType;
	}
	
	/**
	 * False for null, empty or blank numbers. Otherwise the pattern needs a leading 1, one digit
	 * from 3 to 8, then nine digits, so only 11 characters pass, as "13812345678" does.
	 */
	public boolean isMobileNumber(){
		// The blank check trims, but the pattern is applied to the untrimmed value, so surrounding
		// spaces are not stripped before matching.
		return (!TextUtils.isEmpty(mMobileNo) && mMobileNo.trim().length() > 0 && 
				RegexUtil.matches("^[1][3-8]\\d{9}$", mMobileNo));
	}

	@Override
	public String toString() {
		// Lists every instance field except the cached mDisplayName, including the mobile number
		// and sid.
		return "ContactInfo [mUri=" + mUri + ", mName=" + mName
				+ ", mMobileNo=" + mMobileNo + ", mSid=" + mSid + ", mUserId="
				+ mUserId + ", mNickName=" + mNickName + ", mImpresa="
				+ mImpresa + ", mIsFriend=" + mIsFriend + ", mImageUrl="
				+ mImageUrl + ", mFriendFlag=" + mFriendFlag
				+ ", mBaseOnline=" + mBaseOnline + ", mContactStatus="
				+ mContactStatus + ", mGroupId=" + mGroupId + ", mIsCMCC="
				+ mIsCMCC + ", mHeaderFlag=" + mHeaderFlag + ", mHeaderName="
				+ mHeaderName + ", mDeviceID=" + mDeviceID + ", mDeviceType="
				+ mDeviceType + ", mIsSmsReceive=" + mIsSmsReceive
				+ ", mBlockStatus=" + mBlockStatus + ", mIsVip=" + mIsVip
				+ ", mPortraitCrc=" + mPortraitCrc + ", mCarrier=" + mCarrier
				+ ", mClientType=" + mClientType + ", mBasicServiceStatus="
				+ mBasicServiceStatus + ", mCarrierStatus=" + mCarrierStatus
				+ ", receivePolicy=" + receivePolicy + ", newCreate="
				+ newCreate + ", newCreateTime=" + newCreateTime
				+ ", groupVersion=" + groupVersion + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With prime 31 and seed 1 the result is 31 + mUserId, for example 36 for user id 5; it
		// uses the same single field as equals, so equal contacts always hash alike.
		result = prime * result + mUserId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes exactly means an instance of a subclass never equals a plain
		// ContactInfo, even with the same user id.
		if (getClass() != obj.getClass())
			return false;
		ContactInfo other = (ContactInfo) obj;
		if (mUserId != other.mUserId)
			return false;
		return true;
	}

	public void setBasicServiceStatus(String basicServiceStatus) {
		mBasicServiceStatus = basicServiceStatus;
	}

	public String getBasicServiceStatus() {
		return mBasicServiceStatus;
	}

	public int getCarrierStatus() {
		return mCarrierStatus;
	}

	public void setCarrierStatus(int carrierStatus) {
		mCarrierStatus = carrierStatus;
	}

	public int getReceivePolicy() {
		return receivePolicy;
	}

	public void setReceivePolicy(int receivePolicy) {
		this.receivePolicy = receivePolicy;
	}

	public boolean isNewCreate() {
		return newCreate;
	}

	public void setNewCreate(boolean newCreate) {
		this.newCreate = newCreate;
	}
	/**
	 * Defaults to false and an empty time string until setNewCreate and setNewCreateTime are
	 * called.
	 */
	private boolean newCreate = false;
	private String newCreateTime = "";

	public String getNewCreateTime() {
		return newCreateTime;
	}

	public void setNewCreateTime(String newCreateTime) {
		this.newCreateTime = newCreateTime;
	}

	public String getUri() {
		return mUri;
	}

	public void setUri(String uri) {
		mUri = uri;
	}

	public String getGroupVersion() {
		return groupVersion;
	}

	public void setGroupVersion(String groupVersion) {
		this.groupVersion = groupVersion;
	}
	
	public String getDisplayName(){
		// Computes only while the cache is null or empty; once it holds a value, later changes to
		// name, nickname, mobile number or sid are never reflected, since nothing else assigns
		// mDisplayName.
		if(TextUtils.isEmpty(mDisplayName)){
			// The sid is the fallback when all checks below fail; if it is also null or empty,
			// that value is returned and the whole choice repeats on the next call. For example,
			// name "  " and nickname "Tom" give "Tom", because the name is blank after trimming.
			mDisplayName = mSid;
			if(!TextUtils.isEmpty(mName) && mName.trim().length() > 0){
				mDisplayName = mName;
			} else if(!TextUtils.isEmpty(mNickName) && mNickName.trim().length() > 0){
				mDisplayName = mNickName;
			} else if(isMobileNumber()){
				mDisplayName = mMobileNo;
			}
		}
		return mDisplayName;
	}
	
	/**
	 * Not transient, so a cached display name travels with the serialized object.
	 */
	private String mDisplayName = null;
	
}
