/*
 * Response arguments holding one int statusCode as member 1; as a primitive it reads 0 until set
 * and toString prints that number.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SubscribeServiceResponse extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;

    public String toString() {
        return "SubscribeServiceResponse [statusCode=" + statusCode + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
