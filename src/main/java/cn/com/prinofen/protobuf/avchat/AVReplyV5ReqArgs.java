/*
 * Carries callID, callSeq, toUserId, statusCode and sdpBody, tagged 1 to 5, as one ProtoEntity
 * message. The first three match AVAckV5ReqArgs in name, type and tag, and this class adds a
 * status and an sdpBody.
 */
package cn.com.prinofen.protobuf.avchat;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AVReplyV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String callID;
    @ProtoMember(2)
    private int callSeq;
    @ProtoMember(3)
    private int toUserId;
    /**
     * An int status carried in the request itself at tag 4. It reads 0 until set.
     */
    @ProtoMember(4)
    private int statusCode;
    @ProtoMember(5)
    private String sdpBody;

    /**
     * Prints all five fields, with sdpBody in full and null for any unset string.
     */
    public String toString() {
        return "AVReplyV5ReqArgs [callID=" + callID + ", callSeq=" + callSeq + ", toUserId=" + toUserId
                + ", statusCode=" + statusCode + ", sdpBody=" + sdpBody + "]";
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

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getSdpBody() {
        return sdpBody;
    }

    public void setSdpBody(String sdpBody) {
        this.sdpBody = sdpBody;
    }
}
