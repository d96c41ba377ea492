/*
 * Holds a list of UserInfo entries under ProtoMember 1; GetIsBuddyRspArgs carries a list of the
 * same element type.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class GetIsBuddyReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<UserInfo> userInfos;

    public String toString() {
        return "GetIsBuddyReqArgs [userInfos=" + userInfos + "]";
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }
}
