/*
 * Holds five protobuf members: String callID (1), String messageID (2), int callSeq (3), int
 * fromUserId (4) and String sdpBody (5). Accessors read and write fields directly. Unset Strings
 * stay null and unset ints stay 0.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNAVInviteV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String callID;
    @ProtoMember(2)
    private String messageID;
    /**
     * callSeq is member 3 here and also member 3 in BNAVAnswerV5ReqArgs. Both classes hold it as
     * an int.
     */
    @ProtoMember(3)
    private int callSeq;
    @ProtoMember(4)
    private int fromUserId;
    /**
     * sdpBody is stored as one raw String and never parsed here. toString prints it in full.
     */
    @ProtoMember(5)
    private String sdpBody;

    public String toString() {
        return "BNAVInviteV5ReqArgs [callID=" + callID + ", messageID=" + messageID + ", callSeq=" + callSeq
                + ", fromUserId=" + fromUserId + ", sdpBody=" + sdpBody + "]";
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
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

    public String getSdpBody() {
        return sdpBody;
    }

    public void setSdpBody(String sdpBody) {
        this.sdpBody = sdpBody;
    }
}
