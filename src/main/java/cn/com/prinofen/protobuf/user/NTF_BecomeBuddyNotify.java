/*
 * Carries one int contactId under ProtoMember 1; a fresh object prints NTF_BecomeBuddyNotify
 * [contactId=0].
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class NTF_BecomeBuddyNotify extends ProtoEntity {
    @ProtoMember(1)
    private int contactId;

    public String toString() {
        return "NTF_BecomeBuddyNotify [contactId=" + contactId + "]";
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }
}
