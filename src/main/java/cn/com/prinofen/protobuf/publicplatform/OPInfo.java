/*
 * Flat record of thirteen protobuf members numbered 1 to 13: eleven String fields and two int
 * fields, sid and userId. Every accessor reads or writes one field directly with no checks, so an
 * unset String stays null and an unset int stays 0. toString lists all thirteen fields in member
 * order.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class OPInfo extends ProtoEntity {
    /**
     * Member numbers are fixed per field. Renumbering or reusing one changes how existing encoded
     * data maps onto this class, so append new fields with fresh numbers instead.
     */
    @ProtoMember(1)
    private String nickName;
    @ProtoMember(2)
    private String impresa;
    /**
     * isFriend is a String, not a boolean, so callers compare it as text and must allow for null.
     */
    @ProtoMember(3)
    private String isFriend;
    /**
     * sid (member 4) and userId (member 5) are independent ints. This class never derives one from
     * the other.
     */
    @ProtoMember(4)
    private int sid;
    @ProtoMember(5)
    private int userId;
    @ProtoMember(6)
    private String uri;
    @ProtoMember(7)
    private String portraitCrc;
    @ProtoMember(8)
    private String address;
    @ProtoMember(9)
    private String email;
    @ProtoMember(10)
    private String number400;
    /**
     * This field is named telphone here, while OpContactListInfo names its counterpart telephone.
     * Code that copies between the two classes must map these names by hand.
     */
    @ProtoMember(11)
    private String telphone;
    @ProtoMember(12)
    private String userType;
    @ProtoMember(13)
    private String category;

    /**
     * Unset String fields appear as "null" in the output, for example "impresa=null". Unset ints
     * appear as 0.
     */
    public String toString() {
        return "OPInfo [nickName=" + nickName + ", impresa=" + impresa + ", isFriend=" + isFriend + ", sid="
                + sid + ", userId=" + userId + ", uri=" + uri + ", portraitCrc=" + portraitCrc + ", address="
                + address + ", email=" + email + ", number400=" + number400 + ", telphone=" + telphone
                + ", userType=" + userType + ", category=" + category + "]";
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

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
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

    public String getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(String portraitCrc) {
        this.portraitCrc = portraitCrc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumber400() {
        return number400;
    }

    public void setNumber400(String number400) {
        this.number400 = number400;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
