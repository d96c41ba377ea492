/*
 * Wraps one nested OPInfo entity as protobuf member 1. getOpInfo returns null until a value is
 * set, so callers should check it before reading its fields.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetOPInfoRsp extends ProtoEntity {
    @ProtoMember(1)
    private OPInfo opInfo;

    public String toString() {
        return "GetOPInfoRsp [opInfo=" + opInfo + "]";
    }

    public OPInfo getOpInfo() {
        return opInfo;
    }

    public void setOpInfo(OPInfo opInfo) {
        this.opInfo = opInfo;
    }
}
