/*
 * Wraps one long version number as a ProtoEntity with a getter, setter and toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNContactListInfoChangedReqArgs extends ProtoEntity {
    /**
     * Primitive long, so an unset value reads as 0, not null, and toString shows
     * contactListInfoVersion=0.
     */
    @ProtoMember(1)
    private long contactListInfoVersion;

    public String toString() {
        return "BNContactListInfoChangedReqArgs [contactListInfoVersion=" + contactListInfoVersion + "]";
    }

    public long getContactListInfoVersion() {
        return contactListInfoVersion;
    }

    public void setContactListInfoVersion(long contactListInfoVersion) {
        this.contactListInfoVersion = contactListInfoVersion;
    }
}
