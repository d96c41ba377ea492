/*
 * Pairs a String message id with an int target user id as @ProtoMember fields 1 and 2, and also
 * implements Serializable so instances can go through standard Java serialization.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.io.Serializable;

public class MsgSendSuccessArgs extends ProtoEntity implements Serializable {
    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @ProtoMember(1)
    private String msgId;
    @ProtoMember(2)
    private int touserId;

    public String toString() {
        return "MsgSendSuccessArgs [msgId=" + msgId + ", touserId=" + touserId + "]";
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getTouserId() {
        return touserId;
    }

    public void setTouserId(int touserId) {
        this.touserId = touserId;
    }
}
