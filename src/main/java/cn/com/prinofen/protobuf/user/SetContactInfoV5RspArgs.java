/*
 * Response arguments holding an overall int statusCode (member 1) and a list of
 * SetContactInfoV5Rsp entries (member 2).
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class SetContactInfoV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * Stays null when never set, so readers must check it before iterating; toString then prints
     * "contacts=null".
     */
    @ProtoMember(2)
    private List<SetContactInfoV5Rsp> contacts;

    public String toString() {
        return "SetContactInfoV5RspArgs [statusCode=" + statusCode + ", contacts=" + contacts + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<SetContactInfoV5Rsp> getContacts() {
        return contacts;
    }

    public void setContacts(List<SetContactInfoV5Rsp> contacts) {
        this.contacts = contacts;
    }
}
