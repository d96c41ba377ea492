/*
 * Returns one overall statusCode alongside a list of SendSMSRespArgs, each of which pairs its own
 * statusCode with a peerUri.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class SendGroupSMSV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * Null until set, and the getter returns the stored list itself rather than a copy.
     */
    @ProtoMember(2)
    private List<SendSMSRespArgs> rspResults;

    /**
     * Prints each element in its SendSMSRespArgs bracketed form.
     */
    public String toString() {
        return "SendGroupSMSV5RspArgs [statusCode=" + statusCode + ", rspResults=" + rspResults + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<SendSMSRespArgs> getRspResults() {
        return rspResults;
    }

    public void setRspResults(List<SendSMSRespArgs> rspResults) {
        this.rspResults = rspResults;
    }
}
