/*
 * Holds four protobuf members: String messageID (1), int type (2), String clientType (3) and
 * String inviteUser (4). Accessors move fields directly with no validation, and toString prints
 * all four.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNAVReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String messageID;
    /**
     * type is a plain int. This class defines no named values for it and accepts any number, 0
     * included.
     */
    @ProtoMember(2)
    private int type;
    @ProtoMember(3)
    private String clientType;
    /**
     * inviteUser is a single String, not a list. Any grouping inside it is left to the caller.
     */
    @ProtoMember(4)
    private String inviteUser;

    public String toString() {
        return "BNAVReqArgs [messageID=" + messageID + ", type=" + type + ", clientType=" + clientType
                + ", inviteUser=" + inviteUser + "]";
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public void setInviteUser(String inviteUser) {
        this.inviteUser = inviteUser;
    }
}
