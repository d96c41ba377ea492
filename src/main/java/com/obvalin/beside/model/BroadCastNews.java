/*
 * Holds one broadcast post: author, group and marker details, position, counters, media split by
 * kind, praises, share cards and comments. The list fields start out empty rather than null.
 * addComment appends to commentlist and recreates the list first if something has set it to null.
 */
package com.obvalin.beside.model;

import java.util.ArrayList;

public class BroadCastNews extends BaseData {
	
	private static final long serialVersionUID = -3917930502943662432L;
	
	public String broadcastUuid;
	public long broadid;
	public long time;
	public int ispraise;
	public int isblack; //是否黑名单
	public int isattention; //是否关注
	public long userid;
	public long groupid;
	public long markerid;
	public String markername;
	public String groupname;
	public String groupuri;
	public String groups;
	public String grouprange;
	public double longt;
	public double lat;
	public String content;
	public int comments;
	public int praisecount;
	public String username;
	public String portraituri;
	public long login_user_id;
	public int from_person_or_group;
	public int permission;
	public int categroy;
	public String type_all;
	public String datauri_all;
	public long grouplogicpool;
	public byte isown;
	public int isshield;
	public byte broadtype;
	public int broadcasttype;
	public String friendgroups;
	public int syncfriend; //是否同步好友圈
	public int state;
	public int range;
	public ArrayList<PraisesData> praises = new ArrayList<PraisesData>();
	public int bitrate;
	public long length;
	public String bdrange;
	public String groupbdrange; // 所在群组可视范围
	
	public String distance;
	public String thumburi_m_all;
	public String thumburi_s_all;
	
	/**
	 * Attachments are held per kind in videos, images and voices, alongside the combined
	 * attachment list; nothing in this class keeps these lists in step.
	 */
	public ArrayList<Attachment> videos = new ArrayList<Attachment>();
	public ArrayList<Attachment> images = new ArrayList<Attachment>();
	public ArrayList<Attachment> voices = new ArrayList<Attachment>();
	public ArrayList<Attachment> attachment = new ArrayList<Attachment>();
	public ArrayList<ShareCards> cards = new ArrayList<ShareCards>();
	
	//点赞信息
	public String json_praises;
	//卡片信息
	public String json_cards;
	
	public String markerAddress; // 标签地理位置
	
	public String startime;
	
	public ArrayList<Comment> commentlist = new ArrayList<Comment>();
	public int broadcastBelong;
	
	public int broadcastResult;
	
	public int sendRequestBelong;

	/**
	 * Appends at the end, keeping arrival order. A null comment is ignored, so calling with null
	 * only makes sure the list exists.
	 */
	public void addComment(Comment comment) {
			if (commentlist == null) {
				commentlist = new ArrayList<Comment>();
			}
			if (comment != null) {
				commentlist.add(comment);
			}
	}
	
}
