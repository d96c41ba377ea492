/*
 * Holds three ints, statusCode, hasMsg and msgType, as ProtoEntity members 1 to 3, each with a
 * getter and setter.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ACKSetMsgSend extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * hasMsg is an int, not a boolean, so any value is stored as given; unset, it reads 0.
     */
    @ProtoMember(2)
    private int hasMsg;
    /**
     * No range check is made on msgType.
     */
    @ProtoMember(3)
    private int msgType;

    public String toString() {
        return "ACKSetMsgSend [statusCode=" + statusCode + ", hasMsg=" + hasMsg + ", msgType=" + msgType + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getHasMsg() {
        return hasMsg;
    }

    public void setHasMsg(int hasMsg) {
        this.hasMsg = hasMsg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
