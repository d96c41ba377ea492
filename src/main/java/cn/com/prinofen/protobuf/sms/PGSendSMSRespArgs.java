/*
 * Pairs an int status code with a reason string, tagged 1 and 2; both are plain stored values,
 * with statusCode at 0 and reason null until their setters run, and toString prints them in that
 * state.
 */
package cn.com.prinofen.protobuf.sms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGSendSMSRespArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String reason;

    public String toString() {
        return "PGSendSMSRespArgs [statusCode=" + statusCode + ", reason=" + reason + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
