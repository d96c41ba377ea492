/*
 * Holds nine slots of three strings each plus a total, written slot by slot through setSlot and
 * rebuilt from an Android Parcel by the CREATOR. The reader fixes the order on the wire: slot0A,
 * slot0B, slot0C and so on through slot8C, twenty-seven strings in all, then the int total. A
 * parcel read here has to carry them in that order.
 */
package cn.com.prinofen.parse.xml;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelableInfo implements Serializable{

	/**
	 * createFromParcel hands the whole read to readParcel below.
	 */
	public static final Parcelable.Creator<ParcelableInfo> CREATOR = new Parcelable.Creator<ParcelableInfo>(){

	
		public ParcelableInfo createFromParcel(Parcel source) {
			return readParcel(source);
		}

		
		public ParcelableInfo[] newArray(int size) {
			return createArray(size);
		}
		
		// Builds a fresh instance on each call; reading one field out of order would shift every
		// later value into the wrong slot.
		public ParcelableInfo readParcel(Parcel source){
			ParcelableInfo parcelableInfo = new ParcelableInfo();
			parcelableInfo.slot0A = source.readString();
			parcelableInfo.slot0B = source.readString();
			parcelableInfo.slot0C = source.readString();
			parcelableInfo.slot1A = source.readString();
			parcelableInfo.slot1B = source.readString();
			parcelableInfo.slot1C = source.readString();
			parcelableInfo.slot2A = source.readString();
			parcelableInfo.slot2B = source.readString();
			parcelableInfo.slot2C = source.readString();
			parcelableInfo.slot3A = source.readString();
			parcelableInfo.slot3B = source.readString();
			parcelableInfo.slot3C = source.readString();
			parcelableInfo.slot4A = source.readString();
			parcelableInfo.slot4B = source.readString();
			parcelableInfo.slot4C = source.readString();
			parcelableInfo.slot5A = source.readString();
			parcelableInfo.slot5B = source.readString();
			parcelableInfo.slot5C = source.readString();
			parcelableInfo.slot6A = source.readString();
			parcelableInfo.slot6B = source.readString();
			parcelableInfo.slot6C = source.readString();
			parcelableInfo.slot7A = source.readString();
			parcelableInfo.slot7B = source.readString();
			parcelableInfo.slot7C = source.readString();
			parcelableInfo.slot8A = source.readString();
			parcelableInfo.slot8B = source.readString();
			parcelableInfo.slot8C = source.readString();
			// The int is read last, after all the string slots.
			parcelableInfo.total = source.readInt();
			return parcelableInfo;
		}
		
		public ParcelableInfo[] createArray(int size){
			return null;
		}
	};

	
	/**
	 * The digit is the slot index used by setSlot, and the letter is the position of argument A, B
	 * or C.
	 */
	private String slot0A;

	private String slot0B;

	private String slot0C;

	private String slot1A;

	private String slot1B;

	private String slot1C;

	private String slot2A;

	private String slot2B;

	private String slot2C;

	private String slot3A;

	private String slot3B;

	private String slot3C;

	private String slot4A;

	private String slot4B;

	private String slot4C;

	private String slot5A;

	private String slot5B;

	private String slot5C;

	private String slot6A;

	private String slot6B;

	private String slot6C;

	private String slot7A;

	private String slot7B;

	private String slot7C;

	private String slot8A;

	private String slot8B;

	private String slot8C;

	/**
	 * Set only by setTotal or readParcel; setSlot does not change it.
	 */
	private int total;

	/**
	 * Slot numbers 0 to 8 set that slot's three strings, replacing any earlier values; any other
	 * number is ignored without error. For example, setSlot(2, a, b, c) fills slot2A, slot2B and
	 * slot2C.
	 */
	public void setSlot(int slot, String A, String B, String C) {
		switch(slot) {
		case 0: {
			slot0A = A;
			slot0B = B;
			slot0C = C;
		} break;
		case 1: {
			slot1A = A;
			slot1B = B;
			slot1C = C;
		} break;
		case 2: {
			slot2A = A;
			slot2B = B;
			slot2C = C;
		} break;
		case 3: {
			slot3A = A;
			slot3B = B;
			slot3C = C;
		} break;
		case 4: {
			slot4A = A;
			slot4B = B;
			slot4C = C;
		} break;
		case 5: {
			slot5A = A;
			slot5B = B;
			slot5C = C;
		} break;
		case 6: {
			slot6A = A;
			slot6B = B;
			slot6C = C;
		} break;
		case 7: {
			slot7A = A;
			slot7B = B;
			slot7C = C;
		} break;
		case 8: {
			slot8A = A;
			slot8B = B;
			slot8C = C;
		} break;
		}
	}
	
	public void setTotal(int total) {
		this.total = total;
	}

}
