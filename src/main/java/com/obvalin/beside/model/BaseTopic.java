/*
 * Public fields only, read and written directly; BaseData gives it serialization and a
 * field-listing toString.
 */
package com.obvalin.beside.model;

/**
 * 话题和它的讨论共有的字段.
 */
public class BaseTopic extends BaseData {

	private static final long serialVersionUID = 1L;

	public long _id;
	public long id;
	public String content;
	public long time;
	public String strtime;
	public long userid;
	public String username;
	public int vest;
	public String portraituri;
	public long markerid;
	public String markername;
	public int isown;
}
