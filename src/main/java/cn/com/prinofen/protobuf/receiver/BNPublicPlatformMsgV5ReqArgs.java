package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * Fields are identified by their ProtoMember numbers, not by declaration order. That is why al (8)
 * and event (7) can sit first. Keep every number unchanged.
 */
@Deprecated
public class BNPublicPlatformMsgV5ReqArgs extends ProtoEntity {

	@ProtoMember(8)
	private String al;

	@ProtoMember(7)
	private String event;

	/**
	 * 发送端SID
	 */
	@ProtoMember(1)
	private int    fromSid;

	/**
	 * 发送端USERID
	 */
	@ProtoMember(2)
	private int    fromUserId;

	/**
	 * 发送端URI号码
	 */
	@ProtoMember(3)
	private String fromUri;

	/**
	 * 发送端客户端类型，格式为tp_ponl，tm_ponl等
	 */
	@ProtoMember(4)
	private String fromClientType;

	/**
	 * 0000 代表文本消息 7777 代表表情消息 0200 代表所有图文消息 0102 代表消息描述 9999 代表xml 1111 代表最新公告 7799
	 * 代表点击消息
	 */
	@ProtoMember(5)
	private String contextType;

	/**
	 * 协议正文，根据contextType，结合具体情况解析
	 */
	@ProtoMember(6)
	private String context;

	/**
	 * @return the event
	 */
	public String getEvent() {
		return event;
	}

	/**
	 * @param event
	 *            the event to set
	 */
	public void setEvent(String event) {
		this.event = event;
	}

	/**
	 * @return the fromSid
	 */
	public int getFromSid() {
		return fromSid;
	}

	/**
	 * @param fromSid
	 *            the fromSid to set
	 */
	public void setFromSid(int fromSid) {
		// fromSid is a primitive int, so it reads 0 when never set. A 0 cannot be told apart from
		// an absent value. The same holds for fromUserId.
		this.fromSid = fromSid;
	}

	/**
	 * @return the fromUserId
	 */
	public int getFromUserId() {
		return fromUserId;
	}

	/**
	 * @param fromUserId
	 *            the fromUserId to set
	 */
	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	/**
	 * @return the fromUri
	 */
	public String getFromUri() {
		return fromUri;
	}

	/**
	 * @param fromUri
	 *            the fromUri to set
	 */
	public void setFromUri(String fromUri) {
		this.fromUri = fromUri;
	}

	/**
	 * @return the fromClientType
	 */
	public String getFromClientType() {
		return fromClientType;
	}

	/**
	 * @param fromClientType
	 *            the fromClientType to set
	 */
	public void setFromClientType(String fromClientType) {
		this.fromClientType = fromClientType;
	}

	/**
	 * @return the contextType
	 */
	public String getContextType() {
		return contextType;
	}

	/**
	 * @param contextType
	 *            the contextType to set
	 */
	public void setContextType(String contextType) {
		this.contextType = contextType;
	}

	/**
	 * @return the context
	 */
	public String getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(String context) {
		this.context = context;
	}

	@Override
	public String toString() {
		// The text shows fromUserId, fromSid, contextType and context. fromUri, fromClientType,
		// event and al are not included, so logs will not show them.
		return "BNPublicPlatformMsgV5ReqArgs [fromUserId=" + fromUserId
		        + ", fromSid=" + fromSid + ", fromUserId=" + fromUserId
		        + ", contextType=" + contextType + ", context=" + context + "]";
	}

    public String getAl() {
        return al;
    }

    public void setAl(String al) {
        this.al = al;
    }

}
