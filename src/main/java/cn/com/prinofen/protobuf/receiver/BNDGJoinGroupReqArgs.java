/*
 * Carries a group URI and the joining member's nickname as a ProtoEntity with plain accessors and
 * a toString that prints both, showing null for any unset value.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNDGJoinGroupReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    @ProtoMember(2)
    private String groupMemberNickname;

    public String toString() {
        return "BNDGJoinGroupReqArgs [groupUri=" + groupUri + ", groupMemberNickname=" + groupMemberNickname
                + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public String getGroupMemberNickname() {
        return groupMemberNickname;
    }

    public void setGroupMemberNickname(String groupMemberNickname) {
        this.groupMemberNickname = groupMemberNickname;
    }
}
