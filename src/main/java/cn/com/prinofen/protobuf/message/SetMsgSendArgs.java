/*
 * Pairs a del flag with a msgId string. SVCSetMsgSend holds two lists of these.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SetMsgSendArgs extends ProtoEntity {
    @ProtoMember(1)
    private boolean del;
    @ProtoMember(2)
    private String msgId;

    public String toString() {
        return "SetMsgSendArgs [del=" + del + ", msgId=" + msgId + "]";
    }

    /**
     * Named getDel rather than isDel. del defaults to false and msgId to null.
     */
    public boolean getDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
