/*
 * Carries an overall int status code plus a list of AddBuddyV5BuddyRsp entries, tagged 1 and 2.
 * Each entry also has its own statusCode, so the two levels are read separately; the list is null
 * until setBuddies runs.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class AddBuddyV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<AddBuddyV5BuddyRsp> buddies;

    public String toString() {
        return "AddBuddyV5RspArgs [statusCode=" + statusCode + ", buddies=" + buddies + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<AddBuddyV5BuddyRsp> getBuddies() {
        return buddies;
    }

    public void setBuddies(List<AddBuddyV5BuddyRsp> buddies) {
        this.buddies = buddies;
    }
}
