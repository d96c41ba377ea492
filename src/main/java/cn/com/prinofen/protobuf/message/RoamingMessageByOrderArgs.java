/*
 * Names a contact, a sequence id and a count as @ProtoMember fields 1 to 3, with getters and
 * setters that store values unchanged.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class RoamingMessageByOrderArgs extends ProtoEntity {
    @ProtoMember(1)
    private String contactId;
    /**
     * sequenceId is a long, the same type as SVCMsgBody.sequenceId, so values beyond the int range
     * fit without overflow.
     */
    @ProtoMember(2)
    private long sequenceId;
    /**
     * count is an int with no range check here; zero or negative values pass through unchanged.
     */
    @ProtoMember(3)
    private int count;

    public String toString() {
        return "RoamingMessageByOrderArgs [contactId=" + contactId + ", sequenceId=" + sequenceId + ", count="
                + count + "]";
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
