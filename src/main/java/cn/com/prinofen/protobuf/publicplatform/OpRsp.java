package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class OpRsp extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private byte[] opRsqArg;
    @ProtoMember(3)
    private String opRsqType;

    public String toString() {
        return "OpRsp [statusCode=" + statusCode + ", opRsqArg=" + opRsqArg + ", opRsqType=" + opRsqType + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getOpRsqArg() {
        return opRsqArg;
    }

    public void setOpRsqArg(byte[] opRsqArg) {
        this.opRsqArg = opRsqArg;
    }

    public String getOpRsqType() {
        return opRsqType;
    }

    public void setOpRsqType(String opRsqType) {
        this.opRsqType = opRsqType;
    }
}
