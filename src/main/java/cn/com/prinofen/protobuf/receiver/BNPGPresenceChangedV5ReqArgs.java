/*
 * Wraps a list of BNPGPresenceChangedV5Group entries as the single ProtoEntity member 1, with a
 * getter, setter and toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNPGPresenceChangedV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<BNPGPresenceChangedV5Group> groupList;

    /**
     * A null list prints as "groupList=null"; a filled list prints through the list's own
     * toString.
     */
    public String toString() {
        return "BNPGPresenceChangedV5ReqArgs [groupList=" + groupList + "]";
    }

    public List<BNPGPresenceChangedV5Group> getGroupList() {
        return groupList;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getGroupList.
     */
    public void setGroupList(List<BNPGPresenceChangedV5Group> groupList) {
        this.groupList = groupList;
    }
}
