/*
 * Member entry with an int user id, an int identity and four strings, numbered 1 to 6. It is the
 * element type of adminMembers in PGGetGroupMembersAllRspArgs and of members in
 * PGGetGroupMembersTopRspArgs.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGetGroupMembersAdminRsp extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private String uri;
    @ProtoMember(3)
    private String crc;
    /**
     * identity is a plain, unchecked int that reads 0 when unset. It is the field
     * PGGetGroupGeneralMembeRsp lacks, and here it pushes iicnickname to number 6.
     */
    @ProtoMember(4)
    private int identity;
    @ProtoMember(5)
    private String nickName;
    @ProtoMember(6)
    private String iicnickname;

    /**
     * A fresh instance prints "PGGetGroupMembersAdminRsp [userId=0, uri=null, crc=null,
     * identity=0, nickName=null, iicnickname=null]".
     */
    public String toString() {
        return "PGGetGroupMembersAdminRsp [userId=" + userId + ", uri=" + uri + ", crc=" + crc + ", identity="
                + identity + ", nickName=" + nickName + ", iicnickname=" + iicnickname + "]";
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

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIicnickname() {
        return iicnickname;
    }

    public void setIicnickname(String iicnickname) {
        this.iicnickname = iicnickname;
    }
}
