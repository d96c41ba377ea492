/*
 * Request arguments wrapping a list of SetContactInfoV5Req entries as member 1, so several
 * contacts go in one call; the list is passed through by reference.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class SetContactInfoV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<SetContactInfoV5Req> contacts;

    public String toString() {
        return "SetContactInfoV5ReqArgs [contacts=" + contacts + "]";
    }

    public List<SetContactInfoV5Req> getContacts() {
        return contacts;
    }

    public void setContacts(List<SetContactInfoV5Req> contacts) {
        this.contacts = contacts;
    }
}
