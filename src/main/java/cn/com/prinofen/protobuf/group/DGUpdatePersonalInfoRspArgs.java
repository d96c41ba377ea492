/*
 * Pairs an int statusCode with a uri as a ProtoEntity, members 1 and 2, exposed through plain
 * accessors.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGUpdatePersonalInfoRspArgs extends ProtoEntity {
    /**
     * Starts at 0 as a Java int field, so a never-set code and an explicit 0 look the same.
     */
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String uri;

    public String toString() {
        return "DGUpdatePersonalInfoRspArgs [statusCode=" + statusCode + ", uri=" + uri + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
