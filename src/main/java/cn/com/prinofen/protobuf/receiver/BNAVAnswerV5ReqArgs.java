/*
 * Holds five protobuf members: int statusCode (1), String callID (2), int callSeq (3), int
 * toUserId (4) and String sdpBody (5). Accessors move each field unchanged, and toString prints
 * all five.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNAVAnswerV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * callID is member 2 here but member 1 in BNAVInviteV5ReqArgs. Member numbers are local to
     * each class.
     */
    @ProtoMember(2)
    private String callID;
    @ProtoMember(3)
    private int callSeq;
    @ProtoMember(4)
    private int toUserId;
    /**
     * sdpBody is kept as one raw String. This class never parses or checks its content.
     */
    @ProtoMember(5)
    private String sdpBody;

    public String toString() {
        // sdpBody is printed in full, so a long body makes this output long too.
        return "BNAVAnswerV5ReqArgs [statusCode=" + statusCode + ", callID=" + callID + ", callSeq=" + callSeq
                + ", toUserId=" + toUserId + ", sdpBody=" + sdpBody + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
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

    public String getSdpBody() {
        return sdpBody;
    }

    public void setSdpBody(String sdpBody) {
        this.sdpBody = sdpBody;
    }
}
