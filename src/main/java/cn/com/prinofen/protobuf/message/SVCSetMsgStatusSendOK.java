/*
 * Wraps an event string and one nested SetMsgSendOKArgs, which carries msgId and touserId,
 * numbered 1 and 2 by @ProtoMember.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCSetMsgStatusSendOK extends ProtoEntity {
    @ProtoMember(1)
    private String event;
    /**
     * Null until set, and toString then shows setMsgSendOk=null. Otherwise it shows the nested
     * object's own bracketed text.
     */
    @ProtoMember(2)
    private SetMsgSendOKArgs setMsgSendOk;

    public String toString() {
        return "SVCSetMsgStatusSendOK [event=" + event + ", setMsgSendOk=" + setMsgSendOk + "]";
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public SetMsgSendOKArgs getSetMsgSendOk() {
        return setMsgSendOk;
    }

    public void setSetMsgSendOk(SetMsgSendOKArgs setMsgSendOk) {
        this.setMsgSendOk = setMsgSendOk;
    }
}
