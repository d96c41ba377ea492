/*
 * Carries a status code, a list of ContactGroup entries and a contactGroupVersion, tagged 1 to 3.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class GetContactGroupRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * contactGroups stays null until it is set, so callers of getContactGroups must handle null as
     * well as an empty list.
     */
    @ProtoMember(2)
    private List<ContactGroup> contactGroups;
    /**
     * This field has the same name and long type as the one in GetContactGroupReqArgs, so a value
     * read here can be set on that request without any conversion.
     */
    @ProtoMember(3)
    private long contactGroupVersion;

    public String toString() {
        return "GetContactGroupRspArgs [statusCode=" + statusCode + ", contactGroups=" + contactGroups
                + ", contactGroupVersion=" + contactGroupVersion + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<ContactGroup> getContactGroups() {
        return contactGroups;
    }

    public void setContactGroups(List<ContactGroup> contactGroups) {
        this.contactGroups = contactGroups;
    }

    public long getContactGroupVersion() {
        return contactGroupVersion;
    }

    public void setContactGroupVersion(long contactGroupVersion) {
        this.contactGroupVersion = contactGroupVersion;
    }
}
