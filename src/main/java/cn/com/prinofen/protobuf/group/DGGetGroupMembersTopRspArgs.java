package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGGetGroupMembersTopRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String dgGetGroupMembers;

    public String toString() {
        return "DGGetGroupMembersTopRspArgs [statusCode=" + statusCode + ", dgGetGroupMembers="
                + dgGetGroupMembers + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getDgGetGroupMembers() {
        return dgGetGroupMembers;
    }

    public void setDgGetGroupMembers(String dgGetGroupMembers) {
        this.dgGetGroupMembers = dgGetGroupMembers;
    }
}
