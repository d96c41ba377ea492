/*
 * Wraps one long recipientId, tag 1, as a ProtoEntity message. As a primitive it reads 0 until
 * set, and toString prints it.
 */
package cn.com.prinofen.protobuf.conference;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CheckUserMediaxStatusV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private long recipientId;

    public String toString() {
        return "CheckUserMediaxStatusV5ReqArgs [recipientId=" + recipientId + "]";
    }

    public long getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }
}
