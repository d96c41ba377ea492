/*
 * Three string fields, numbered 1 to 3 for the ProtoMember mapping, hold a nickname, a description
 * and a uri. Each has a plain getter and setter, and none of them is checked or required.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGApplyGroupV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String nickname;
    @ProtoMember(2)
    private String desc;
    @ProtoMember(3)
    private String uri;

    /**
     * Unset strings concatenate as the text null, so a fresh instance prints
     * "PGApplyGroupV5ReqArgs [nickname=null, desc=null, uri=null]".
     */
    public String toString() {
        return "PGApplyGroupV5ReqArgs [nickname=" + nickname + ", desc=" + desc + ", uri=" + uri + "]";
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
