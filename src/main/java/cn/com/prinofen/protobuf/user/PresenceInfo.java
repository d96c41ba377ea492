/*
 * Presence entry pairing a user id with an optional status, usable both as a proto entity and
 * through Java serialization.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.io.Serializable;

public class PresenceInfo extends ProtoEntity implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes earlier serialized instances fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, unlike userId, so an unset status stays null and can be told apart from 0.
     */
    @ProtoMember(1)
    private Integer smsOnlineStatus;
    @ProtoMember(2)
    private int userId;

    public String toString() {
        return "PresenceInfo [smsOnlineStatus=" + smsOnlineStatus + ", userId=" + userId + "]";
    }

    public Integer getSmsOnlineStatus() {
        return smsOnlineStatus;
    }

    public void setSmsOnlineStatus(Integer smsOnlineStatus) {
        this.smsOnlineStatus = smsOnlineStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
