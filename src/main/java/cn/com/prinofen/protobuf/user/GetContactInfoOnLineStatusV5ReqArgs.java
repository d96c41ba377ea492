/*
 * Holds one contact id under ProtoMember 1.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetContactInfoOnLineStatusV5ReqArgs extends ProtoEntity {
    /**
     * contactId is a boxed Integer, unlike the int ids elsewhere, so it starts as null and
     * getContactId can return null; unboxing that null into an int throws.
     */
    @ProtoMember(1)
    private Integer contactId;

    public String toString() {
        return "GetContactInfoOnLineStatusV5ReqArgs [contactId=" + contactId + "]";
    }

    public Integer getContactId() {
        return contactId;
    }

    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }
}
