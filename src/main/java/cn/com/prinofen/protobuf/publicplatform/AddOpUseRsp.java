/*
 * Holds a single int statusCode, marked @ProtoMember(1), behind a getter and setter. toString
 * prints it, showing 0 if it was never set.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AddOpUseRsp extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;

    public String toString() {
        return "AddOpUseRsp [statusCode=" + statusCode + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
