/*
 * Carries an int callSeq under tag 1 and a string callID under tag 2 as a ProtoEntity message,
 * with no user id field.
 */
package cn.com.prinofen.protobuf.avchat;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UASAVKeepaliveReqArgs extends ProtoEntity {
    /**
     * The tag order is the reverse of UACAVKeepaliveReqArgs, where callID is tag 1.
     */
    @ProtoMember(1)
    private int callSeq;
    @ProtoMember(2)
    private String callID;

    public String toString() {
        return "UASAVKeepaliveReqArgs [callSeq=" + callSeq + ", callID=" + callID + "]";
    }

    public int getCallSeq() {
        return callSeq;
    }

    public void setCallSeq(int callSeq) {
        this.callSeq = callSeq;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }
}
