package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGroupInfoV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "PGGroupInfoV5ReqArgs []";
    }
}
