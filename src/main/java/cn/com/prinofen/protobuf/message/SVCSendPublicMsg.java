/*
 * Holds the seven values of an outgoing message: peer URI, content, content type, message id,
 * event, sender nickname and source, as @ProtoMember fields 1 to 7. The same names and numbers
 * appear in SVCSendMsg, SVCSendDGMsg and SVCSendPGMsg, so one value set can fill any of them by
 * copying field for field.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCSendPublicMsg extends ProtoEntity {
    /**
     * peeruri is lower case here, while SVCMsgBody spells it peerUri and numbers it 7; copy
     * between them by name, not by number.
     */
    @ProtoMember(1)
    private String peeruri;
    @ProtoMember(2)
    private String content;
    @ProtoMember(3)
    private String contentType;
    /**
     * messageId is a free String; nothing here checks that it is set or unique, and unset it
     * prints as null.
     */
    @ProtoMember(4)
    private String messageId;
    @ProtoMember(5)
    private String event;
    @ProtoMember(6)
    private String senderNickname;
    @ProtoMember(7)
    private String source;

    public String toString() {
        return "SVCSendPublicMsg [peeruri=" + peeruri + ", content=" + content + ", contentType="
                + contentType + ", messageId=" + messageId + ", event=" + event + ", senderNickname="
                + senderNickname + ", source=" + source + "]";
    }

    public String getPeeruri() {
        return peeruri;
    }

    public void setPeeruri(String peeruri) {
        this.peeruri = peeruri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
