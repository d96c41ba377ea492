/*
 * Carries one status code for the whole call plus a list of GetContactInfoV5Rsp entries.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class GetContactInfosV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<GetContactInfoV5Rsp> contacts;

    /**
     * The list prints through each entry's own toString, so each contact adds a full
     * GetContactInfoV5Rsp [...] block of 19 fields to this output.
     */
    public String toString() {
        return "GetContactInfosV5RspArgs [statusCode=" + statusCode + ", contacts=" + contacts + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<GetContactInfoV5Rsp> getContacts() {
        return contacts;
    }

    public void setContacts(List<GetContactInfoV5Rsp> contacts) {
        this.contacts = contacts;
    }
}
