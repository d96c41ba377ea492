/*
 * Response with a status code, nextUserid, group uri, member-list version pair and two member
 * lists, numbered 1 to 7. Admin entries use PGGetGroupMembersAdminRsp, which includes an identity
 * int. General entries use PGGetGroupGeneralMembeRsp, which has none.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class PGGetGroupMembersAllRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * Same name and int type as nextUserid in PGGetGroupMembersAllReqArgs, though that class puts
     * it at ProtoMember 4 rather than 2.
     */
    @ProtoMember(2)
    private int nextUserid;
    @ProtoMember(3)
    private String groupUri;
    /**
     * The version pair comes in the same order, major then minor, as in the request.
     */
    @ProtoMember(4)
    private int memberlistMajorVersion;
    @ProtoMember(5)
    private int memberlistMinorVersion;
    /**
     * Each list setter keeps the caller's list itself, and an unset list is null rather than
     * empty, so code that iterates it has to check for null first.
     */
    @ProtoMember(6)
    private List<PGGetGroupMembersAdminRsp> adminMembers;
    @ProtoMember(7)
    private List<PGGetGroupGeneralMembeRsp> generalMembers;

    /**
     * Lists print through their own toString, so with both lists null the output ends
     * "adminMembers=null, generalMembers=null]".
     */
    public String toString() {
        return "PGGetGroupMembersAllRspArgs [statusCode=" + statusCode + ", nextUserid=" + nextUserid
                + ", groupUri=" + groupUri + ", memberlistMajorVersion=" + memberlistMajorVersion
                + ", memberlistMinorVersion=" + memberlistMinorVersion + ", adminMembers=" + adminMembers
                + ", generalMembers=" + generalMembers + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getNextUserid() {
        return nextUserid;
    }

    public void setNextUserid(int nextUserid) {
        this.nextUserid = nextUserid;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public int getMemberlistMajorVersion() {
        return memberlistMajorVersion;
    }

    public void setMemberlistMajorVersion(int memberlistMajorVersion) {
        this.memberlistMajorVersion = memberlistMajorVersion;
    }

    public int getMemberlistMinorVersion() {
        return memberlistMinorVersion;
    }

    public void setMemberlistMinorVersion(int memberlistMinorVersion) {
        this.memberlistMinorVersion = memberlistMinorVersion;
    }

    public List<PGGetGroupMembersAdminRsp> getAdminMembers() {
        return adminMembers;
    }

    public void setAdminMembers(List<PGGetGroupMembersAdminRsp> adminMembers) {
        this.adminMembers = adminMembers;
    }

    public List<PGGetGroupGeneralMembeRsp> getGeneralMembers() {
        return generalMembers;
    }

    public void setGeneralMembers(List<PGGetGroupGeneralMembeRsp> generalMembers) {
        this.generalMembers = generalMembers;
    }
}
