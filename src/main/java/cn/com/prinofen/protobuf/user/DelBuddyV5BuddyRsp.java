/*
 * Describes one per-buddy result as a status code and a user id; it is the element type of the
 * list in DelBuddyV5RspArgs.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DelBuddyV5BuddyRsp extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * userId is a String here, while DelBuddyV5Buddy holds it as an int, so matching an entry here
     * to a request entry needs a conversion.
     */
    @ProtoMember(2)
    private String userId;

    public String toString() {
        return "DelBuddyV5BuddyRsp [statusCode=" + statusCode + ", userId=" + userId + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
