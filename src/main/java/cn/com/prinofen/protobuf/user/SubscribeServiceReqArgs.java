/*
 * Request arguments holding a single event string as member 1; it is null until set, and toString
 * prints it as is.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SubscribeServiceReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String event;

    public String toString() {
        return "SubscribeServiceReqArgs [event=" + event + "]";
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
