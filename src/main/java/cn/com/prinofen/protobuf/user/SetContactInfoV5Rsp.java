/*
 * One result entry in SetContactInfoV5RspArgs that pairs a contact's userId with its localName; it
 * has no status of its own, so the only code sits in the enclosing statusCode.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SetContactInfoV5Rsp extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private String localName;

    public String toString() {
        return "SetContactInfoV5Rsp [userId=" + userId + ", localName=" + localName + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
