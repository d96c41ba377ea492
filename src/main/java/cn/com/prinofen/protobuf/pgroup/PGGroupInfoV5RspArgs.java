/*
 * Response with one int status code at ProtoMember 1, which reads 0 when unset, so toString gives
 * "PGGroupInfoV5RspArgs [statusCode=0]". Any int is accepted.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGroupInfoV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;

    public String toString() {
        return "PGGroupInfoV5RspArgs [statusCode=" + statusCode + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
