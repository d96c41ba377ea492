/*
 * Holds a list of RequestEvent entries, each a single int userId, as ProtoEntity member 1 with
 * accessors and a toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNPermissionRequestV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<RequestEvent> events;

    public String toString() {
        return "BNPermissionRequestV5ReqArgs [events=" + events + "]";
    }

    public List<RequestEvent> getEvents() {
        return events;
    }

    /**
     * Stores the given reference without copying, so the getter hands back that same list and null
     * stays null.
     */
    public void setEvents(List<RequestEvent> events) {
        this.events = events;
    }
}
