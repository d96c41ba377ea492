/*
 * Response arguments returning an int statusCode plus profile strings: name, nickname, impresa,
 * birthDate, userRegion and gender.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * The member numbers differ from SetUserInfoV5ReqArgs (gender is 3 there and 7 here, nickname 1
 * there and 3 here), and bloodType is absent, so values cannot be copied between the two classes
 * by member number.
 */
public class SetUserInfoV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * name has no counterpart in the request class; like the other strings it is null until set.
     */
    @ProtoMember(2)
    private String name;
    @ProtoMember(3)
    private String nickname;
    @ProtoMember(4)
    private String impresa;
    @ProtoMember(5)
    private String birthDate;
    @ProtoMember(6)
    private String userRegion;
    @ProtoMember(7)
    private String gender;

    public String toString() {
        return "SetUserInfoV5RspArgs [statusCode=" + statusCode + ", name=" + name + ", nickname=" + nickname
                + ", impresa=" + impresa + ", birthDate=" + birthDate + ", userRegion=" + userRegion
                + ", gender=" + gender + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImpresa() {
        return impresa;
    }

    public void setImpresa(String impresa) {
        this.impresa = impresa;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getUserRegion() {
        return userRegion;
    }

    public void setUserRegion(String userRegion) {
        this.userRegion = userRegion;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
