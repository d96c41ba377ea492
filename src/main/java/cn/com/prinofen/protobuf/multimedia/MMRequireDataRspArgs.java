/*
 * Holds a single int statusCode at @ProtoMember 1 that reads 0 until setStatusCode is called.
 * toString prints it in the form MMRequireDataRspArgs [statusCode=n].
 */
package cn.com.prinofen.protobuf.multimedia;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class MMRequireDataRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;

    public String toString() {
        return "MMRequireDataRspArgs [statusCode=" + statusCode + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
