/*
 * Carries a string callID under tag 1 and an int callSeq under tag 2 as a ProtoEntity message.
 * Unlike the other UAC request classes, it has no user id field.
 */
package cn.com.prinofen.protobuf.avchat;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UACAVKeepaliveReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String callID;
    @ProtoMember(2)
    private int callSeq;

    public String toString() {
        return "UACAVKeepaliveReqArgs [callID=" + callID + ", callSeq=" + callSeq + "]";
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public int getCallSeq() {
        return callSeq;
    }

    public void setCallSeq(int callSeq) {
        this.callSeq = callSeq;
    }
}
