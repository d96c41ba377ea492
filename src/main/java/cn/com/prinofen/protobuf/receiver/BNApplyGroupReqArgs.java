/*
 * Wraps a list of BNPGApplyGroupV5Group entries as protobuf member 1. The list is null until set
 * and is returned by reference.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNApplyGroupReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<BNPGApplyGroupV5Group> groupList;

    public String toString() {
        return "BNApplyGroupReqArgs [groupList=" + groupList + "]";
    }

    /**
     * Returns the stored list, not a copy. Callers must check for null before iterating.
     */
    public List<BNPGApplyGroupV5Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<BNPGApplyGroupV5Group> groupList) {
        this.groupList = groupList;
    }
}
