/*
 * Has no constructor or logic, so every field starts at Java's default of 0 or null until the
 * sending code sets it, and sendStatus therefore starts at 0, meaning not sent.
 */
package com.obvalin.beside.model;

/**
 * 发送广播、群广播或话题时提交给服务器的JSON内容. sendStatus只在客户端使用:
 * 0未发送, 1附件上传中, 2附件上传失败.
 */
public class SendBroadData {

	public String ckey;
	public int clienttype;
	public String version;
	public String msgkey;
	public int categroy;
	public int type;
	public int range;
	public String content;
	public String title;
	public int typeid;
	public int vest;
	public long mid;
	public long markerid;
	public String groupuri;
	public long[] groups;
	public long[] friendgroups;
	public int syncfriend;
	public int broadcasttype;
	public Attachment[] attlist;
	public int sendStatus;
}
