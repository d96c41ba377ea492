/*
 * Plain row holder with public fields and no logic; values are set directly by the code that loads
 * or stores the cached row.
 */
package com.obvalin.beside.model;

/**
 * 广播类型, 字段即sendtype缓存表的列.
 */
public class SendType extends BaseData {

	private static final long serialVersionUID = 1L;

	public int id;
	public int level;
	public String name;
	public String content;
	public int status;
	public String tag;
	public String tag_hover;
	public String type_from;
}
