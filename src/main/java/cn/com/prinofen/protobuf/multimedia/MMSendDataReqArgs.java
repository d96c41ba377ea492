/*
 * Carries a byte array in content together with callId, contentType and convId strings and the
 * fromUserId, pkgIdx and pkgCount ints, numbered 1 to 7 by @ProtoMember. Accessors store and
 * return values unchanged.
 */
package cn.com.prinofen.protobuf.multimedia;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class MMSendDataReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String callId;
    /**
     * The array is stored and returned by reference, not copied. A caller that changes the array
     * after setContent therefore also changes what this object holds, and the getter exposes the
     * same array.
     */
    @ProtoMember(2)
    private byte[] content;
    @ProtoMember(3)
    private String contentType;
    @ProtoMember(4)
    private String convId;
    @ProtoMember(5)
    private int fromUserId;
    @ProtoMember(6)
    private int pkgIdx;
    @ProtoMember(7)
    private int pkgCount;

    public String toString() {
        // Concatenating content uses the array's default string form, the type and identity hash
        // such as [B@1b6d3586, not its bytes. Logged output therefore shows no payload.
        return "MMSendDataReqArgs [callId=" + callId + ", content=" + content + ", contentType=" + contentType
                + ", convId=" + convId + ", fromUserId=" + fromUserId + ", pkgIdx=" + pkgIdx + ", pkgCount="
                + pkgCount + "]";
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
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

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getPkgIdx() {
        return pkgIdx;
    }

    public void setPkgIdx(int pkgIdx) {
        this.pkgIdx = pkgIdx;
    }

    public int getPkgCount() {
        return pkgCount;
    }

    public void setPkgCount(int pkgCount) {
        this.pkgCount = pkgCount;
    }
}
