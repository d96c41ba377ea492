package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * Flat record of seventeen protobuf members numbered 1 to 17. Three are ints (sid, userId,
 * fansCount) and fourteen are Strings. Each getter and setter touches exactly one field and does
 * no validation, so unset Strings read as null and unset ints as 0. Member numbers belong to this
 * class alone. sid is member 1 here but member 4 in OPInfo, so values can only move between the
 * two classes field by field, by name.
 */
public class OpContactListInfo extends ProtoEntity {
    @ProtoMember(1)
    private int sid;
    @ProtoMember(2)
    private int userId;
    @ProtoMember(3)
    private String uri;
    @ProtoMember(4)
    private String nickName;
    @ProtoMember(5)
    private String impresa;
    @ProtoMember(6)
    private String portraitCrc;
    @ProtoMember(7)
    private String category;
    @ProtoMember(8)
    private String userType;
    /**
     * menu is kept as one String. This class does not parse any structure it may contain.
     */
    @ProtoMember(9)
    private String menu;
    @ProtoMember(10)
    private String number400;
    @ProtoMember(11)
    private String address;
    @ProtoMember(12)
    private String email;
    /**
     * Spelled telephone here, unlike telphone in OPInfo. The two names must be kept apart when
     * copying data between the classes.
     */
    @ProtoMember(13)
    private String telephone;
    @ProtoMember(14)
    private String description;
    /**
     * Stored as given. Nothing here rejects negative counts or clamps large ones.
     */
    @ProtoMember(15)
    private int fansCount;
    /**
     * opUserType (member 16) and userType (member 8) are separate String members. Setting one
     * never changes the other.
     */
    @ProtoMember(16)
    private String opUserType;
    /**
     * This flag is held as a String rather than a boolean, so callers test it as text and must
     * handle null.
     */
    @ProtoMember(17)
    private String isReceiveMessage;

    /**
     * Prints all seventeen fields in member order, with unset Strings shown as "null" and unset
     * ints as 0.
     */
    public String toString() {
        return "OpContactListInfo [sid=" + sid + ", userId=" + userId + ", uri=" + uri + ", nickName="
                + nickName + ", impresa=" + impresa + ", portraitCrc=" + portraitCrc + ", category="
                + category + ", userType=" + userType + ", menu=" + menu + ", number400=" + number400
                + ", address=" + address + ", email=" + email + ", telephone=" + telephone + ", description="
                + description + ", fansCount=" + fansCount + ", opUserType=" + opUserType
                + ", isReceiveMessage=" + isReceiveMessage + "]";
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

    public String getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(String portraitCrc) {
        this.portraitCrc = portraitCrc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getNumber400() {
        return number400;
    }

    public void setNumber400(String number400) {
        this.number400 = number400;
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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getOpUserType() {
        return opUserType;
    }

    public void setOpUserType(String opUserType) {
        this.opUserType = opUserType;
    }

    public String getIsReceiveMessage() {
        return isReceiveMessage;
    }

    public void setIsReceiveMessage(String isReceiveMessage) {
        this.isReceiveMessage = isReceiveMessage;
    }
}
