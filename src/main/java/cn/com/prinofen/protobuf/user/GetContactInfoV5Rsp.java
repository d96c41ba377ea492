/*
 * Holds the full profile of one contact, tagged 1 to 19 with no gaps or repeats. It covers status
 * codes, ids, uri, names, mobile number, version, relation and carrier fields, gender, region,
 * birth date, age and score level. The class is also the element type of the contacts list in
 * GetContactInfosV5RspArgs, so each entry of that list has exactly this shape. Every field is read
 * and written only through its own getter and setter. None of them checks a value or derives it
 * from another field.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetContactInfoV5Rsp extends ProtoEntity {
    /**
     * statusCode sits beside the profile data even when this object is an entry in the list of
     * GetContactInfosV5RspArgs. That class also carries its own statusCode, so each entry holds a
     * status apart from the one for the whole list.
     */
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private int basicServiceStatus;
    @ProtoMember(3)
    private int userId;
    @ProtoMember(4)
    private String uri;
    @ProtoMember(5)
    private int sid;
    @ProtoMember(6)
    private String portraitCrc;
    @ProtoMember(7)
    private String nickName;
    @ProtoMember(8)
    private String impresa;
    /**
     * mobileNo is a String, which keeps any leading zeros or plus sign that an int would lose.
     */
    @ProtoMember(9)
    private String mobileNo;
    /**
     * version is a String here, while GetContactInfoV5Req holds it as a long; nothing in this
     * class parses or compares it.
     */
    @ProtoMember(10)
    private String version;
    @ProtoMember(11)
    private int relationStatus;
    @ProtoMember(12)
    private String carrier;
    @ProtoMember(13)
    private int carrierStatus;
    @ProtoMember(14)
    private String carrierRegion;
    @ProtoMember(15)
    private String gender;
    @ProtoMember(16)
    private String userRegion;
    /**
     * birthDate is free text and age is a separate int. Nothing here derives one from the other,
     * so the two can disagree if they are set separately.
     */
    @ProtoMember(17)
    private String birthDate;
    @ProtoMember(18)
    private int age;
    @ProtoMember(19)
    private String scoreLevel;

    /**
     * Prints all 19 fields in tag order on one line. A fresh object shows statusCode=0, uri=null
     * and age=0, and the output includes the mobile number and birth date as stored.
     */
    public String toString() {
        return "GetContactInfoV5Rsp [statusCode=" + statusCode + ", basicServiceStatus=" + basicServiceStatus
                + ", userId=" + userId + ", uri=" + uri + ", sid=" + sid + ", portraitCrc=" + portraitCrc
                + ", nickName=" + nickName + ", impresa=" + impresa + ", mobileNo=" + mobileNo + ", version="
                + version + ", relationStatus=" + relationStatus + ", carrier=" + carrier + ", carrierStatus="
                + carrierStatus + ", carrierRegion=" + carrierRegion + ", gender=" + gender + ", userRegion="
                + userRegion + ", birthDate=" + birthDate + ", age=" + age + ", scoreLevel=" + scoreLevel
                + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getBasicServiceStatus() {
        return basicServiceStatus;
    }

    public void setBasicServiceStatus(int basicServiceStatus) {
        this.basicServiceStatus = basicServiceStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(String portraitCrc) {
        this.portraitCrc = portraitCrc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImpresa() {
        return impresa;
    }

    public void setImpresa(String impresa) {
        this.impresa = impresa;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public int getCarrierStatus() {
        return carrierStatus;
    }

    public void setCarrierStatus(int carrierStatus) {
        this.carrierStatus = carrierStatus;
    }

    public String getCarrierRegion() {
        return carrierRegion;
    }

    public void setCarrierRegion(String carrierRegion) {
        this.carrierRegion = carrierRegion;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserRegion() {
        return userRegion;
    }

    public void setUserRegion(String userRegion) {
        this.userRegion = userRegion;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }
}
