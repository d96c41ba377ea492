/*
 * Holds a peer URI, content, content type and message id as @ProtoMember fields 1 to 4, with the
 * same names and numbers as the first four fields of SVCSendMsg, but without event, sender
 * nickname or source.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCSendSms extends ProtoEntity {
    @ProtoMember(1)
    private String peeruri;
    @ProtoMember(2)
    private String content;
    @ProtoMember(3)
    private String contentType;
    /**
     * messageId is a free String with no check here; toString prints content in full and shows
     * unset strings as null.
     */
    @ProtoMember(4)
    private String messageId;

    public String toString() {
        return "SVCSendSms [peeruri=" + peeruri + ", content=" + content + ", contentType=" + contentType
                + ", messageId=" + messageId + "]";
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
}
