/*
 * Carries a list of contact id strings as the single ProtoEntity member 1, with accessors and a
 * toString.
 */
package cn.com.prinofen.protobuf.roaming;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNHistoryContactsV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<String> contactIds;

    public String toString() {
        return "BNHistoryContactsV5ReqArgs [contactIds=" + contactIds + "]";
    }

    public List<String> getContactIds() {
        return contactIds;
    }

    /**
     * The list is stored by reference, so changes the caller makes afterwards are visible through
     * getContactIds.
     */
    public void setContactIds(List<String> contactIds) {
        this.contactIds = contactIds;
    }
}
