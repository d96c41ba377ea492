/*
 * Holds callId, contentType and convId strings with pkgCount, timeLength and userId ints, numbered
 * 1 to 6 by @ProtoMember. Unlike MMSendDataReqArgs it has no content bytes or pkgIdx, and its user
 * field is named userId rather than fromUserId.
 */
package cn.com.prinofen.protobuf.multimedia;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class MMSendFinishReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String callId;
    @ProtoMember(2)
    private String contentType;
    @ProtoMember(3)
    private String convId;
    /**
     * A plain int with no check against any other value, and it defaults to 0 when unset.
     */
    @ProtoMember(4)
    private int pkgCount;
    /**
     * Stored as an int with no range check, and 0 when unset.
     */
    @ProtoMember(5)
    private int timeLength;
    @ProtoMember(6)
    private int userId;

    public String toString() {
        return "MMSendFinishReqArgs [callId=" + callId + ", contentType=" + contentType + ", convId=" + convId
                + ", pkgCount=" + pkgCount + ", timeLength=" + timeLength + ", userId=" + userId + "]";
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

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public int getPkgCount() {
        return pkgCount;
    }

    public void setPkgCount(int pkgCount) {
        this.pkgCount = pkgCount;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
