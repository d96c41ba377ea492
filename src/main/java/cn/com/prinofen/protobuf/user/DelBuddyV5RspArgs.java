/*
 * Carries one overall status code together with a list holding one DelBuddyV5BuddyRsp per buddy.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class DelBuddyV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<DelBuddyV5BuddyRsp> buddies;

    public String toString() {
        return "DelBuddyV5RspArgs [statusCode=" + statusCode + ", buddies=" + buddies + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<DelBuddyV5BuddyRsp> getBuddies() {
        return buddies;
    }

    /**
     * The setter keeps the caller's list object itself, so later changes made to that list through
     * another reference show up here and in toString.
     */
    public void setBuddies(List<DelBuddyV5BuddyRsp> buddies) {
        this.buddies = buddies;
    }
}
