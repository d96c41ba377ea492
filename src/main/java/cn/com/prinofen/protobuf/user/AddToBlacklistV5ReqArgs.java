/*
 * Wraps a list of AddToBlacklistV5BlackedReq entries under @ProtoMember(1); the list is kept and
 * returned by reference, with no check for null, empty or repeated userIds.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class AddToBlacklistV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<AddToBlacklistV5BlackedReq> blacklist;

    public String toString() {
        return "AddToBlacklistV5ReqArgs [blacklist=" + blacklist + "]";
    }

    public List<AddToBlacklistV5BlackedReq> getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(List<AddToBlacklistV5BlackedReq> blacklist) {
        this.blacklist = blacklist;
    }
}
