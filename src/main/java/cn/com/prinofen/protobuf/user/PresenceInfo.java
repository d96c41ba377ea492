package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PresenceInfo extends ProtoEntity {
    @ProtoMember(1)
    private int smsOnlineStatus;
    @ProtoMember(2)
    private int userId;

    public String toString() {
        return "PresenceInfo [smsOnlineStatus=" + smsOnlineStatus + ", userId=" + userId + "]";
    }

    public int getSmsOnlineStatus() {
        return smsOnlineStatus;
    }

    public void setSmsOnlineStatus(int smsOnlineStatus) {
        this.smsOnlineStatus = smsOnlineStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
