/*
 * Carries the same userId, sequenceId, contactId and type as SVCSetMsgRead but has no event
 * string, so each shared field's @ProtoMember number is one lower here. Getters and setters store
 * and return values unchanged.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCSetMsgReadBN extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private long sequenceId;
    /**
     * The only boxed field: it is null by default and printed as null, while the primitives
     * default to 0.
     */
    @ProtoMember(3)
    private Integer contactId;
    @ProtoMember(4)
    private int type;

    public String toString() {
        return "SVCSetMsgReadBN [userId=" + userId + ", sequenceId=" + sequenceId + ", contactId=" + contactId
                + ", type=" + type + "]";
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
