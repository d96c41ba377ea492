package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class DGInviteJoinGroupReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<DGInviteJoinGroupReqArgs.User> groupUsers;
    @ProtoMember(2)
    private String groupUri;

    public String toString() {
        return "DGInviteJoinGroupReqArgs [groupUsers=" + groupUsers + ", groupUri=" + groupUri + "]";
    }

    public List<DGInviteJoinGroupReqArgs.User> getGroupUsers() {
        return groupUsers;
    }

    public void setGroupUsers(List<DGInviteJoinGroupReqArgs.User> groupUsers) {
        this.groupUsers = groupUsers;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public static class User extends ProtoEntity {

        public String toString() {
            return "User []";
        }
    }
}
