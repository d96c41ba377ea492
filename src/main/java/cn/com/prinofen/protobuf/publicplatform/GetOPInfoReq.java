/*
 * Wraps a single int opId as protobuf member 1. getOpId cannot tell an unset id from an explicit
 * 0, because both read back as 0.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetOPInfoReq extends ProtoEntity {
    @ProtoMember(1)
    private int opId;

    public String toString() {
        return "GetOPInfoReq [opId=" + opId + "]";
    }

    public int getOpId() {
        return opId;
    }

    public void setOpId(int opId) {
        this.opId = opId;
    }
}
