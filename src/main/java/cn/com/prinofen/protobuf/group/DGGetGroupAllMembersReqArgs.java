/*
 * Carries a request for a group's full member list, naming the group by URI at tag 3 and sending a
 * major and a minor members version as ints at tags 1 and 2. The two versions are separate fields
 * with no combined ordering logic here, and both read 0 when not set.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGGetGroupAllMembersReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int membersMajorVersion;
    @ProtoMember(2)
    private int membersMinorVersion;
    @ProtoMember(3)
    private String uri;

    public String toString() {
        return "DGGetGroupAllMembersReqArgs [membersMajorVersion=" + membersMajorVersion
                + ", membersMinorVersion=" + membersMinorVersion + ", uri=" + uri + "]";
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
