/*
 * Carries an int status code, a list of AddToBlackListResult entries and a buddyListVersion
 * string, tagged 1 to 3 on a ProtoEntity; each field is set on its own through plain setters.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class AddToBlacklistV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<AddToBlackListResult> addToBlackListResult;
    /**
     * A String, unlike the long blackListVersion of ACK_GetBlackListResponse.
     */
    @ProtoMember(3)
    private String buddyListVersion;

    public String toString() {
        return "AddToBlacklistV5RspArgs [statusCode=" + statusCode + ", addToBlackListResult="
                + addToBlackListResult + ", buddyListVersion=" + buddyListVersion + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the stored list itself, not a copy; null until setAddToBlackListResult runs.
     */
    public List<AddToBlackListResult> getAddToBlackListResult() {
        return addToBlackListResult;
    }

    public void setAddToBlackListResult(List<AddToBlackListResult> addToBlackListResult) {
        this.addToBlackListResult = addToBlackListResult;
    }

    public String getBuddyListVersion() {
        return buddyListVersion;
    }

    public void setBuddyListVersion(String buddyListVersion) {
        this.buddyListVersion = buddyListVersion;
    }
}
