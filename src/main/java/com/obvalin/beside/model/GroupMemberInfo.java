/*
 * Plain public fields; BaseData supplies serialization and toString.
 */
package com.obvalin.beside.model;

/**
 * 群成员.
 */
public class GroupMemberInfo extends BaseData {

	private static final long serialVersionUID = 1L;

	public long userid;
	public String nickname;
	public String portraituri;
	public int identity;
}
