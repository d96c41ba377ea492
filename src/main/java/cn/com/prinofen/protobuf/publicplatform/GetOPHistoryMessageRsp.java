/*
 * Pairs an int status code (member 1) with a list of OpMessage entries (member 2). The list stays
 * null until it is set, and toString then prints "opMessage=null".
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class GetOPHistoryMessageRsp extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<OpMessage> opMessage;

    public String toString() {
        return "GetOPHistoryMessageRsp [statusCode=" + statusCode + ", opMessage=" + opMessage + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change a caller makes to it shows
     * up in this object.
     */
    public List<OpMessage> getOpMessage() {
        return opMessage;
    }

    public void setOpMessage(List<OpMessage> opMessage) {
        this.opMessage = opMessage;
    }
}
