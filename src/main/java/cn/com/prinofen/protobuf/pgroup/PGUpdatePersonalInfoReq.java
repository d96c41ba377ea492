/*
 * Carries one group's personal settings, marked @ProtoMember 1 to 3: a string groupUri, a string
 * groupNickname and an int msgRecvPolicy. It is the element type of the list in
 * PGUpdatePersonalInfoV5ReqArgs.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGUpdatePersonalInfoReq extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    @ProtoMember(2)
    private String groupNickname;
    /**
     * msgRecvPolicy is a plain int with no range check here. If never set, it reads 0.
     */
    @ProtoMember(3)
    private int msgRecvPolicy;

    public String toString() {
        return "PGUpdatePersonalInfoReq [groupUri=" + groupUri + ", groupNickname=" + groupNickname
                + ", msgRecvPolicy=" + msgRecvPolicy + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public String getGroupNickname() {
        return groupNickname;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }

    public int getMsgRecvPolicy() {
        return msgRecvPolicy;
    }

    public void setMsgRecvPolicy(int msgRecvPolicy) {
        this.msgRecvPolicy = msgRecvPolicy;
    }
}
