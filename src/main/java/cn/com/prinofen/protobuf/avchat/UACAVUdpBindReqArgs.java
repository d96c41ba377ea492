/*
 * Carries callID, callSeq and toUserId, tagged 1 to 3, as a ProtoEntity message with plain
 * accessors. UASAVUdpBindReqArgs has the same layout but holds fromUserId at tag 3.
 */
package cn.com.prinofen.protobuf.avchat;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UACAVUdpBindReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String callID;
    @ProtoMember(2)
    private int callSeq;
    /**
     * An int, so it reads 0 until set and cannot be null.
     */
    @ProtoMember(3)
    private int toUserId;

    public String toString() {
        return "UACAVUdpBindReqArgs [callID=" + callID + ", callSeq=" + callSeq + ", toUserId=" + toUserId
                + "]";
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

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }
}
