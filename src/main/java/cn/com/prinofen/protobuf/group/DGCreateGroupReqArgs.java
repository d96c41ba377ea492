/*
 * Carries a group creation request whose only member, tag 1, is the group name; an unset name
 * stays null and prints as "groupName=null".
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGCreateGroupReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupName;

    public String toString() {
        return "DGCreateGroupReqArgs [groupName=" + groupName + "]";
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
