/*
 * Describes one scheduled message as a ProtoEntity: a list of ReceiverArgs, an id, the message
 * text, an int sendStatus and a sendTime string, tagged 1 to 5. toString nests each receiver's own
 * toString inside the receiver list.
 */
package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class ScheduleSmsArgs extends ProtoEntity {
    /**
     * Null until setReceiver runs; the getter returns this same list reference.
     */
    @ProtoMember(1)
    private List<ReceiverArgs> receiver;
    @ProtoMember(2)
    private String id;
    @ProtoMember(3)
    private String message;
    /**
     * An int, 0 until set; nothing here limits it to particular values.
     */
    @ProtoMember(4)
    private int sendStatus;
    /**
     * Kept as an unparsed String; nothing here checks its format.
     */
    @ProtoMember(5)
    private String sendTime;

    public String toString() {
        return "ScheduleSmsArgs [receiver=" + receiver + ", id=" + id + ", message=" + message
                + ", sendStatus=" + sendStatus + ", sendTime=" + sendTime + "]";
    }

    public List<ReceiverArgs> getReceiver() {
        return receiver;
    }

    public void setReceiver(List<ReceiverArgs> receiver) {
        this.receiver = receiver;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
