/*
 * Describes one member entry in the full member list reply: user id, URI, nick name and an int
 * crc, tagged 1 to 4. Entries of this type fill the list inside DGGetGroupAllMembersRspArgs. The
 * crc is stored as given, and nothing in the class computes or checks it.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGGetGroupAllMembersRsp extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private String uri;
    @ProtoMember(3)
    private String nickName;
    @ProtoMember(4)
    private int crc;

    public String toString() {
        return "DGGetGroupAllMembersRsp [userId=" + userId + ", uri=" + uri + ", nickName=" + nickName
                + ", crc=" + crc + "]";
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

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }
}
