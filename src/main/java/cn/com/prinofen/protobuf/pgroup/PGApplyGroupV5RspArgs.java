package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGApplyGroupV5RspArgs extends ProtoEntity {
    /**
     * Codes that mean an error inside the server, in ascending order (callers binary-search it).
     */
    public static final int[] SC_SERVER_INNER_ERROR = { 500, 501, 502, 503, 504 };

    @ProtoMember(1)
    private int statusCode;

    public String toString() {
        return "PGApplyGroupV5RspArgs [statusCode=" + statusCode + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
