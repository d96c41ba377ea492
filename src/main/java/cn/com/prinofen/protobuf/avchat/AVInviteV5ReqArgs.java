/*
 * Carries callID, messageID, toUserId and sdpBody, tagged 1 to 4, as one ProtoEntity message.
 * Three fields are strings and toUserId is an int, all set and read through plain accessors.
 */
package cn.com.prinofen.protobuf.avchat;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AVInviteV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String callID;
    @ProtoMember(2)
    private String messageID;
    @ProtoMember(3)
    private int toUserId;
    /**
     * Held as one string, with no parsing done here.
     */
    @ProtoMember(4)
    private String sdpBody;

    /**
     * Prints sdpBody in full, so a long body makes a long log line.
     */
    public String toString() {
        return "AVInviteV5ReqArgs [callID=" + callID + ", messageID=" + messageID + ", toUserId=" + toUserId
                + ", sdpBody=" + sdpBody + "]";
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
