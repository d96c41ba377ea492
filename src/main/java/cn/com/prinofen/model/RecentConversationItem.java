/*
 * One row of the recent-conversation list. viewType picks the row kind and the other fields carry
 * what a conversation row shows: target, title, latest message and its sender, pin and activity
 * times, unread count, message category, type and state. The no-argument constructor yields a
 * conversation row and the int constructor lets a caller build a header row, e.g. new
 * RecentConversationItem(1). Every field is stored as given, with no checks or derived values.
 */
package cn.com.prinofen.model;

/**
 * 最近会话列表的一项：一个会话或一个分组标题。
 */
public class RecentConversationItem {

	/**
	 * 列表项类型，1 为分组标题，2 为会话
	 */
	private int viewType = 2;

	/**
	 * 会话对象
	 */
	private String target;

	/**
	 * 标题
	 */
	private String displayTitle;

	/**
	 * 最近消息
	 */
	private String content;

	/**
	 * 发送者URI
	 */
	private String senderUri;

	/**
	 * 发送者昵称
	 */
	private String senderNickname;

	/**
	 * 置顶时间，"0" 为未置顶
	 */
	private String messageTopTime;

	/**
	 * 最后活跃时间
	 */
	private String lastActiveDate;

	private String sendSortKey;

	private int conversationType;

	/**
	 * 未读消息数
	 */
	private int unreadCount;

	private int sid;

	/**
	 * 消息大类
	 */
	private int messageCategory;

	private int messageType;

	private int messageStatus;

	private int messageSendState;

	private String portraitCrc;

	private String verify;

	/**
	 * Leaves viewType at its initial 2, so the row is a conversation.
	 */
	public RecentConversationItem() {
	}

	/**
	 * Any int is stored unchecked; only 1 and 2 have a meaning given by the field's rule.
	 */
	public RecentConversationItem(int viewType) {
		this.viewType = viewType;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getDisplayTitle() {
		return displayTitle;
	}

	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSenderUri() {
		return senderUri;
	}

	public void setSenderUri(String senderUri) {
		this.senderUri = senderUri;
	}

	public String getSenderNickname() {
		return senderNickname;
	}

	public void setSenderNickname(String senderNickname) {
		this.senderNickname = senderNickname;
	}

	/**
	 * The pin time is kept as text, so null and "0" are different values here; nothing in this
	 * class converts one to the other.
	 */
	public void setMessageTopTime(String messageTopTime) {
		this.messageTopTime = messageTopTime;
	}

	public String getLastActiveDate() {
		return lastActiveDate;
	}

	public void setLastActiveDate(String lastActiveDate) {
		this.lastActiveDate = lastActiveDate;
	}

	public void setSendSortKey(String sendSortKey) {
		this.sendSortKey = sendSortKey;
	}

	public int getConversationType() {
		return conversationType;
	}

	public void setConversationType(int conversationType) {
		this.conversationType = conversationType;
	}

	/**
	 * Returns the count exactly as it was set; negative values are not clamped to 0.
	 */
	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getMessageCategory() {
		return messageCategory;
	}

	public void setMessageCategory(int messageCategory) {
		this.messageCategory = messageCategory;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(int messageStatus) {
		this.messageStatus = messageStatus;
	}

	public void setMessageSendState(int messageSendState) {
		this.messageSendState = messageSendState;
	}

	public String getPortraitCrc() {
		return portraitCrc;
	}

	public void setPortraitCrc(String portraitCrc) {
		this.portraitCrc = portraitCrc;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}
}
