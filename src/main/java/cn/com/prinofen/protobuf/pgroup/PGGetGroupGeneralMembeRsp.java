/*
 * Member entry used as the element type of generalMembers in PGGetGroupMembersAllRspArgs, holding
 * an int user id and four strings numbered 1 to 5. Unlike PGGetGroupMembersAdminRsp it has no
 * identity field. nickName is number 5 in both classes, but iicnickname is 4 here and 6 there.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGetGroupGeneralMembeRsp extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private String uri;
    /**
     * crc is held as a String, and no value is computed or checked here.
     */
    @ProtoMember(3)
    private String crc;
    @ProtoMember(4)
    private String iicnickname;
    @ProtoMember(5)
    private String nickName;

    public String toString() {
        return "PGGetGroupGeneralMembeRsp [userId=" + userId + ", uri=" + uri + ", crc=" + crc
                + ", iicnickname=" + iicnickname + ", nickName=" + nickName + "]";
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

    public String getIicnickname() {
        return iicnickname;
    }

    public void setIicnickname(String iicnickname) {
        this.iicnickname = iicnickname;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
