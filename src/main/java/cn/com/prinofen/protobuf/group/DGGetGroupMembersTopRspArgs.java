/*
 * Holds the reply to a top members request: a status code, a list of DGGetGroupMembersTopRsp
 * entries at tag 2 and a URI at tag 3. The list and the URI are stored and returned by reference
 * without checks, and toString prints each entry through its own toString.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class DGGetGroupMembersTopRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<DGGetGroupMembersTopRsp> dgGetGroupMembers;
    @ProtoMember(3)
    private String uri;

    public String toString() {
        return "DGGetGroupMembersTopRspArgs [statusCode=" + statusCode + ", dgGetGroupMembers="
                + dgGetGroupMembers + ", uri=" + uri + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<DGGetGroupMembersTopRsp> getDgGetGroupMembers() {
        return dgGetGroupMembers;
    }

    /**
     * An empty list and null stay distinct, and null prints as "dgGetGroupMembers=null".
     */
    public void setDgGetGroupMembers(List<DGGetGroupMembersTopRsp> dgGetGroupMembers) {
        this.dgGetGroupMembers = dgGetGroupMembers;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
