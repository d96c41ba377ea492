/*
 * Carries an invitation for users to join a group: the group URI at tag 1 and a list of nested
 * User entries at tag 2, each holding a user id and a nickname. This nested User belongs to the
 * request only, because DGInviteJoinGroupRspArgs declares its own User with different members.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class DGInviteJoinGroupReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    @ProtoMember(2)
    private List<User> groupUsers;

    public String toString() {
        return "DGInviteJoinGroupReqArgs [groupUri=" + groupUri + ", groupUsers=" + groupUsers + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public List<User> getGroupUsers() {
        return groupUsers;
    }

    public void setGroupUsers(List<User> groupUsers) {
        this.groupUsers = groupUsers;
    }

    /**
     * Referenced from outside as DGInviteJoinGroupReqArgs.User; code that uses it together with
     * the response's User needs qualified names, since both share the simple name.
     */
    public static class User extends ProtoEntity {
        @ProtoMember(1)
        private int userId;
        @ProtoMember(2)
        private String nickname;

        public String toString() {
            return "User [userId=" + userId + ", nickname=" + nickname + "]";
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
