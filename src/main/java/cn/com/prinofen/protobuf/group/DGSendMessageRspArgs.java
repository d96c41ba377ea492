/*
 * Holds the reply to sending a message to a group, with the same layout as DGSendImageRspArgs: an
 * int status code at tag 1 and a long require at tag 2, both 0 until they are set.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGSendMessageRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private long require;

    public String toString() {
        return "DGSendMessageRspArgs [statusCode=" + statusCode + ", require=" + require + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getRequire() {
        return require;
    }

    public void setRequire(long require) {
        this.require = require;
    }
}
