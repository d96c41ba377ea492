/*
 * Request arguments with two string members, event (1) and targetUri (2); both stay null until
 * set, and targetUri is kept as text with no URI parsing or checking here.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SmsInviteUserBackV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String event;
    @ProtoMember(2)
    private String targetUri;

    public String toString() {
        return "SmsInviteUserBackV5ReqArgs [event=" + event + ", targetUri=" + targetUri + "]";
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }
}
