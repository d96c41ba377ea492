/*
 * Carries a status code and a list of UserInfo entries, tagged 1 and 2.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class GetIsBuddyRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * The field is named userInfo, singular, while GetIsBuddyReqArgs uses userInfos, so the getter
     * and setter names differ between the two classes.
     */
    @ProtoMember(2)
    private List<UserInfo> userInfo;

    public String toString() {
        return "GetIsBuddyRspArgs [statusCode=" + statusCode + ", userInfo=" + userInfo + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfo> userInfo) {
        this.userInfo = userInfo;
    }
}
