/*
 * Carries one int userId as ProtoEntity member 1; it is the element type of
 * BNPermissionRequestV5ReqArgs.events.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class RequestEvent extends ProtoEntity {
    /**
     * An unset userId reads as 0.
     */
    @ProtoMember(1)
    private int userId;

    public String toString() {
        return "RequestEvent [userId=" + userId + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
