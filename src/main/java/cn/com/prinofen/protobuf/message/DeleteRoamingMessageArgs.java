/*
 * Carries a contactId string and a list of message id strings as ProtoEntity members 1 and 2, with
 * plain accessors.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class DeleteRoamingMessageArgs extends ProtoEntity {
    @ProtoMember(1)
    private String contactId;
    /**
     * Null until set; the getter returns the list the setter received, not a copy, so later
     * changes by the caller show here.
     */
    @ProtoMember(2)
    private List<String> messageIds;

    public String toString() {
        return "DeleteRoamingMessageArgs [contactId=" + contactId + ", messageIds=" + messageIds + "]";
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public List<String> getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(List<String> messageIds) {
        this.messageIds = messageIds;
    }
}
