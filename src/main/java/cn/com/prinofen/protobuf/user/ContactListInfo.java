/*
 * Describes one contact as a flat ProtoEntity of seventeen fields tagged 1 to 17: ten strings, six
 * ints and one long, mobileNo. Each field has a getter and setter that return and store it
 * unchanged, so a caller can fill any subset and leave the rest at null or 0. No field depends on
 * another, and toString prints all seventeen in tag order.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ContactListInfo extends ProtoEntity {
    /**
     * option is a free string; nothing here restricts it to particular values.
     */
    @ProtoMember(1)
    private String option;
    @ProtoMember(2)
    private String contactListId;
    /**
     * userId is an int, as in BlackListInfo and AddToBlackListResult, while AddBuddyV5BuddyRsp
     * holds userId as a String.
     */
    @ProtoMember(3)
    private int userId;
    @ProtoMember(4)
    private String uri;
    /**
     * sid is a separate int from userId; the two are set independently and nothing here keeps them
     * in step.
     */
    @ProtoMember(5)
    private int sid;
    /**
     * mobileNo is a long, so it holds the number as digits only; a value never set reads 0.
     */
    @ProtoMember(6)
    private long mobileNo;
    @ProtoMember(7)
    private String nickName;
    @ProtoMember(8)
    private String impresa;
    /**
     * portraitCrc is a plain int; nothing here computes or checks it.
     */
    @ProtoMember(9)
    private int portraitCrc;
    @ProtoMember(10)
    private String carrier;
    /**
     * The int status fields carrierStatus, basicServiceStatus and relationStatus all default to 0,
     * so an unset status and an explicit 0 look the same.
     */
    @ProtoMember(11)
    private int carrierStatus;
    @ProtoMember(12)
    private int basicServiceStatus;
    @ProtoMember(13)
    private String localName;
    /**
     * relationStatus is also an int in AddBuddyV5BuddyRsp, under tag 5 there against tag 14 here.
     */
    @ProtoMember(14)
    private int relationStatus;
    /**
     * smsOnlineStatus, permission and services are each kept as a single String; any inner
     * structure is left to whoever reads them.
     */
    @ProtoMember(15)
    private String smsOnlineStatus;
    @ProtoMember(16)
    private String permission;
    @ProtoMember(17)
    private String services;

    /**
     * Concatenates every field in tag order; null strings print as null and unset numbers as 0.
     */
    public String toString() {
        return "ContactListInfo [option=" + option + ", contactListId=" + contactListId + ", userId=" + userId
                + ", uri=" + uri + ", sid=" + sid + ", mobileNo=" + mobileNo + ", nickName=" + nickName
                + ", impresa=" + impresa + ", portraitCrc=" + portraitCrc + ", carrier=" + carrier
                + ", carrierStatus=" + carrierStatus + ", basicServiceStatus=" + basicServiceStatus
                + ", localName=" + localName + ", relationStatus=" + relationStatus + ", smsOnlineStatus="
                + smsOnlineStatus + ", permission=" + permission + ", services=" + services + "]";
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getContactListId() {
        return contactListId;
    }

    public void setContactListId(String contactListId) {
        this.contactListId = contactListId;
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

    public long getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(long mobileNo) {
        this.mobileNo = mobileNo;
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

    public int getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(int portraitCrc) {
        this.portraitCrc = portraitCrc;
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

    public int getBasicServiceStatus() {
        return basicServiceStatus;
    }

    public void setBasicServiceStatus(int basicServiceStatus) {
        this.basicServiceStatus = basicServiceStatus;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    public String getSmsOnlineStatus() {
        return smsOnlineStatus;
    }

    public void setSmsOnlineStatus(String smsOnlineStatus) {
        this.smsOnlineStatus = smsOnlineStatus;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }
}
