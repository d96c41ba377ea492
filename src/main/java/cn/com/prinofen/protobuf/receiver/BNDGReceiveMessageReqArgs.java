/*
 * Data holder for a received message: sender ids, content type and text, send time, message id, a
 * security alert index, offline and SMS flags, and two extra fields, require and supported. Each
 * field has a fixed @ProtoMember number, and the serializer reads and writes by those numbers, so
 * renumbering one changes the message layout. Accessors only read and write fields, with no
 * checks, and toString builds a one-line summary for logs.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

@Deprecated
public class BNDGReceiveMessageReqArgs extends ProtoEntity {
    public static final String HISTORYMSG                   = "historymsg";
    /**
     * The numbers run 1 to 14 with no gaps, so a new field should take 15 rather than reuse a
     * number.
     */
    @ProtoMember(1)
    private String             fromGroupUri;
    @ProtoMember(2)
    private int                senderUserId;
    @ProtoMember(3)
    private String             contentType;
    @ProtoMember(4)
    private String             sendDatetime;
    @ProtoMember(5)
    private String             messageId;
    @ProtoMember(6)
    private int                securityAlertIndex;
    @ProtoMember(7)
    private boolean            offlineMsg;
    @ProtoMember(8)
    private boolean            fromSmsDown;
    @ProtoMember(9)
    private boolean            fromSmsUp;
    @ProtoMember(10)
    private String             messageContent;
    @ProtoMember(11)
    private String             nickName;
    @ProtoMember(12)
    private String             senderUri;
    /**
     * require (long, tag 13) and supported (String, tag 14) travel with the message but are left
     * out of toString.
     */
    @ProtoMember(13)
    private long               require;
    
    @ProtoMember(14)
    private String             supported;

    /**
     * Leaves every field at its Java default (0, false, null) until setters or deserialization
     * fill it.
     */
    public BNDGReceiveMessageReqArgs() {
        super();
    }

    /**
     * Lists fields in declaration order from fromGroupUri to senderUri. StringBuilder appends a
     * null String as the text null, so a half-filled message still formats without error.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BNDGReceiveMessageReqArgs [fromGroupUri=");
        builder.append(fromGroupUri);
        builder.append(", senderUserId=");
        builder.append(senderUserId);
        builder.append(", contentType=");
        builder.append(contentType);
        builder.append(", sendDatetime=");
        builder.append(sendDatetime);
        builder.append(", messageId=");
        builder.append(messageId);
        builder.append(", securityAlertIndex=");
        builder.append(securityAlertIndex);
        builder.append(", offlineMsg=");
        builder.append(offlineMsg);
        builder.append(", fromSmsDown=");
        builder.append(fromSmsDown);
        builder.append(", fromSmsUp=");
        builder.append(fromSmsUp);
        builder.append(", messageContent=");
        builder.append(messageContent);
        builder.append(", nickName=");
        builder.append(nickName);
        builder.append(", senderUri=");
        builder.append(senderUri);
        builder.append("]");
        return builder.toString();
    }

    public String getSenderUri() {
        return senderUri;
    }

    public void setSenderUri(String senderUri) {
        this.senderUri = senderUri;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFromGroupUri() {
        return fromGroupUri;
    }

    public void setFromGroupUri(String fromGroupUri) {
        this.fromGroupUri = fromGroupUri;
    }

    /**
     * senderUserId is an int id at tag 2, kept separate from the String senderUri at tag 12; a
     * message may carry either or both.
     */
    public int getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(int senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSendDatetime() {
        return sendDatetime;
    }

    public void setSendDatetime(String sendDatetime) {
        this.sendDatetime = sendDatetime;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getSecurityAlertIndex() {
        return securityAlertIndex;
    }

    public void setSecurityAlertIndex(int securityAlertIndex) {
        this.securityAlertIndex = securityAlertIndex;
    }

    /**
     * The boolean accessors use the is prefix, so bean-style tools see properties named
     * offlineMsg, fromSmsDown and fromSmsUp.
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

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Returns the raw long at tag 13; this class attaches no meaning or range to it.
     */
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
