/*
 * Record of eight protobuf members: seven Strings and one int, sid (member 5). Accessors read and
 * write fields directly, so unset Strings are null and an unset sid is 0. toString prints all
 * eight fields in member order.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class QueryInfo extends ProtoEntity {
    /**
     * number400 is member 1 in this class but member 10 in OPInfo. Member numbers are local to
     * each class.
     */
    @ProtoMember(1)
    private String number400;
    @ProtoMember(2)
    private String nickName;
    @ProtoMember(3)
    private String impresa;
    /**
     * isFriend is text, not a boolean. Callers compare it as a String and must handle null.
     */
    @ProtoMember(4)
    private String isFriend;
    @ProtoMember(5)
    private int sid;
    @ProtoMember(6)
    private String uri;
    @ProtoMember(7)
    private String userType;
    @ProtoMember(8)
    private String portraitCrc;

    /**
     * Unset fields print as "null", or as 0 for sid.
     */
    public String toString() {
        return "QueryInfo [number400=" + number400 + ", nickName=" + nickName + ", impresa=" + impresa
                + ", isFriend=" + isFriend + ", sid=" + sid + ", uri=" + uri + ", userType=" + userType
                + ", portraitCrc=" + portraitCrc + "]";
    }

    public String getNumber400() {
        return number400;
    }

    public void setNumber400(String number400) {
        this.number400 = number400;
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(String portraitCrc) {
        this.portraitCrc = portraitCrc;
    }
}
