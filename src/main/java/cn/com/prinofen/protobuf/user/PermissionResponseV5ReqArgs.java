/*
 * Request arguments with three members: an int userId (1) and two strings, permission (2) and ref
 * (3).
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PermissionResponseV5ReqArgs extends ProtoEntity {
    /**
     * userId is a primitive, so it reads 0 until set, while the two strings stay null and toString
     * prints them as "null".
     */
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private String permission;
    @ProtoMember(3)
    private String ref;

    public String toString() {
        return "PermissionResponseV5ReqArgs [userId=" + userId + ", permission=" + permission + ", ref=" + ref
                + "]";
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

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
