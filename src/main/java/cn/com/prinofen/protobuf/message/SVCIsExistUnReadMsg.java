/*
 * Pairs an int user id with an event string as @ProtoMember fields 1 and 2; the user id reads as 0
 * until set and the event as null, which toString prints as written.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCIsExistUnReadMsg extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private String event;

    public String toString() {
        return "SVCIsExistUnReadMsg [userId=" + userId + ", event=" + event + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
