package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetImsBalanceRspArgs extends ProtoEntity {

    public String toString() {
        return "GetImsBalanceRspArgs []";
    }
}
