/*
 * Carries a request for the top members of a group: an int membercount at tag 1 and the group URI
 * at tag 2. The count is sent as stored with no bound check, so 0 or a negative value passes
 * through unchanged.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGGetGroupMembersTopReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int membercount;
    @ProtoMember(2)
    private String groupUri;

    public String toString() {
        return "DGGetGroupMembersTopReqArgs [membercount=" + membercount + ", groupUri=" + groupUri + "]";
    }

    public int getMembercount() {
        return membercount;
    }

    public void setMembercount(int membercount) {
        this.membercount = membercount;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }
}
