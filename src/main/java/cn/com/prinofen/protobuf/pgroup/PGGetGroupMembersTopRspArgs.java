/*
 * Response with an int status code and a list of PGGetGroupMembersAdminRsp entries. That is the
 * same element type PGGetGroupMembersAllRspArgs uses for adminMembers.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class PGGetGroupMembersTopRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * When unset the list is null, not empty, and the setter keeps the caller's list reference
     * rather than copying it.
     */
    @ProtoMember(2)
    private List<PGGetGroupMembersAdminRsp> members;

    public String toString() {
        return "PGGetGroupMembersTopRspArgs [statusCode=" + statusCode + ", members=" + members + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<PGGetGroupMembersAdminRsp> getMembers() {
        return members;
    }

    public void setMembers(List<PGGetGroupMembersAdminRsp> members) {
        this.members = members;
    }
}
