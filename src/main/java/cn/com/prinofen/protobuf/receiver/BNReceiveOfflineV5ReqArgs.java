/*
 * Holds an offline-message notification received from the server: send time, content, server SID,
 * user id, message id, content type, event, sender URI and nickname, plus al, require and
 * supported. Each field is a plain value set and read through its own getter and setter, with
 * nothing checked or derived.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * 
 * 从服务器接收#_NotifyOfflineMessage 离线消息通知请求消息参数类
 * 
 * 
 */
@Deprecated
public class BNReceiveOfflineV5ReqArgs extends ProtoEntity {

    /**
     * setSupported stores whatever it is given, so supported carries this value only when a caller
     * passes it.
     */
    public static final String HISTORYMSG = "historymsg";
	/**
	 * Fields are declared out of ProtoMember order; the number in each annotation, not the
	 * declaration order, labels the field.
	 */
	@ProtoMember(10)
	private String             al;

	/**
	 * 发送者URI，飞博共享使用
	 */
	@ProtoMember(9)
	private String             senderUri;

	@ProtoMember(7)
	private String             event;

	/**
	 * 昵称，飞博共享使用
	 */
	@ProtoMember(8)
	private String             senderNickname;

	/**
	 * 消息内容的类型，即消息的 content/content-type 头域
	 */
	@ProtoMember(6)
	private String             contentType;

	/**
	 * 消息 ID 标识
	 */
	@ProtoMember(5)
	private String             messageId;

	/**
	 * An int, so an absent user id reads as 0 rather than null.
	 */
	@ProtoMember(4)
	private int                userId;

	/**
	 * 发送时间
	 */
	@ProtoMember(1)
	private String             sentdate;

	/**
	 * 消息内容
	 */
	@ProtoMember(2)
	private String             context;

	/**
	 * 服务器的 SID
	 */
	@ProtoMember(3)
	private int                sid;

	@ProtoMember(11)
	private long               require;

	@ProtoMember(12)
	private String             supported;

	public String getAl() {
		return al;
	}

	public void setAl(String al) {
		this.al = al;
	}

	public String getSenderUri() {
		return senderUri;
	}

	public void setSenderUri(String senderUri) {
		this.senderUri = senderUri;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getSenderNickname() {
		return senderNickname;
	}

	public void setSenderNickname(String senderNickname) {
		this.senderNickname = senderNickname;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getSentdate() {
		return sentdate;
	}

	public void setSentdate(String sentdate) {
		this.sentdate = sentdate;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public long getRequire() {
		return require;
	}

	public void setRequire(long require) {
		this.require = require;
	}

	public String getSupported() {
		return supported;
	}

	public void setSupported(String supported) {
		this.supported = supported;
	}

	@Override
	public String toString() {
		// Lists nine fields; al, require and supported are not printed, and any unset String shows
		// as null.
		return "BNReceiveOfflineV5ReqArgs [sentdate=" + sentdate + ", context="
		        + context + ", sid=" + sid + ", userId=" + userId
		        + ", messageId=" + messageId + ", contentType=" + contentType
		        + ", event=" + event + ", senderNickname=" + senderNickname
		        + ", senderUri=" + senderUri + "]";
	}
}
