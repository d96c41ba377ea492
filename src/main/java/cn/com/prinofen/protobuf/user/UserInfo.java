/*
 * Basic user identity record with four string members: mobile (1), sid (2), userid (3) and region
 * (4).
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UserInfo extends ProtoEntity {
    /**
     * All four are strings, including mobile and userid, while AddressBookRsp keeps mobile as long
     * and userId and sid as int, so moving values between the two needs explicit parsing.
     */
    @ProtoMember(1)
    private String mobile;
    @ProtoMember(2)
    private String sid;
    @ProtoMember(3)
    private String userid;
    @ProtoMember(4)
    private String region;

    public String toString() {
        return "UserInfo [mobile=" + mobile + ", sid=" + sid + ", userid=" + userid + ", region=" + region
                + "]";
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
