/*
 * Returns a statusCode together with a lacks list of Integer values, numbered 1 and 2 by
 * @ProtoMember.
 */
package cn.com.prinofen.protobuf.multimedia;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class MMSendFinishRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * Null until set, which is distinct from an empty list. The getter returns the stored list
     * itself, and its Integer entries may be null.
     */
    @ProtoMember(2)
    private List<Integer> lacks;

    public String toString() {
        return "MMSendFinishRspArgs [statusCode=" + statusCode + ", lacks=" + lacks + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<Integer> getLacks() {
        return lacks;
    }

    public void setLacks(List<Integer> lacks) {
        this.lacks = lacks;
    }
}
