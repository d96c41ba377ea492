/*
 * Per-contact record used by both InviteUserReqArgs and InviteUserRspArgs, holding an int
 * statusCode, the contact's uri and an errorReason string.
 */
package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Contact extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String uri;
    /**
     * Independent of statusCode; nothing in this class keeps the two consistent, and the value
     * stays null until set.
     */
    @ProtoMember(3)
    private String errorReason;

    public String toString() {
        return "Contact [statusCode=" + statusCode + ", uri=" + uri + ", errorReason=" + errorReason + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }
}
