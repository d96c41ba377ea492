/*
 * Carries an int status code (member 1), a String type tag (member 2) and a raw byte array (member
 * 3). Accessors hand fields through unchanged, and the bytes are never interpreted here.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class OpRsp extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String opRsqType;
    @ProtoMember(3)
    private byte[] opRsqArg;

    public String toString() {
        // The byte[] is concatenated directly, so the output shows the array's type and identity
        // hash rather than its contents.
        return "OpRsp [statusCode=" + statusCode + ", opRsqType=" + opRsqType + ", opRsqArg=" + opRsqArg + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getOpRsqType() {
        return opRsqType;
    }

    public void setOpRsqType(String opRsqType) {
        this.opRsqType = opRsqType;
    }

    /**
     * Returns the same array instance held by this object, not a copy.
     */
    public byte[] getOpRsqArg() {
        return opRsqArg;
    }

    public void setOpRsqArg(byte[] opRsqArg) {
        this.opRsqArg = opRsqArg;
    }
}
