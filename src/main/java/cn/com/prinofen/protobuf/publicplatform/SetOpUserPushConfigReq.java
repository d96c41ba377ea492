/*
 * Carries three protobuf members: an int contactUserid (1), a boolean isOpen (2) and an int
 * accountType (3). Each accessor moves one field directly, and toString prints all three.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SetOpUserPushConfigReq extends ProtoEntity {
    @ProtoMember(1)
    private int contactUserid;
    /**
     * A boolean defaults to false, so an unset isOpen reads the same as an explicit false.
     */
    @ProtoMember(2)
    private boolean isOpen;
    @ProtoMember(3)
    private int accountType;

    public String toString() {
        return "SetOpUserPushConfigReq [contactUserid=" + contactUserid + ", isOpen=" + isOpen
                + ", accountType=" + accountType + "]";
    }

    public int getContactUserid() {
        return contactUserid;
    }

    public void setContactUserid(int contactUserid) {
        this.contactUserid = contactUserid;
    }

    /**
     * The getter is named getIsOpen, so code that looks up an isIsOpen accessor for this boolean
     * will not find one.
     */
    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
