package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class KickEndpointRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String endpointList;

    public String toString() {
        return "KickEndpointRspArgs [statusCode=" + statusCode + ", endpointList=" + endpointList + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getEndpointList() {
        return endpointList;
    }

    public void setEndpointList(String endpointList) {
        this.endpointList = endpointList;
    }
}
