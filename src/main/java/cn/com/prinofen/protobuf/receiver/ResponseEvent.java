/*
 * Pairs a permission string with an int userId as members 1 and 2; it is the element type of
 * BNPermissionResponseV5ReqArgs.events.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ResponseEvent extends ProtoEntity {
    /**
     * permission is held as raw text that defaults to null; no set of allowed values is checked
     * here.
     */
    @ProtoMember(1)
    private String permission;
    @ProtoMember(2)
    private int userId;

    public String toString() {
        return "ResponseEvent [permission=" + permission + ", userId=" + userId + "]";
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
