/*
 * Holds one int statusCode as ProtoEntity member 1, with a getter, a setter and a toString.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DeleteRoamingMessageRespArgs extends ProtoEntity {
    /**
     * Reads 0 until set, as with any Java int field.
     */
    @ProtoMember(1)
    private int statusCode;

    public String toString() {
        return "DeleteRoamingMessageRespArgs [statusCode=" + statusCode + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
