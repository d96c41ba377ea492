package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetPubPlatformListRspArgs extends ProtoEntity {

    public String toString() {
        return "GetPubPlatformListRspArgs []";
    }
}
