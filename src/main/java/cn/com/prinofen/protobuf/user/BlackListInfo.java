/*
 * Describes one blacklist entry as a ProtoEntity: localName, uri, nickname, impresa and an int
 * userId, tagged 1 to 5. ACK_GetBlackListResponse carries a list of these, and its toString prints
 * each through this class's toString. The fields are set one by one and none depends on another.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BlackListInfo extends ProtoEntity {
    @ProtoMember(1)
    private String localName;
    @ProtoMember(2)
    private String uri;
    @ProtoMember(3)
    private String nickname;
    @ProtoMember(4)
    private String impresa;
    /**
     * An int, so 0 until set, matching userId in AddToBlackListResult and ContactListInfo.
     */
    @ProtoMember(5)
    private int userId;

    public String toString() {
        return "BlackListInfo [localName=" + localName + ", uri=" + uri + ", nickname=" + nickname
                + ", impresa=" + impresa + ", userId=" + userId + "]";
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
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

    public String getImpresa() {
        return impresa;
    }

    public void setImpresa(String impresa) {
        this.impresa = impresa;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
