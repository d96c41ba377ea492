/*
 * Holds an int userId and a permission String, tagged 1 and 2, each with a plain getter and
 * setter.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PermissionRequestV5Req extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    /**
     * permission is free text that the class neither checks nor splits, and it prints as null when
     * unset.
     */
    @ProtoMember(2)
    private String permission;

    public String toString() {
        return "PermissionRequestV5Req [userId=" + userId + ", permission=" + permission + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
