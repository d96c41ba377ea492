/*
 * Holds an int statusCode under tag 1 and a string sessionId under tag 2 as one ProtoEntity
 * message with plain getters and setters.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetSessionIdV502RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * A reference field, so it stays null until set, and toString then prints null.
     */
    @ProtoMember(2)
    private String sessionId;

    public String toString() {
        return "GetSessionIdV502RspArgs [statusCode=" + statusCode + ", sessionId=" + sessionId + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
