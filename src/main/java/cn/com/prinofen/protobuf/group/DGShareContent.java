package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGShareContent extends ProtoEntity {

    public String toString() {
        return "DGShareContent []";
    }
}
