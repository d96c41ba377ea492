/*
 * Collects six values, numbered 1 to 6 by @ProtoMember: a boxed userId, content with its
 * contentType, messageId, a nested MMSendImageNotifArgs called imageInfo, and event. Nothing is
 * checked or derived: each setter stores its argument as given and each getter returns it.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import cn.com.prinofen.protobuf.multimedia.MMSendImageNotifArgs;

public class SendOfflineV5ReqArgs extends ProtoEntity {
    /**
     * Integer rather than int, so an unset userId stays null instead of reading 0.
     */
    @ProtoMember(1)
    private Integer userId;
    @ProtoMember(2)
    private String content;
    @ProtoMember(3)
    private String contentType;
    @ProtoMember(4)
    private String messageId;
    /**
     * A type from the multimedia package. It is null unless set, and toString then prints
     * imageInfo=null instead of the nested object's fields.
     */
    @ProtoMember(5)
    private MMSendImageNotifArgs imageInfo;
    @ProtoMember(6)
    private String event;

    public String toString() {
        return "SendOfflineV5ReqArgs [userId=" + userId + ", content=" + content + ", contentType="
                + contentType + ", messageId=" + messageId + ", imageInfo=" + imageInfo + ", event=" + event
                + "]";
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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

    public MMSendImageNotifArgs getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(MMSendImageNotifArgs imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
