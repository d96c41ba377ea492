/*
 * Holds a long contactListInfoVersion and an int count, tagged 1 and 2.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetContactListInfoReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private long contactListInfoVersion;
    /**
     * count is an int with no range check, so 0 or a negative value is stored and returned as
     * given.
     */
    @ProtoMember(2)
    private int count;

    public String toString() {
        return "GetContactListInfoReqArgs [contactListInfoVersion=" + contactListInfoVersion + ", count="
                + count + "]";
    }

    public long getContactListInfoVersion() {
        return contactListInfoVersion;
    }

    public void setContactListInfoVersion(long contactListInfoVersion) {
        this.contactListInfoVersion = contactListInfoVersion;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
