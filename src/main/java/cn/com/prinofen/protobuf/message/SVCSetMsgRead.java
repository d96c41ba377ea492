/*
 * Holds five values, event, userId, sequenceId, contactId and type, numbered 1 to 5 by
 * @ProtoMember in declaration order. Each getter and setter reads or writes one field with no
 * checks.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCSetMsgRead extends ProtoEntity {
    @ProtoMember(1)
    private String event;
    @ProtoMember(2)
    private int userId;
    @ProtoMember(3)
    private long sequenceId;
    /**
     * Boxed, so unlike the int and long fields it can be null. It defaults to null rather than 0,
     * and toString then shows contactId=null.
     */
    @ProtoMember(4)
    private Integer contactId;
    @ProtoMember(5)
    private int type;

    public String toString() {
        return "SVCSetMsgRead [event=" + event + ", userId=" + userId + ", sequenceId=" + sequenceId
                + ", contactId=" + contactId + ", type=" + type + "]";
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public Integer getContactId() {
        return contactId;
    }

    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
