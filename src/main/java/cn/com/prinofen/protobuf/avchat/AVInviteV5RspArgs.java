/*
 * Returns an int statusCode, a string callID and an int callSeq, tagged 1 to 3, as one ProtoEntity
 * message.
 */
package cn.com.prinofen.protobuf.avchat;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AVInviteV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * Unlike the request classes, callID sits at tag 2 here, after statusCode, and callSeq sits at
     * tag 3.
     */
    @ProtoMember(2)
    private String callID;
    @ProtoMember(3)
    private int callSeq;

    /**
     * Fields print in declaration order.
     */
    public String toString() {
        return "AVInviteV5RspArgs [statusCode=" + statusCode + ", callID=" + callID + ", callSeq=" + callSeq
                + "]";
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
}
