/*
 * Pairs an operation type string with a byte array argument as @ProtoMember fields 1 and 2; the
 * array is stored and returned by reference, not copied.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PublicPlatFormProxyReq extends ProtoEntity {
    @ProtoMember(1)
    private String opReqType;
    @ProtoMember(2)
    private byte[] opReqArg;

    /**
     * opReqArg is concatenated as an array reference, so the text shows the array's type and hash
     * code rather than its bytes.
     */
    public String toString() {
        return "PublicPlatFormProxyReq [opReqType=" + opReqType + ", opReqArg=" + opReqArg + "]";
    }

    public String getOpReqType() {
        return opReqType;
    }

    public void setOpReqType(String opReqType) {
        this.opReqType = opReqType;
    }

    public byte[] getOpReqArg() {
        return opReqArg;
    }

    public void setOpReqArg(byte[] opReqArg) {
        this.opReqArg = opReqArg;
    }
}
