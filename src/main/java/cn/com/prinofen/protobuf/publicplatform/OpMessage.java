/*
 * Holds one message as three String members: content (1), contentType (2) and sendTime (3). Each
 * accessor reads or writes its field directly, and toString prints all three.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class OpMessage extends ProtoEntity {
    @ProtoMember(1)
    private String content;
    @ProtoMember(2)
    private String contentType;
    /**
     * sendTime is kept as text. Sorting messages by it compares strings, not times, unless the
     * caller parses it first.
     */
    @ProtoMember(3)
    private String sendTime;

    public String toString() {
        return "OpMessage [content=" + content + ", contentType=" + contentType + ", sendTime=" + sendTime
                + "]";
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

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
