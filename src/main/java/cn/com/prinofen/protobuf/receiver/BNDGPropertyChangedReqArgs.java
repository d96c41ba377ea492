package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNDGPropertyChangedReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<BNDGPropertyChangedReqArgs.Group> groupList;

    public String toString() {
        return "BNDGPropertyChangedReqArgs [groupList=" + groupList + "]";
    }

    public List<BNDGPropertyChangedReqArgs.Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<BNDGPropertyChangedReqArgs.Group> groupList) {
        this.groupList = groupList;
    }

    public static class Group extends ProtoEntity {

        public String toString() {
            return "Group []";
        }
    }
}
