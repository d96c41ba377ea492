/*
 * Pairs a user id with a message type, both primitive ints as @ProtoMember fields 1 and 2, so each
 * reads as 0 until set; toString then gives SVCNewMsgNotify [userId=0, msgType=0].
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCNewMsgNotify extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private int msgType;

    public String toString() {
        return "SVCNewMsgNotify [userId=" + userId + ", msgType=" + msgType + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
