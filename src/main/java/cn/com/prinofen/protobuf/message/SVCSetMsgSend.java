/*
 * Pairs an event string, msgType and userId with two lists of SetMsgSendArgs, success at
 * @ProtoMember 4 and error at 5. Each list element holds a del flag and a msgId.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class SVCSetMsgSend extends ProtoEntity {
    @ProtoMember(1)
    private String event;
    @ProtoMember(2)
    private int msgType;
    @ProtoMember(3)
    private int userId;
    /**
     * Both lists start null, and the setters store the given reference. getSuccess and getError
     * therefore return that same list, so changes made through it show here.
     */
    @ProtoMember(4)
    private List<SetMsgSendArgs> success;
    @ProtoMember(5)
    private List<SetMsgSendArgs> error;

    /**
     * Each list prints through its own toString, and each SetMsgSendArgs element shows in its
     * bracketed form.
     */
    public String toString() {
        return "SVCSetMsgSend [event=" + event + ", msgType=" + msgType + ", userId=" + userId + ", success="
                + success + ", error=" + error + "]";
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<SetMsgSendArgs> getSuccess() {
        return success;
    }

    public void setSuccess(List<SetMsgSendArgs> success) {
        this.success = success;
    }

    public List<SetMsgSendArgs> getError() {
        return error;
    }

    public void setError(List<SetMsgSendArgs> error) {
        this.error = error;
    }
}
