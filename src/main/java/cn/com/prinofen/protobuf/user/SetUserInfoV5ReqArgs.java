/*
 * Request arguments for updating a user's profile, with six string members numbered 1 to 6:
 * nickname, impresa, gender, birthDate, userRegion and bloodType.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * Every member is a nullable String, so a field left unset stays null rather than empty, and
 * toString prints it as "null".
 */
public class SetUserInfoV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String nickname;
    @ProtoMember(2)
    private String impresa;
    @ProtoMember(3)
    private String gender;
    /**
     * Kept as plain text; this class neither checks nor parses a date format, so the layout is
     * whatever the caller puts in.
     */
    @ProtoMember(4)
    private String birthDate;
    @ProtoMember(5)
    private String userRegion;
    @ProtoMember(6)
    private String bloodType;

    public String toString() {
        return "SetUserInfoV5ReqArgs [nickname=" + nickname + ", impresa=" + impresa + ", gender=" + gender
                + ", birthDate=" + birthDate + ", userRegion=" + userRegion + ", bloodType=" + bloodType + "]";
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }
}
