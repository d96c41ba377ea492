/*
 * Named flag that is true between uiOnResume and uiOnPause and crosses processes as a Parcel: the
 * name string, then the flag as an int.
 */
package com.obvalin.beside.prinofen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 飞信登记的一个通知界面状态: Beside的通知界面显示(uiOnResume)或离开(uiOnPause)时更新,
 * 飞信据此决定是否提示新通知.
 */
public class NoticeUIState implements Parcelable {

	public String name;

	public boolean resumed;

	public NoticeUIState(String name) {
		this.name = name;
	}

	/**
	 * Must read in the same order that writeToParcel writes, name then flag; any non-zero int
	 * reads back as true.
	 */
	private NoticeUIState(Parcel in) {
		name = in.readString();
		resumed = in.readInt() != 0;
	}

	public void uiOnResume() {
		resumed = true;
	}

	public void uiOnPause() {
		resumed = false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(resumed ? 1 : 0);
	}

	public static final Parcelable.Creator<NoticeUIState> CREATOR = new Parcelable.Creator<NoticeUIState>() {
		@Override
		public NoticeUIState createFromParcel(Parcel in) {
			return new NoticeUIState(in);
		}

		@Override
		public NoticeUIState[] newArray(int size) {
			return new NoticeUIState[size];
		}
	};
}
