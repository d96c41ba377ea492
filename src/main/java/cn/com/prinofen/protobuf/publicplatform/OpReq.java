/*
 * Pairs a String type tag (member 1) with a raw byte array argument (member 2). The bytes are not
 * interpreted anywhere in this class.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class OpReq extends ProtoEntity {
    @ProtoMember(1)
    private String opReqType;
    @ProtoMember(2)
    private byte[] opReqArg;

    /**
     * String concatenation of a byte[] yields the array's type and identity hash, not its bytes,
     * so this output cannot show the argument's contents.
     */
    public String toString() {
        return "OpReq [opReqType=" + opReqType + ", opReqArg=" + opReqArg + "]";
    }

    public String getOpReqType() {
        return opReqType;
    }

    public void setOpReqType(String opReqType) {
        this.opReqType = opReqType;
    }

    /**
     * Returns the stored array itself, so writes into it by a caller change this object.
     */
    public byte[] getOpReqArg() {
        return opReqArg;
    }

    public void setOpReqArg(byte[] opReqArg) {
        this.opReqArg = opReqArg;
    }
}
