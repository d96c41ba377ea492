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
}
