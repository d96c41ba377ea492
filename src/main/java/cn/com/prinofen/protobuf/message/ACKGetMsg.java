/*
 * Groups an int statusCode, an int msgType and a list of MsgResponseArgs entries as ProtoEntity
 * members 1 to 3, each stored and returned as given by plain accessors.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class ACKGetMsg extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private int msgType;
    /**
     * Null until set; getMsgArgsList returns the very list passed to setMsgArgsList, with no copy,
     * so edits through either reference are shared.
     */
    @ProtoMember(3)
    private List<MsgResponseArgs> msgArgsList;

    public String toString() {
        return "ACKGetMsg [statusCode=" + statusCode + ", msgType=" + msgType + ", msgArgsList=" + msgArgsList
                + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public List<MsgResponseArgs> getMsgArgsList() {
        return msgArgsList;
    }

    public void setMsgArgsList(List<MsgResponseArgs> msgArgsList) {
        this.msgArgsList = msgArgsList;
    }
}
