/*
 * Carries one event string at @ProtoMember 1 with a plain getter and setter. It has the same shape
 * as SubscribeServiceNotifyReqArgs, but the two are separate types.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UnSubscribeServiceReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String event;

    public String toString() {
        return "UnSubscribeServiceReqArgs [event=" + event + "]";
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
