/*
 * Request arguments carrying a list of PermissionRequestV5Req entries as member 1; the getter and
 * setter pass the same list reference through, and toString prints it through the list's own
 * toString.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class PermissionRequestV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<PermissionRequestV5Req> buddies;

    public String toString() {
        return "PermissionRequestV5ReqArgs [buddies=" + buddies + "]";
    }

    public List<PermissionRequestV5Req> getBuddies() {
        return buddies;
    }

    public void setBuddies(List<PermissionRequestV5Req> buddies) {
        this.buddies = buddies;
    }
}
