/*
 * Holds a user id, a content type, a message id and a supported string as @ProtoMember fields 1 to
 * 4, with getters and setters that store values unchanged.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ReceiveMessageResponseReqArgs extends ProtoEntity {
    /**
     * userId is a primitive int, so it cannot be null and reads as 0 until set, unlike the three
     * String fields, which read as null.
     */
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private String contentType;
    /**
     * messageId is kept as a String, matching the messageId fields of SVCMsgBody and
     * RichTextInfoV5ReqArgs, so values pass between them without conversion.
     */
    @ProtoMember(3)
    private String messageId;
    @ProtoMember(4)
    private String supported;

    public String toString() {
        return "ReceiveMessageResponseReqArgs [userId=" + userId + ", contentType=" + contentType
                + ", messageId=" + messageId + ", supported=" + supported + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getSupported() {
        return supported;
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }
}
