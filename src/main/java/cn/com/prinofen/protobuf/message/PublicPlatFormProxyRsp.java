/*
 * Pairs an int status code with a byte array as @ProtoMember fields 1 and 2; the array field has
 * the same name and number as in PublicPlatFormProxyReq.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PublicPlatFormProxyRsp extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private byte[] opReqArg;

    public String toString() {
        return "PublicPlatFormProxyRsp [statusCode=" + statusCode + ", opReqArg=" + opReqArg + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getOpReqArg() {
        return opReqArg;
    }

    /**
     * The array is stored by reference, so writing into it after setOpReqArg changes what this
     * object holds, and toString shows only its type and hash code.
     */
    public void setOpReqArg(byte[] opReqArg) {
        this.opReqArg = opReqArg;
    }
}
