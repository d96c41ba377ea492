/*
 * Group summary entry used as the element type of pgGroupInfoList in PGGetGroupListInfoRspArgs. It
 * holds five strings and three ints, numbered 1 to 8, each with a plain getter and setter.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGroupInfoListRsp extends ProtoEntity {
    /**
     * action is a free-form String, and this class neither limits nor interprets its value.
     */
    @ProtoMember(1)
    private String action;
    /**
     * Spelled groupURI, so its accessors are getGroupURI and setGroupURI, unlike the getGroupUri
     * used by request classes in this package.
     */
    @ProtoMember(2)
    private String groupURI;
    @ProtoMember(3)
    private String groupName;
    @ProtoMember(4)
    private String bulletin;
    /**
     * portraitcrc is a String, like crc in the member entries, and nothing here computes it.
     */
    @ProtoMember(5)
    private String portraitcrc;
    @ProtoMember(6)
    private int groupType;
    @ProtoMember(7)
    private int identity;
    /**
     * Spelled msgReceivePolicy here but msgRecvPolicy in PGGetGroupInfoDataRspArgs. Both are ints
     * that default to 0.
     */
    @ProtoMember(8)
    private int msgReceivePolicy;

    /**
     * A fresh instance prints action=null, groupURI=null and so on, ending with groupType=0,
     * identity=0 and msgReceivePolicy=0.
     */
    public String toString() {
        return "PGGroupInfoListRsp [action=" + action + ", groupURI=" + groupURI + ", groupName=" + groupName
                + ", bulletin=" + bulletin + ", portraitcrc=" + portraitcrc + ", groupType=" + groupType
                + ", identity=" + identity + ", msgReceivePolicy=" + msgReceivePolicy + "]";
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getGroupURI() {
        return groupURI;
    }

    public void setGroupURI(String groupURI) {
        this.groupURI = groupURI;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public String getPortraitcrc() {
        return portraitcrc;
    }

    public void setPortraitcrc(String portraitcrc) {
        this.portraitcrc = portraitcrc;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getMsgReceivePolicy() {
        return msgReceivePolicy;
    }

    public void setMsgReceivePolicy(int msgReceivePolicy) {
        this.msgReceivePolicy = msgReceivePolicy;
    }
}
