/*
 * Packs a contactId string with two int fields, type and status, tagged 1 to 3 on a ProtoEntity;
 * the setters store their values without range or null checks.
 */
package cn.com.prinofen.protobuf.roaming;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SetSessionStatusV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String contactId;
    /**
     * type and status default to 0 when never set, so an unset field and an explicit 0 look the
     * same here.
     */
    @ProtoMember(2)
    private int type;
    @ProtoMember(3)
    private int status;

    public String toString() {
        return "SetSessionStatusV5ReqArgs [contactId=" + contactId + ", type=" + type + ", status=" + status
                + "]";
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
