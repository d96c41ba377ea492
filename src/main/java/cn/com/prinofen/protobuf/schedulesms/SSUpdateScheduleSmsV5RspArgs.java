/*
 * Adds an id string as a third tagged field to the status code and errorReason pair seen in
 * SSQueryScheduleSmsV5RspArgs. All three are plain stored values that start as 0 or null.
 */
package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SSUpdateScheduleSmsV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String errorReason;
    /**
     * A String, matching the String ids that ScheduleSmsArgs and the delete and get request
     * classes use.
     */
    @ProtoMember(3)
    private String id;

    public String toString() {
        return "SSUpdateScheduleSmsV5RspArgs [statusCode=" + statusCode + ", errorReason=" + errorReason
                + ", id=" + id + "]";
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
