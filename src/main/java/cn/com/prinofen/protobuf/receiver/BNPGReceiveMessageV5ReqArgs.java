/*
 * Holds a message received from a fromGroupUri: sender URI, id and nickname, send time, offline
 * and SMS flags, a security alert index, content type and text, a message id, and require and
 * supported. Each field sits under a fixed @ProtoMember tag from 1 to 14 that the serializer reads
 * and writes by, so renumbering one changes the message layout. Accessors only store and return
 * values, and toString builds one line for logs.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * 
 * @description: PG消息转发
 *
 */
@Deprecated
public class BNPGReceiveMessageV5ReqArgs extends ProtoEntity {

    public static final String HISTORYMSG = "historymsg";

    /**
     * Tag order here differs from BNDGReceiveMessageReqArgs: senderUri is 2 and senderUserId is
     * 12, so the two classes do not share a byte layout even where field names match.
     */
    @ProtoMember(1)
    private String fromGroupUri;
    @ProtoMember(2)
    private String senderUri;
    /**
     * 消息发送的时间
     */
    @ProtoMember(3)
    private String sendDatetime;
    /**
     * 是否是离线消息 true = 离线消息; false=在线消息
     */
    @ProtoMember(4)
    private boolean offlineMsg;
    /**
     * 后向表示直接短信内容下发给短信终端侧
     */
    @ProtoMember(5)
    private boolean fromSmsDown;
    /**
     * 前向表示用户发起上行短信到点对点短信网关
     */
    @ProtoMember(6)
    private boolean fromSmsUp;
    /**
     * An int with no defined range in this class; it defaults to 0 when not set.
     */
    @ProtoMember(7)
    private int securityAlertIndex;
    /**
     * 定义消息类型和编码
     */
    @ProtoMember(8)
    private String contentType;
    /**
     * 消息内容
     */
    @ProtoMember(9)
    private String messageContent;
    /**
     * 发送者昵称
     */
    @ProtoMember(10)
    private String senderNickname;

    /** 消息ID ***/
    @ProtoMember(11)
    private String messageId;

    /** 发送者user id **/
    @ProtoMember(12)
    private int senderUserId;

    /**
     * require (tag 13) and supported (tag 14) are carried but not printed by toString.
     */
    @ProtoMember(13)
    private long require;

    @ProtoMember(14)
    private String supported;
    
    /**
     * Leaves all fields at Java defaults: null Strings, 0 for ints and longs, and false flags.
     */
    public BNPGReceiveMessageV5ReqArgs() {
        super();
    }

    /**
     * Prints fields in tag order from fromGroupUri to messageId. senderUserId, require and
     * supported are skipped, and null Strings appear as the text null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BNPGReceiveMessageV5ReqArgs [fromGroupUri=");
        builder.append(fromGroupUri);
        builder.append(", senderUri=");
        builder.append(senderUri);
        builder.append(", sendDatetime=");
        builder.append(sendDatetime);
        builder.append(", offlineMsg=");
        builder.append(offlineMsg);
        builder.append(", fromSmsDown=");
        builder.append(fromSmsDown);
        builder.append(", fromSmsUp=");
        builder.append(fromSmsUp);
        builder.append(", securityAlertIndex=");
        builder.append(securityAlertIndex);
        builder.append(", contentType=");
        builder.append(contentType);
        builder.append(", messageContent=");
        builder.append(messageContent);
        builder.append(", senderNickname=");
        builder.append(senderNickname);
        builder.append(", messageId=");
        builder.append(messageId);
        builder.append("]");
        return builder.toString();
    }

    /**
     * senderUserId at tag 12 is an int id kept apart from senderUri at tag 2; a value of 0 may
     * mean it was never set.
     */
    public int getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(int senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public String getFromGroupUri() {
        return fromGroupUri;
    }

    public void setFromGroupUri(String fromGroupUri) {
        this.fromGroupUri = fromGroupUri;
    }

    public String getSenderUri() {
        return senderUri;
    }

    public void setSenderUri(String senderUri) {
        this.senderUri = senderUri;
    }

    public String getSendDatetime() {
        return sendDatetime;
    }

    public void setSendDatetime(String sendDatetime) {
        this.sendDatetime = sendDatetime;
    }

    /**
     * The boolean getters use the is prefix, giving bean properties offlineMsg, fromSmsDown and
     * fromSmsUp.
     */
    public boolean isOfflineMsg() {
        return offlineMsg;
    }

    public void setOfflineMsg(boolean offlineMsg) {
        this.offlineMsg = offlineMsg;
    }

    public boolean isFromSmsDown() {
        return fromSmsDown;
    }

    public void setFromSmsDown(boolean fromSmsDown) {
        this.fromSmsDown = fromSmsDown;
    }

    public boolean isFromSmsUp() {
        return fromSmsUp;
    }

    public void setFromSmsUp(boolean fromSmsUp) {
        this.fromSmsUp = fromSmsUp;
    }

    public int getSecurityAlertIndex() {
        return securityAlertIndex;
    }

    public void setSecurityAlertIndex(int securityAlertIndex) {
        this.securityAlertIndex = securityAlertIndex;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns the content string unchanged; contentType is a separate String, and nothing here
     * decodes the content by it.
     */
    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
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
}
