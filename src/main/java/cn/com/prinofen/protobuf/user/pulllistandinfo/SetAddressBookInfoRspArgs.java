/*
 * Response arguments holding one int statusCode as member 1; being primitive, it defaults to 0
 * when never set, and toString prints that number.
 */
package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SetAddressBookInfoRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;

    public String toString() {
        return "SetAddressBookInfoRspArgs [statusCode=" + statusCode + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
