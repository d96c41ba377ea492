/*
 * Adds a group id and a group source to the base value and compares all of them. GroupKind builds
 * on this class, so these fields decide group equality.
 */
package com.chinamobile.icloud.im.sync.model;

public class GroupMembershipKind extends DataKind
{

	long groupId ;
	String groupSource ;

	public long getGroupId()
	{
		return groupId;
	}
	public void setGroupId(long groupId)
	{
		this.groupId = groupId;
	}

	public String getGroupSource()
	{
		return groupSource ;
	}
	public void setGroupSource(String source)
	{
		this.groupSource = source ;
	}
	@Override
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof GroupMembershipKind))
		{
			return false;
		}
		GroupMembershipKind groupk = (GroupMembershipKind) o ;
		// Ids must match exactly. Sources must both be null or equal. Type and value are then
		// checked by DataKind.
		if (this.groupId != groupk.groupId)
		{
			return false;
		}
		if (this.groupSource != null)
		{
			if (!this.groupSource.equals(groupk.groupSource))
			{
				return false;
			}
		}
		else
		{
			if (groupk.groupSource != null)
			{
				return false;
			}
		}
		return super.equals(groupk) ;
	}

	@Override
	public int hashCode()
	{
		// The long id is cast to int for hashing. Equal objects still share a hash, even though
		// distinct ids can collide.
		int hashValue = super.hashCode() + (int)this.groupId ;

		if (this.groupSource != null)
		{
			hashValue += groupSource.hashCode() ;
		}

		return hashValue;
	}
}
