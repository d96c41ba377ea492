/*
 * Request arguments listing Contact entries to invite (member 1) together with a free-text
 * inviteDesc (member 2).
 */
package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class InviteUserReqArgs extends ProtoEntity {
    /**
     * Stored by reference and null until set; toString prints each Contact through its own
     * toString.
     */
    @ProtoMember(1)
    private List<Contact> contacts;
    @ProtoMember(2)
    private String inviteDesc;

    public String toString() {
        return "InviteUserReqArgs [contacts=" + contacts + ", inviteDesc=" + inviteDesc + "]";
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public String getInviteDesc() {
        return inviteDesc;
    }

    public void setInviteDesc(String inviteDesc) {
        this.inviteDesc = inviteDesc;
    }
}
