/*
 * Carries just a String message id as @ProtoMember field 1; an unset id is null, and toString then
 * gives RichTextInfoV5ReqArgs [messageId=null].
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class RichTextInfoV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String messageId;

    public String toString() {
        return "RichTextInfoV5ReqArgs [messageId=" + messageId + "]";
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
