/*
 * Bundles a count, an event string, a message type, a user id and a maximum sequence id as
 * @ProtoMember fields 1 to 5, with getters and setters that store values unchanged.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCGetMsg extends ProtoEntity {
    @ProtoMember(1)
    private int count;
    @ProtoMember(2)
    private String event;
    /**
     * msgType is an int, like SVCNewMsgNotify.msgType; no set of allowed values is enforced here,
     * and an unset value reads as 0.
     */
    @ProtoMember(3)
    private int msgType;
    @ProtoMember(4)
    private int userId;
    /**
     * maxSequenceid is a long, the same width as SVCMsgBody.sequenceId; the lower-case i in its
     * name is carried into getMaxSequenceid and setMaxSequenceid.
     */
    @ProtoMember(5)
    private long maxSequenceid;

    public String toString() {
        return "SVCGetMsg [count=" + count + ", event=" + event + ", msgType=" + msgType + ", userId="
                + userId + ", maxSequenceid=" + maxSequenceid + "]";
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public long getMaxSequenceid() {
        return maxSequenceid;
    }

    public void setMaxSequenceid(long maxSequenceid) {
        this.maxSequenceid = maxSequenceid;
    }
}
