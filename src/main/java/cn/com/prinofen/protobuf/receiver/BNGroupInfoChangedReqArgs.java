/*
 * Wraps one long version number as a ProtoEntity with a getter, setter and toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNGroupInfoChangedReqArgs extends ProtoEntity {
    /**
     * Primitive long, so an unset value reads as 0 and toString shows contactGroupInfoVersion=0.
     */
    @ProtoMember(1)
    private long contactGroupInfoVersion;

    public String toString() {
        return "BNGroupInfoChangedReqArgs [contactGroupInfoVersion=" + contactGroupInfoVersion + "]";
    }

    public long getContactGroupInfoVersion() {
        return contactGroupInfoVersion;
    }

    public void setContactGroupInfoVersion(long contactGroupInfoVersion) {
        this.contactGroupInfoVersion = contactGroupInfoVersion;
    }
}
