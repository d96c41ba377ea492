/*
 * Holds a list of ResponseEvent entries, each a permission string with an int userId, as
 * ProtoEntity member 1 with accessors and a toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNPermissionResponseV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<ResponseEvent> events;

    public String toString() {
        return "BNPermissionResponseV5ReqArgs [events=" + events + "]";
    }

    public List<ResponseEvent> getEvents() {
        return events;
    }

    /**
     * The list is kept by reference; edits the caller makes afterwards are visible through
     * getEvents.
     */
    public void setEvents(List<ResponseEvent> events) {
        this.events = events;
    }
}
