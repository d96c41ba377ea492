/*
 * Response arguments holding one int statusCode as member 1; because it is primitive, a reply
 * whose code was never set reads 0, not null.
 */
package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetPubPlatformListRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;

    public String toString() {
        return "GetPubPlatformListRspArgs [statusCode=" + statusCode + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
