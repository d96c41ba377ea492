/*
 * Pairs an int statusCode with a list of UnReadMsgResponse entries as ProtoEntity members 1 and 2,
 * behind plain getters and setters.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class ACKIsExistUnReadMsg extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * Null until set; the setter, field and getter share the same list object, so a caller that
     * changes it changes this entity.
     */
    @ProtoMember(2)
    private List<UnReadMsgResponse> unReadMsgResponses;

    public String toString() {
        return "ACKIsExistUnReadMsg [statusCode=" + statusCode + ", unReadMsgResponses=" + unReadMsgResponses
                + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<UnReadMsgResponse> getUnReadMsgResponses() {
        return unReadMsgResponses;
    }

    public void setUnReadMsgResponses(List<UnReadMsgResponse> unReadMsgResponses) {
        this.unReadMsgResponses = unReadMsgResponses;
    }
}
