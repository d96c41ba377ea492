/*
 * Carries one event string at @ProtoMember 1, which is null until setEvent stores a value. In that
 * case toString prints event=null.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SubscribeServiceNotifyReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String event;

    public String toString() {
        return "SubscribeServiceNotifyReqArgs [event=" + event + "]";
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
