/*
 * Holds one notice record: its id, a subtype code, the related post, marker, group and author
 * fields, a status, and the related and post types. It implements Serializable directly with no
 * serialVersionUID, so the default serialization id follows the field layout and changes when
 * fields are added.
 */
package com.obvalin.beside.model;

import java.io.Serializable;

/**
 * 通知实体bean
 */
public class NoticeData implements Serializable{

	/**
	 * ID
	 */
    public long _id;
    
    /**
     * 消息子类型
     */
    public int subtype;
    
    public long postid;
    public long markid;
    public String content;
    public String author;
    /**
     * 论坛title
     */
    public String mtitle;
    public long mauthorid;
    /**
     * 标签名称
     */
    public String mmarkname;
    public String msourcecontent;
    public long mposttime;
    public String mportraiturl;
    public int notice_status;
    public long groupId;
    public String groupuri;
    public String groupname;
    /**
     * 关联帖子类型
     */
    public int relatedtype;
    public String type;
    public long parentid;
    public long commentid;
    
    /**
     * 帖子类型
     */
    public int posttype;
    
	/**
	 * Prints every field in declaration order; a field added to the class must also be added here
	 * to show up.
	 */
	@Override
	public String toString() {
		return "NoticeData [_id=" + _id + ", subtype=" + subtype + ", postid="
				+ postid + ", markid=" + markid + ", content=" + content
				+ ", author=" + author + ", mtitle=" + mtitle + ", mauthorid="
				+ mauthorid + ", mmarkname=" + mmarkname + ", msourcecontent="
				+ msourcecontent + ", mposttime=" + mposttime
				+ ", mportraiturl=" + mportraiturl + ", notice_status="
				+ notice_status + ", groupId=" + groupId + ", groupuri="
				+ groupuri + ", groupname=" + groupname + ", relatedtype="
				+ relatedtype + ", type=" + type + ", parentid=" + parentid
				+ ", commentid=" + commentid + ", posttype=" + posttype + "]";
	}
    
}
