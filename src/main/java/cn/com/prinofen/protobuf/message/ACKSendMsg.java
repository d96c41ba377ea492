/*
 * Holds an int statusCode, a long sequenceId and three strings, reason, sendDate and messageId, as
 * ProtoEntity members 1 to 5 with plain accessors.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ACKSendMsg extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private long sequenceId;
    /**
     * reason sits at member 3, which moves sendDate and messageId to 4 and 5, one past their
     * numbers in ACKSendDGMsg and ACKSendPGMsg, so the field sets do not line up by number.
     */
    @ProtoMember(3)
    private String reason;
    @ProtoMember(4)
    private String sendDate;
    @ProtoMember(5)
    private String messageId;

    /**
     * Prints every field; unset strings show as null.
     */
    public String toString() {
        return "ACKSendMsg [statusCode=" + statusCode + ", sequenceId=" + sequenceId + ", reason=" + reason
                + ", sendDate=" + sendDate + ", messageId=" + messageId + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
