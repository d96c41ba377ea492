/*
 * Carries a public account's sid, display id, portrait URL, intro, mood and display title between
 * Android components as a Parcelable. writeToParcel flattens the six strings in a fixed order.
 * CREATOR rebuilds an instance through the private Parcel constructor, which reads them back in
 * that same order.
 */
package cn.com.prinofen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公众账号
 */
public class PublicPlatformInfo implements Parcelable {
	/**
	 * 公共账号sid
	 */
	private String openSid;

	/**
	 * 公共账号显示ID
	 */
	private String openShowId;

	/**
	 * 公共账号头像URL地址
	 */
	private String portraitUrl;

	/**
	 * 公共账号简介
	 */
	private String impresa;

	/**
	 * 公共账号心情
	 */
	private String mood;

	/**
	 * 用于显示的title
	 */
	private String displayTitle;

	public PublicPlatformInfo() {

	}

	public String getOpenSid() {
		return openSid;
	}

	public void setOpenSid(String openSid) {
		this.openSid = openSid;
	}

	public String getOpenShowId() {
		return openShowId;
	}

	public void setOpenShowId(String openShowId) {
		this.openShowId = openShowId;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getImpresa() {
		return impresa;
	}

	public void setImpresa(String impresa) {
		this.impresa = impresa;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public String getDisplayTitle() {
		return displayTitle;
	}

	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}

	@Override
	public String toString() {
		return "PublicPlatformInfo [openSid=" + openSid + ", openShowId="
				+ openShowId + ", portraitUrl=" + portraitUrl + ", impresa="
				+ impresa + ", mood=" + mood + ", displayTitle=" + displayTitle
				+ "]";
	}

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order starts with displayTitle, not the declaration order, and the Parcel
		// constructor reads in exactly this order. Adding or moving a field means changing both
		// places at the same position, or values land in the wrong fields.
		dest.writeString(displayTitle);
		dest.writeString(openSid);
		dest.writeString(openShowId);
		dest.writeString(portraitUrl);
		dest.writeString(impresa);
		dest.writeString(mood);
	}
	
	/**
	 * Android looks up this public static field by name when unparceling, so renaming or removing
	 * it breaks reading instances back.
	 */
	public static final Creator<PublicPlatformInfo> CREATOR = new Creator<PublicPlatformInfo>() {
        
		@Override
        public PublicPlatformInfo[] newArray(int size) {
            return new PublicPlatformInfo[size];
        }
        
		@Override
        public PublicPlatformInfo createFromParcel(Parcel source) {
            return new PublicPlatformInfo(source);
        }
    };

	private PublicPlatformInfo(Parcel parcel) {
		this.displayTitle = parcel.readString();
		this.openSid = parcel.readString();
		this.openShowId = parcel.readString();
		this.portraitUrl = parcel.readString();
		this.impresa = parcel.readString();
		this.mood = parcel.readString();
	}

}
