package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNPGPermissionChangedV5Group extends ProtoEntity {

    public String toString() {
        return "BNPGPermissionChangedV5Group []";
    }
}
