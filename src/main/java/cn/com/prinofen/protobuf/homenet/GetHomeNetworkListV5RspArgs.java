/*
 * Pairs an int statusCode with a list of Contact entries as ProtoEntity members 1 and 2.
 */
package cn.com.prinofen.protobuf.homenet;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class GetHomeNetworkListV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * Null until set; the getter hands back the same list object the setter received, so changes
     * made through either reference show in this entity.
     */
    @ProtoMember(2)
    private List<Contact> contacts;

    public String toString() {
        return "GetHomeNetworkListV5RspArgs [statusCode=" + statusCode + ", contacts=" + contacts + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
