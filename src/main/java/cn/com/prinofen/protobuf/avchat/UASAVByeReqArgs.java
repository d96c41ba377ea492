/*
 * Carries callID, callSeq and fromUserId, tagged 1 to 3, as a ProtoEntity message. It mirrors
 * UACAVByeReqArgs but names the third field fromUserId instead of toUserId.
 */
package cn.com.prinofen.protobuf.avchat;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UASAVByeReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String callID;
    @ProtoMember(2)
    private int callSeq;
    /**
     * Same tag number as toUserId in the UAC classes, so the two fields differ in name only, not
     * in position.
     */
    @ProtoMember(3)
    private int fromUserId;

    public String toString() {
        return "UASAVByeReqArgs [callID=" + callID + ", callSeq=" + callSeq + ", fromUserId=" + fromUserId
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

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }
}
