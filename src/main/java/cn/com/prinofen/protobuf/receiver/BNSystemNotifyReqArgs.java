/*
 * Holds a notification's type and content as two string members, 1 and 2, with accessors and a
 * toString that prints both.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNSystemNotifyReqArgs extends ProtoEntity {
    /**
     * Both values stay raw strings; this class does not interpret eventContentValue according to
     * eventTypeValue.
     */
    @ProtoMember(1)
    private String eventTypeValue;
    @ProtoMember(2)
    private String eventContentValue;

    public String toString() {
        return "BNSystemNotifyReqArgs [eventTypeValue=" + eventTypeValue + ", eventContentValue="
                + eventContentValue + "]";
    }

    public String getEventTypeValue() {
        return eventTypeValue;
    }

    public void setEventTypeValue(String eventTypeValue) {
        this.eventTypeValue = eventTypeValue;
    }

    public String getEventContentValue() {
        return eventContentValue;
    }

    public void setEventContentValue(String eventContentValue) {
        this.eventContentValue = eventContentValue;
    }
}
