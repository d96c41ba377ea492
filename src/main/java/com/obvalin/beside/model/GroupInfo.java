/*
 * Holds a group's profile as a flat record: ids, names, marker, member counts, notice,
 * introduction and owner, with an optional list of member records. toString renders every scalar
 * field but leaves out membersinfo.
 */
package com.obvalin.beside.model;

import java.util.ArrayList;

public class GroupInfo extends BaseData {
    private static final long serialVersionUID = 1L;

    public String category; // 群组类别id
    public String distance; // 用户距离群组的距离
    public long groupid; // 为群组Id
    public String groupuri; // 群头像图标链接地址
    public String groupname; // 群组名称
    public long markerid; // 标签id
    public String markername; // 标签名称
    public int members; // 群组总人数
    public int maxmembers; // 群组能容纳的最大人数
    public String notice;
    public String introduction;
    public String portraitcrc;
    public long userid;
    public String username;// 群主昵称
    public int identity;
    public int feedauthority;
    public int joinapprovedtype;
    public int grouptype;
    
    /**
     * Unlike the list fields in the other models, this one starts null and stays null until
     * assigned; the empty constructor does not create it.
     */
    public ArrayList<GroupMemberInfo> membersinfo;

    public GroupInfo() {
    }

    @Override
	public String toString() {
		return "GroupInfo [category=" + category + ", distance=" + distance
				+ ", groupid=" + groupid + ", groupuri=" + groupuri
				+ ", groupname=" + groupname + ", markerid=" + markerid
				+ ", markername=" + markername + ", members=" + members
				+ ", maxmembers=" + maxmembers + ", notice=" + notice
				+ ", introduction=" + introduction + ", portraitcrc="
				+ portraitcrc + ", userid=" + userid + ", username="
				+ username + ", identity=" + identity + ", feedauthority="
				+ feedauthority + ", joinapprovedtype=" + joinapprovedtype
				+ ", grouptype=" + grouptype + "]";
	}

}
