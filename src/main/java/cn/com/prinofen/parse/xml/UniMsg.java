/*
 * Data holder for one message, with a getter and setter per field and no other logic.
 * CaiyunUniMsgSetParser fills the id, address, title, type, time, size, copy, catalog, text,
 * comment and extInfo fields plus the attachments, each from a tag with the same or a shortened
 * name. The remaining fields, such as sessionId, flags, replyTo, groupId and the counters, are not
 * touched there and stay at null or 0 unless set elsewhere. Numeric fields come from
 * Integer.parseInt on the tag text, while times stay as the raw strings.
 */
package cn.com.prinofen.parse.xml;

/**
 * 描述 ： 彩云消息所对应实体
 */
public class UniMsg {
	
	/**
	Attachments
     	Name: 名称
  		Size: 大小
  		Hash: 哈希
   		Status: 状态
    	URL: url地址
	 */
	
	private String msgId;
	
	/**
	 * Not filled by the list parser; null unless a caller sets it.
	 */
	private String sessionId;
	
	private String user;
	
	private String receiver;
	
	private String sender;
	
	private String title;
	
	/**
	 * Filled from the ttlType tag; the values carry no meaning inside this class.
	 */
	private int titleType;
	
	private int messageType;
	
	private int direction;
	
	private int listType;
	
	/**
	 * Kept as raw text from the t tag; no format is checked.
	 */
	private String time;
	
	private String originalTime;
	
	/**
	 * Taken from the sz tag; the content blocks use a separate size tag for their own sizes.
	 */
	private int size;
	
	private int originalSize;
	
	/**
	 * The list parser does not set this; it stays 0 until setFlags is called.
	 */
	private int flags;
	
	private String cc;
	
	private String bcc;
	
	private String catalog;
	
	private String text;
	
	private int textType;
	
	/**
	 * This field and those down to pushFlag are not set by the list parser.
	 */
	private String replyTo;
	
	private String groupId;
	
	private String remark;
	
	private int readFlag;
	
	private int sendStatus;
	
	private int pushFlag;
	
	/**
	 * The view, like and share counters are also left at 0 by the list parser.
	 */
	private int viewCount;
	
	private int likeCount;
	
	private int shareCount;
	
	private String comment;
	
	/**
	 * Comes from the cNum tag and is parsed separately from the comment text.
	 */
	private int commentNum;
	
	/**
	 * mediaUrl, quality and location are not set by the list parser either.
	 */
	private String mediaUrl;
	
	private int quality;
	
	private String location;
	
	private String extInfo;
	
	/**
	 * Null for a message with no msgCtn element. Otherwise the parser replaces it with a longer
	 * copy each time a content block closes, so it ends with one entry per block in document
	 * order.
	 */
	private UniMsgContent[] attachments;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleType() {
		return titleType;
	}

	public void setTitleType(int titleType) {
		this.titleType = titleType;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getListType() {
		return listType;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOriginalTime() {
		return originalTime;
	}

	public void setOriginalTime(String originalTime) {
		this.originalTime = originalTime;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getOriginalSize() {
		return originalSize;
	}

	public void setOriginalSize(int originalSize) {
		this.originalSize = originalSize;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getBcc() {
		return bcc;
	}

	public void setBcc(String bcc) {
		this.bcc = bcc;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTextType() {
		return textType;
	}

	public void setTextType(int textType) {
		this.textType = textType;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getPushFlag() {
		return pushFlag;
	}

	public void setPushFlag(int pushFlag) {
		this.pushFlag = pushFlag;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	/**
	 * Returns the stored array itself, so changing an entry changes this message.
	 */
	public UniMsgContent[] getAttachments() {
		return attachments;
	}

	/**
	 * Keeps the caller's array by reference, without copying.
	 */
	public void setAttachments(UniMsgContent[] attachments) {
		this.attachments = attachments;
	}

}
