package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class OpReq extends ProtoEntity {
    @ProtoMember(1)
    private String opReqArg;
    @ProtoMember(2)
    private String opReqType;

    public String toString() {
        return "OpReq [opReqArg=" + opReqArg + ", opReqType=" + opReqType + "]";
    }

    public String getOpReqArg() {
        return opReqArg;
    }

    public void setOpReqArg(String opReqArg) {
        this.opReqArg = opReqArg;
    }

    public String getOpReqType() {
        return opReqType;
    }

    public void setOpReqType(String opReqType) {
        this.opReqType = opReqType;
    }
}
