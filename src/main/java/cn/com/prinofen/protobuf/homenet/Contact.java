/*
 * Describes one entry of the list held by GetHomeNetworkListV5RspArgs: ten fields mixing strings
 * for numbers and text with int flags and ids, numbered 1 to 10 for the ProtoEntity base. Each
 * field is read and written through its own accessor, with no checks or links between fields, and
 * toString prints all ten in declaration order.
 */
package cn.com.prinofen.protobuf.homenet;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Contact extends ProtoEntity {
    @ProtoMember(1)
    private String mobile;
    @ProtoMember(2)
    private int userid;
    @ProtoMember(3)
    private String shortnumber;
    /**
     * ismaster is an int, not a boolean, so any int is accepted, and the class gives no meaning to
     * its values.
     */
    @ProtoMember(4)
    private int ismaster;
    @ProtoMember(5)
    private String impresa;
    @ProtoMember(6)
    private int prinofenStatus;
    @ProtoMember(7)
    private int homeStatus;
    /**
     * Stored as a String even though ismaster and the status fields are ints, so it is compared as
     * text; its spelling is carried into getIsNewCharageType and setIsNewCharageType.
     */
    @ProtoMember(8)
    private String isNewCharageType;
    @ProtoMember(9)
    private String uri;
    @ProtoMember(10)
    private String nickname;

    /**
     * Strings that were never set print as null, and ints print as 0.
     */
    public String toString() {
        return "Contact [mobile=" + mobile + ", userid=" + userid + ", shortnumber=" + shortnumber
                + ", ismaster=" + ismaster + ", impresa=" + impresa + ", prinofenStatus=" + prinofenStatus
                + ", homeStatus=" + homeStatus + ", isNewCharageType=" + isNewCharageType + ", uri=" + uri
                + ", nickname=" + nickname + "]";
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getShortnumber() {
        return shortnumber;
    }

    public void setShortnumber(String shortnumber) {
        this.shortnumber = shortnumber;
    }

    public int getIsmaster() {
        return ismaster;
    }

    public void setIsmaster(int ismaster) {
        this.ismaster = ismaster;
    }

    public String getImpresa() {
        return impresa;
    }

    public void setImpresa(String impresa) {
        this.impresa = impresa;
    }

    public int getPrinofenStatus() {
        return prinofenStatus;
    }

    public void setPrinofenStatus(int prinofenStatus) {
        this.prinofenStatus = prinofenStatus;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public String getIsNewCharageType() {
        return isNewCharageType;
    }

    public void setIsNewCharageType(String isNewCharageType) {
        this.isNewCharageType = isNewCharageType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
