/*
 * Holds the reply to a join invitation: an overall int status code at tag 1 and a list of nested
 * User entries at tag 2. Each listed user carries a status code of its own besides the overall
 * one.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class DGInviteJoinGroupRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<User> groupUsers;

    public String toString() {
        return "DGInviteJoinGroupRspArgs [statusCode=" + statusCode + ", groupUsers=" + groupUsers + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<User> getGroupUsers() {
        return groupUsers;
    }

    public void setGroupUsers(List<User> groupUsers) {
        this.groupUsers = groupUsers;
    }

    /**
     * Differs from DGInviteJoinGroupReqArgs.User: here tag 1 is a status code and tag 2 the user
     * id, while the request's User puts the user id at tag 1 and a nickname at tag 2.
     */
    public static class User extends ProtoEntity {
        @ProtoMember(1)
        private int statusCode;
        @ProtoMember(2)
        private int userId;

        public String toString() {
            return "User [statusCode=" + statusCode + ", userId=" + userId + "]";
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
