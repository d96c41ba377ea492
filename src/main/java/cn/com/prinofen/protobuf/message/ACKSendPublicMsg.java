/*
 * Holds the same four members as ACKSendDGMsg and ACKSendPGMsg, statusCode, sequenceId, sendDate
 * and messageId, numbered 1 to 4, each behind a plain getter and setter.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ACKSendPublicMsg extends ProtoEntity {
    /**
     * statusCode and sequenceId are primitives that start at 0, while the two string members start
     * as null.
     */
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private long sequenceId;
    @ProtoMember(3)
    private String sendDate;
    @ProtoMember(4)
    private String messageId;

    /**
     * Prints all four in declaration order, showing null for unset strings.
     */
    public String toString() {
        return "ACKSendPublicMsg [statusCode=" + statusCode + ", sequenceId=" + sequenceId + ", sendDate="
                + sendDate + ", messageId=" + messageId + "]";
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
