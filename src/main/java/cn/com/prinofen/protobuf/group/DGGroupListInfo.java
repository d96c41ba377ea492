/*
 * Describes one entry of the group list info reply: an action string, a group name, an int message
 * receive policy and a group URI, tagged 1 to 4. The action and policy values are stored as given,
 * and nothing here lists or checks the values they may take. The field is spelled groupURI, with
 * accessors getGroupURI and setGroupURI, unlike the groupUri used in the request classes.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGGroupListInfo extends ProtoEntity {
    @ProtoMember(1)
    private String action;
    @ProtoMember(2)
    private String groupName;
    @ProtoMember(3)
    private int msgReceivePolicy;
    @ProtoMember(4)
    private String groupURI;

    public String toString() {
        return "DGGroupListInfo [action=" + action + ", groupName=" + groupName + ", msgReceivePolicy="
                + msgReceivePolicy + ", groupURI=" + groupURI + "]";
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMsgReceivePolicy() {
        return msgReceivePolicy;
    }

    public void setMsgReceivePolicy(int msgReceivePolicy) {
        this.msgReceivePolicy = msgReceivePolicy;
    }

    public String getGroupURI() {
        return groupURI;
    }

    public void setGroupURI(String groupURI) {
        this.groupURI = groupURI;
    }
}
