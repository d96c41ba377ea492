/*
 * Data holder only: every field is public and is set directly by whoever reads or writes the
 * cached row, so there are no getters, setters or checks.
 */
package com.obvalin.beside.model;

/**
 * 个人资料, 字段即personal_info缓存表的列.
 */
public class PersonInfo extends BaseData {

	private static final long serialVersionUID = 1L;

	public long userid;
	public String nickname;
	public int age;
	public String distance;
	public String mood;
	public String portraituri;
	public String sex;
	public long sid;
	public String constellation;
	public String userregion;
	public String originalUri;
	public String thumbUri;
	public int isFriend;
}
