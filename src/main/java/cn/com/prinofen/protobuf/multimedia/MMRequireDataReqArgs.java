/*
 * Holds callId, contentType, fromUserId, convId and a pkgIdx int, numbered 1 to 5 by @ProtoMember.
 * MMSendDataReqArgs carries the same five values plus content bytes and pkgCount.
 */
package cn.com.prinofen.protobuf.multimedia;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class MMRequireDataReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String callId;
    @ProtoMember(2)
    private String contentType;
    @ProtoMember(3)
    private int fromUserId;
    @ProtoMember(4)
    private String convId;
    /**
     * A plain int with no bound check. It defaults to 0, so an unset index cannot be told apart
     * from an index set to 0.
     */
    @ProtoMember(5)
    private int pkgIdx;

    public String toString() {
        return "MMRequireDataReqArgs [callId=" + callId + ", contentType=" + contentType + ", fromUserId="
                + fromUserId + ", convId=" + convId + ", pkgIdx=" + pkgIdx + "]";
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public int getPkgIdx() {
        return pkgIdx;
    }

    public void setPkgIdx(int pkgIdx) {
        this.pkgIdx = pkgIdx;
    }
}
