/*
 * Holds the reply to a share content request, whose only member is an int status code at tag 1
 * that reads 0 until it is set.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGSendShareContentRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;

    public String toString() {
        return "DGSendShareContentRspArgs [statusCode=" + statusCode + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
