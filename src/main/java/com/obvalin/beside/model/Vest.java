/*
 * Plain row holder: public fields only, no validation, and 0 or null until set.
 */
package com.obvalin.beside.model;

/**
 * 马甲(匿名身份), 字段即vest缓存表的列.
 */
public class Vest extends BaseData {

	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	public int gender;
	public String portraiturl;
	public int is_use;
}
