/*
 * Carries a group URI, an int userId and a long member-list version as a ProtoEntity with plain
 * accessors and a toString listing all three.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNPGDeleteMemberV5Member extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    /**
     * Primitive int defaulting to 0, whereas BNPGExitGroupV5ReqArgs carries its user id as a
     * String.
     */
    @ProtoMember(2)
    private int userId;
    /**
     * Primitive long defaulting to 0, so toString shows memberListMajorVersion=0 when never set.
     */
    @ProtoMember(3)
    private long memberListMajorVersion;

    public String toString() {
        return "BNPGDeleteMemberV5Member [groupUri=" + groupUri + ", userId=" + userId
                + ", memberListMajorVersion=" + memberListMajorVersion + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getMemberListMajorVersion() {
        return memberListMajorVersion;
    }

    public void setMemberListMajorVersion(long memberListMajorVersion) {
        this.memberListMajorVersion = memberListMajorVersion;
    }
}
