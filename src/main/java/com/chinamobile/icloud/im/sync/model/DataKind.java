/*
 * Holds one typed value of a contact, such as an address or date, as an int type and a string
 * value. Subclasses add their own fields, extend equals with them, and then defer to this class
 * for type and value.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONObject;

public class DataKind {

	public int type ;
	public String value ;
	public boolean isCloud ;

	public boolean isCloud()
	{
		return isCloud;
	}

	public void setCloud(boolean isCloud)
	{
		this.isCloud = isCloud;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Two kinds are equal when their types match and their values are both null or equal as
	 * strings.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == null || o == null || !(o instanceof DataKind))
		{
			return false;
		}
		DataKind dataKind = (DataKind) o ;
		if (this.type != dataKind.type)
		{
			return false;
		}
		if (this.value != null)
		{
			return this.value.equals(dataKind.value) ;
		}
		else
		{
			return dataKind.value == null ;
		}
	}

	@Override
	public int hashCode()
	{
		// Sums type and the value's hash, so objects that are equal here also hash the same. For
		// example, type 2 with a null value hashes to 2.
		int hashValue = type ;
		if (value != null)
		{
			hashValue += value.hashCode() ;
		}
		return hashValue ;
	}

	public JSONObject toJsonObject()
	{
		// Returns null at this level.
		return null;
	}
}
