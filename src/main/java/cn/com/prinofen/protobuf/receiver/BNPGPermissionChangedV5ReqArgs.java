/*
 * Wraps one list of BNPGPermissionChangedV5Group entries at @ProtoMember tag 1. The getter returns
 * the stored list itself, which is null unless set and is shared with whoever set it.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

@Deprecated
public class BNPGPermissionChangedV5ReqArgs extends ProtoEntity {

    public BNPGPermissionChangedV5ReqArgs() {
        super();
    }

    @ProtoMember(1)
    private List<BNPGPermissionChangedV5Group> groupList;

    public List<BNPGPermissionChangedV5Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<BNPGPermissionChangedV5Group> groupList) {
        this.groupList = groupList;
    }

}
