/*
 * Holds four strings for an outgoing SMS as a ProtoEntity: content, contentType, messageId and
 * targetUri, tagged 1 to 4. Each setter stores its argument as is, so null or empty values pass
 * through unchanged.
 */
package cn.com.prinofen.protobuf.sms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGSendSMSArgs extends ProtoEntity {
    @ProtoMember(1)
    private String content;
    @ProtoMember(2)
    private String contentType;
    @ProtoMember(3)
    private String messageId;
    /**
     * targetUri is a plain string with no format check, like the uri fields of ReceiverArgs and
     * AddBuddyV5BuddyReq.
     */
    @ProtoMember(4)
    private String targetUri;

    public String toString() {
        return "PGSendSMSArgs [content=" + content + ", contentType=" + contentType + ", messageId="
                + messageId + ", targetUri=" + targetUri + "]";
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

    public String getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }
}
