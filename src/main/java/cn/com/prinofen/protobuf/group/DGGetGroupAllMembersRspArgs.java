/*
 * Holds the reply to a full member list request: a status code, the group URI, a major and a minor
 * members version in the same two-int form as DGGetGroupAllMembersReqArgs, and a list of
 * DGGetGroupAllMembersRsp entries at tag 5.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class DGGetGroupAllMembersRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String uri;
    @ProtoMember(3)
    private int membersMajorVersion;
    @ProtoMember(4)
    private int membersMinorVersion;
    @ProtoMember(5)
    private List<DGGetGroupAllMembersRsp> dgGetGroupMembers;

    /**
     * The list prints through List.toString, which calls each entry's toString, so one member
     * gives "dgGetGroupMembers=[DGGetGroupAllMembersRsp [userId=..., ...]]", while a null list
     * prints as "dgGetGroupMembers=null".
     */
    public String toString() {
        return "DGGetGroupAllMembersRspArgs [statusCode=" + statusCode + ", uri=" + uri
                + ", membersMajorVersion=" + membersMajorVersion + ", membersMinorVersion="
                + membersMinorVersion + ", dgGetGroupMembers=" + dgGetGroupMembers + "]";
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

    public int getMembersMajorVersion() {
        return membersMajorVersion;
    }

    public void setMembersMajorVersion(int membersMajorVersion) {
        this.membersMajorVersion = membersMajorVersion;
    }

    public int getMembersMinorVersion() {
        return membersMinorVersion;
    }

    public void setMembersMinorVersion(int membersMinorVersion) {
        this.membersMinorVersion = membersMinorVersion;
    }

    public List<DGGetGroupAllMembersRsp> getDgGetGroupMembers() {
        return dgGetGroupMembers;
    }

    /**
     * Stores the reference as given, so an empty list and null stay distinct.
     */
    public void setDgGetGroupMembers(List<DGGetGroupAllMembersRsp> dgGetGroupMembers) {
        this.dgGetGroupMembers = dgGetGroupMembers;
    }
}
