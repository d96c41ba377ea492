/*
 * Holds a long contactGroupVersion tagged 1, matching in name and type the version field that
 * GetContactGroupRspArgs carries.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetContactGroupReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private long contactGroupVersion;

    public String toString() {
        return "GetContactGroupReqArgs [contactGroupVersion=" + contactGroupVersion + "]";
    }

    public long getContactGroupVersion() {
        return contactGroupVersion;
    }

    public void setContactGroupVersion(long contactGroupVersion) {
        this.contactGroupVersion = contactGroupVersion;
    }
}
