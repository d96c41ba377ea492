/*
 * Request with a group uri string at ProtoMember 1 and an int membercount at ProtoMember 2.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGetGroupMembersTopReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    /**
     * Any int is stored, including 0 or negatives, and nothing here caps or checks it. The name is
     * spelled membercount with a lowercase c, unlike count in the other member-list request.
     */
    @ProtoMember(2)
    private int membercount;

    public String toString() {
        return "PGGetGroupMembersTopReqArgs [groupUri=" + groupUri + ", membercount=" + membercount + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public int getMembercount() {
        return membercount;
    }

    public void setMembercount(int membercount) {
        this.membercount = membercount;
    }
}
