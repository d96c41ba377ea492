/*
 * Pairs an int status code with an errorReason string, tagged 1 and 2; the two are set
 * independently, so nothing here requires errorReason for any particular status code. An unset
 * errorReason stays null and toString prints it as null.
 */
package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SSQueryScheduleSmsV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String errorReason;

    public String toString() {
        return "SSQueryScheduleSmsV5RspArgs [statusCode=" + statusCode + ", errorReason=" + errorReason + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }
}
