/*
 * Holds two strings, eventType and clientType, as ProtoEntity members 1 and 2, plus a static test
 * that compares an event type string with one fixed value.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNRegistrationReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String eventType;
    @ProtoMember(2)
    private String clientType;

    public String toString() {
        return "BNRegistrationReqArgs [eventType=" + eventType + ", clientType=" + clientType + "]";
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    /**
     * True for the event that tells this client it was logged out by a login elsewhere.
     */
    public static boolean isKicked(String eventType) {
        // Calling equals on the literal makes a null argument return false instead of throwing,
        // and the match is exact and case-sensitive, so "Deregistered" gives false; being static,
        // it checks only the string passed in, not this object's eventType.
        return "deregistered".equals(eventType);
    }
}
