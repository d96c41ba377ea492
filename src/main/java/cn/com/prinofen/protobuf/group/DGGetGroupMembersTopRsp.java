/*
 * Describes one entry of the top members reply: URI, user id and nick name, tagged 1 to 3. Unlike
 * DGGetGroupAllMembersRsp, the URI comes first and there is no crc field, so the two entry types
 * are not interchangeable.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGGetGroupMembersTopRsp extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    @ProtoMember(2)
    private int userId;
    @ProtoMember(3)
    private String nickName;

    public String toString() {
        return "DGGetGroupMembersTopRsp [uri=" + uri + ", userId=" + userId + ", nickName=" + nickName + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
