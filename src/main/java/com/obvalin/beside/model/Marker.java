/*
 * A marker as plain fields that can also travel in Android parcels: writeToParcel and the private
 * Parcel constructor handle the same five fields.
 */
package com.obvalin.beside.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地标: 编号、名称和经纬度. 群可以绑定一个地标.
 */
public class Marker extends BaseData implements Parcelable {

	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	public double longt;
	public double lat;
	public String distance;

	public Marker() {
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them; changing one side without
	 * the other garbles every later field.
	 */
	private Marker(Parcel in) {
		id = in.readLong();
		name = in.readString();
		longt = in.readDouble();
		lat = in.readDouble();
		distance = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeDouble(longt);
		dest.writeDouble(lat);
		dest.writeString(distance);
	}

	/**
	 * Being static, CREATOR is skipped by BaseData's toString.
	 */
	public static final Parcelable.Creator<Marker> CREATOR = new Parcelable.Creator<Marker>() {
		@Override
		public Marker createFromParcel(Parcel in) {
			return new Marker(in);
		}

		@Override
		public Marker[] newArray(int size) {
			return new Marker[size];
		}
	};
}
