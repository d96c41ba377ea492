/*
 * Holds a list of BNAsynPGGetGroupInfoV5Group entries as a ProtoEntity, with a getter, a setter
 * and a toString that prints the list through each element's own toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNAsynPGGetGroupInfoV5ReqArgs extends ProtoEntity {
    /**
     * Null until set, so toString then prints groupsGroupList=null; the getter returns the stored
     * list itself.
     */
    @ProtoMember(1)
    private List<BNAsynPGGetGroupInfoV5Group> groupsGroupList;

    public String toString() {
        return "BNAsynPGGetGroupInfoV5ReqArgs [groupsGroupList=" + groupsGroupList + "]";
    }

    public List<BNAsynPGGetGroupInfoV5Group> getGroupsGroupList() {
        return groupsGroupList;
    }

    public void setGroupsGroupList(List<BNAsynPGGetGroupInfoV5Group> groupsGroupList) {
        this.groupsGroupList = groupsGroupList;
    }
}
