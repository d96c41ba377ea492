/*
 * Holds the user ids, as Integer values, for a batch contact lookup. GetContactInfosV5RspArgs
 * holds a list of GetContactInfoV5Rsp entries in return.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class GetContactInfosV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<Integer> userIds;

    public String toString() {
        return "GetContactInfosV5ReqArgs [userIds=" + userIds + "]";
    }

    public List<Integer> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }
}
