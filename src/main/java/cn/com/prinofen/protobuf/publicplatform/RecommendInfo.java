/*
 * Record of nine protobuf members: eight Strings and one int, sid (member 1). Accessors read and
 * write fields directly with no checks, and toString prints all nine in member order.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class RecommendInfo extends ProtoEntity {
    /**
     * sid is member 1 here, member 4 in OPInfo and member 5 in QueryInfo. Copying between these
     * classes must go by field name, never by member number.
     */
    @ProtoMember(1)
    private int sid;
    @ProtoMember(2)
    private String impresa;
    @ProtoMember(3)
    private String nickName;
    @ProtoMember(4)
    private String number400;
    @ProtoMember(5)
    private String category;
    /**
     * isFriend is text, not a boolean, so it must be compared as a String and may be null.
     */
    @ProtoMember(6)
    private String isFriend;
    @ProtoMember(7)
    private String portraitCrc;
    @ProtoMember(8)
    private String userType;
    @ProtoMember(9)
    private String uri;

    /**
     * Unset Strings print as "null" and an unset sid as 0, for example "sid=0, impresa=null".
     */
    public String toString() {
        return "RecommendInfo [sid=" + sid + ", impresa=" + impresa + ", nickName=" + nickName
                + ", number400=" + number400 + ", category=" + category + ", isFriend=" + isFriend
                + ", portraitCrc=" + portraitCrc + ", userType=" + userType + ", uri=" + uri + "]";
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getImpresa() {
        return impresa;
    }

    public void setImpresa(String impresa) {
        this.impresa = impresa;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNumber400() {
        return number400;
    }

    public void setNumber400(String number400) {
        this.number400 = number400;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public String getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(String portraitCrc) {
        this.portraitCrc = portraitCrc;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
