package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGHandleApplicationV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String authorizes;

    public String toString() {
        return "PGHandleApplicationV5RspArgs [statusCode=" + statusCode + ", authorizes=" + authorizes + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getAuthorizes() {
        return authorizes;
    }

    public void setAuthorizes(String authorizes) {
        this.authorizes = authorizes;
    }
}
