/*
 * Wraps a list of AddBuddyV5BuddyReq entries under @ProtoMember(1), stored and returned by
 * reference; toString prints each entry's own toString inside the list brackets.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class AddBuddyV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<AddBuddyV5BuddyReq> buddies;

    public String toString() {
        return "AddBuddyV5ReqArgs [buddies=" + buddies + "]";
    }

    public List<AddBuddyV5BuddyReq> getBuddies() {
        return buddies;
    }

    public void setBuddies(List<AddBuddyV5BuddyReq> buddies) {
        this.buddies = buddies;
    }
}
