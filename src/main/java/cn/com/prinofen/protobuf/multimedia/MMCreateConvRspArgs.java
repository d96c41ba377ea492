/*
 * Holds a statusCode and a convId string, numbered 1 and 2 by @ProtoMember. convId is null and
 * statusCode 0 until set, and toString shows both.
 */
package cn.com.prinofen.protobuf.multimedia;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class MMCreateConvRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String convId;

    public String toString() {
        return "MMCreateConvRspArgs [statusCode=" + statusCode + ", convId=" + convId + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }
}
