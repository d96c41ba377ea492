/*
 * Holds one comment: ids linking it to a broadcast, user, marker, group and parent author, plus
 * its text, and its time both as a number and as a string; status starts at 0.
 */
package com.obvalin.beside.model;

/**
 *评论实体
 */
public class Comment extends BaseData {
	
	private static final long serialVersionUID = -3542798759429993136L;
	
	public long id;
	public long sid;
	public long commentid;
	public long userid;
	public long markerid;
	public long groupid;
	public long grouplogicpool;
	public String content;
	public long parentuid;
	public String parentusername;
	public long time;
	public String strtime;
	public String markername;
	public long broadid;
	public String username;
	public String portraituri;
	public long login_user_id;
	public byte isown;
	
	public int status = 0;
	
	public int commentBelong;
}
