/*
 * Wraps the list of DelBuddyV5Buddy entries under ProtoMember 1.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class DelBuddyV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<DelBuddyV5Buddy> buddies;

    /**
     * List.toString calls each entry's toString, so the output reads like [DelBuddyV5Buddy
     * [userId=7, deleteBoth=1]], and an unset list prints null.
     */
    public String toString() {
        return "DelBuddyV5ReqArgs [buddies=" + buddies + "]";
    }

    public List<DelBuddyV5Buddy> getBuddies() {
        return buddies;
    }

    public void setBuddies(List<DelBuddyV5Buddy> buddies) {
        this.buddies = buddies;
    }
}
