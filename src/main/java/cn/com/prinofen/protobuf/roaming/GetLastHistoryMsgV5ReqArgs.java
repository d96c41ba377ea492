/*
 * Holds a contact id string and an int count as members 1 and 2, with accessors and a toString.
 */
package cn.com.prinofen.protobuf.roaming;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetLastHistoryMsgV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String contactId;
    @ProtoMember(2)
    private int count;

    public String toString() {
        return "GetLastHistoryMsgV5ReqArgs [contactId=" + contactId + ", count=" + count + "]";
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getCount() {
        return count;
    }

    /**
     * count is stored as given; zero or negative values are neither rejected nor clamped here.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
