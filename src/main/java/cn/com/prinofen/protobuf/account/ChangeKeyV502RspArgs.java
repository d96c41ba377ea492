/*
 * Holds an int statusCode under tag 1 and the string kdResponse under tag 2 as a ProtoEntity
 * message, with plain accessors and a toString for logs.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ChangeKeyV502RspArgs extends ProtoEntity {
    /**
     * Primitive int, so an instance never given a status reports 0.
     */
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String kdResponse;

    public String toString() {
        return "ChangeKeyV502RspArgs [statusCode=" + statusCode + ", kdResponse=" + kdResponse + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getKdResponse() {
        return kdResponse;
    }

    public void setKdResponse(String kdResponse) {
        this.kdResponse = kdResponse;
    }
}
