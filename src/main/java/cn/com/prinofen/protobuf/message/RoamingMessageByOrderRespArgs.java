package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class RoamingMessageByOrderRespArgs extends ProtoEntity {

    public String toString() {
        return "RoamingMessageByOrderRespArgs []";
    }
}
