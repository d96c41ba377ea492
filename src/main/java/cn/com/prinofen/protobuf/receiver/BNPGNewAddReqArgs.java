/*
 * Holds groupUri, groupName and two ints, groupIdentity and groupType, at @ProtoMember tags 1 to
 * 4; the accessors only store and return values.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * 
 * @description:新通知群添加
 *
 */
public class BNPGNewAddReqArgs extends ProtoEntity {

    @ProtoMember(1)
    private String groupUri;
    @ProtoMember(2)
    private String groupName;
    @ProtoMember(3)
    private int groupIdentity;
    @ProtoMember(4)
    private int groupType;

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * groupIdentity and groupType are bare ints. This class defines no allowed values for them,
     * and unset ones read 0.
     */
    public int getGroupIdentity() {
        return groupIdentity;
    }

    public void setGroupIdentity(int groupIdentity) {
        this.groupIdentity = groupIdentity;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

}
