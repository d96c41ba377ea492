/*
 * Pairs one statusCode with a peerUri. SendGroupSMSV5RspArgs keeps a list of these under
 * rspResults.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SendSMSRespArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * Null until set, and then shown by toString as peerUri=null.
     */
    @ProtoMember(2)
    private String peerUri;

    public String toString() {
        return "SendSMSRespArgs [statusCode=" + statusCode + ", peerUri=" + peerUri + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getPeerUri() {
        return peerUri;
    }

    public void setPeerUri(String peerUri) {
        this.peerUri = peerUri;
    }
}
