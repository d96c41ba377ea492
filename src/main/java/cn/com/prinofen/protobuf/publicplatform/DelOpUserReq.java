/*
 * Carries a single int contactSid, marked @ProtoMember(1), with a getter, a setter and a toString.
 * If never set, it reads 0.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DelOpUserReq extends ProtoEntity {
    @ProtoMember(1)
    private int contactSid;

    public String toString() {
        return "DelOpUserReq [contactSid=" + contactSid + "]";
    }

    public int getContactSid() {
        return contactSid;
    }

    public void setContactSid(int contactSid) {
        this.contactSid = contactSid;
    }
}
