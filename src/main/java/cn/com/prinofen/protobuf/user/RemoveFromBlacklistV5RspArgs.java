/*
 * Response arguments with an int statusCode (member 1) and a buddyListVersion kept as a string
 * (member 2).
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class RemoveFromBlacklistV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String buddyListVersion;

    public String toString() {
        return "RemoveFromBlacklistV5RspArgs [statusCode=" + statusCode + ", buddyListVersion="
                + buddyListVersion + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBuddyListVersion() {
        return buddyListVersion;
    }

    public void setBuddyListVersion(String buddyListVersion) {
        this.buddyListVersion = buddyListVersion;
    }
}
