/*
 * Holds one page of a contact list: a version string, the buddy list, contact groups, the page
 * index and page count, plus lists of online PC friends, blocked buddies and public-platform
 * entries. Setters store the list reference they receive and getters return that same reference,
 * so changes made to a list after setting it show through the getter. Any list never set stays
 * null.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class ContactListInfo01 extends ProtoEntity {

	/** 版本号 */
	@ProtoMember(1)
    private String version;
	/** 手机主联系人集的消息体 */
	@ProtoMember(2)
    private List<Buddy> buddies;
	/** 群组信息 */
	@ProtoMember(3)
    private List<ContactGroup> contactGroup;
	/** 当前页数 */
	@ProtoMember(4)
    private int pageIndex;
	/** 总页数 */
	@ProtoMember(5)
    private int pageCount;
	/** PC 下的在线好友 */
	@ProtoMember(6)
    private List<Buddy> chatfriends;
	/** 黑名单 */
	@ProtoMember(7)
    private List<Buddy> blackList;
	/**
	 * Holds Buddy entries like the other lists, and is the only field toString leaves out.
	 */
	@ProtoMember(8)
    private List<Buddy> pubPlatformList;

    @Override
	public String toString() {
		return "ContactListInfo01 [version=" + version + ", buddies="
				+ buddies + ", contactGroup=" + contactGroup + ", pageIndex="
				+ pageIndex + ", pageCount=" + pageCount + ", chatfriends="
				+ chatfriends + ", blackList=" + blackList + "]";
	}

	public List<Buddy> getChatfriends() {
		return chatfriends;
	}

	public void setChatfriends(List<Buddy> chatfriends) {
		this.chatfriends = chatfriends;
	}

	public List<Buddy> getBlackList() {
		return blackList;
	}

	public void setBlackList(List<Buddy> blackList) {
		this.blackList = blackList;
	}

	/**
	 * pageIndex and pageCount are plain ints with no range check; unset, both read 0.
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<ContactGroup> getContactGroup() {
		return contactGroup;
	}

	public void setContactGroup(List<ContactGroup> contactGroup) {
		this.contactGroup = contactGroup;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<Buddy> getBuddies() {
		return buddies;
	}

	public void setBuddies(List<Buddy> buddies) {
		this.buddies = buddies;
	}

    public List<Buddy> getPubPlatformList() {
        return pubPlatformList;
    }

    public void setPubPlatformList(List<Buddy> pubPlatformList) {
        this.pubPlatformList = pubPlatformList;
    }

	
}
