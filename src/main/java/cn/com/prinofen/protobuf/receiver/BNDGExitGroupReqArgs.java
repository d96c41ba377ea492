/*
 * Carries a group URI, the id and nickname of an exiting member, and a long member version as a
 * ProtoEntity. Accessors store and return values as given, with no checks, and toString lists all
 * four fields.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNDGExitGroupReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    /**
     * The exiting member is identified here by a String id, unlike the int userId used in
     * BNPGDeleteMemberV5Member.
     */
    @ProtoMember(2)
    private String groupExitMemberId;
    /**
     * Primitive long, so it reads 0 when never set; note its member number 3 sits between the two
     * member strings.
     */
    @ProtoMember(3)
    private long groupMemberMajorVersion;
    @ProtoMember(4)
    private String groupExitMemberNickname;

    /**
     * Field order in this text follows the member numbers, e.g. groupUri=null,
     * groupExitMemberId=null, groupMemberMajorVersion=0, groupExitMemberNickname=null on a fresh
     * instance.
     */
    public String toString() {
        return "BNDGExitGroupReqArgs [groupUri=" + groupUri + ", groupExitMemberId=" + groupExitMemberId
                + ", groupMemberMajorVersion=" + groupMemberMajorVersion + ", groupExitMemberNickname="
                + groupExitMemberNickname + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public String getGroupExitMemberId() {
        return groupExitMemberId;
    }

    public void setGroupExitMemberId(String groupExitMemberId) {
        this.groupExitMemberId = groupExitMemberId;
    }

    public long getGroupMemberMajorVersion() {
        return groupMemberMajorVersion;
    }

    public void setGroupMemberMajorVersion(long groupMemberMajorVersion) {
        this.groupMemberMajorVersion = groupMemberMajorVersion;
    }

    public String getGroupExitMemberNickname() {
        return groupExitMemberNickname;
    }

    public void setGroupExitMemberNickname(String groupExitMemberNickname) {
        this.groupExitMemberNickname = groupExitMemberNickname;
    }
}
