package cn.com.prinofen.protobuf.roaming;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetLastHistoryMsgV5RspArgs extends ProtoEntity {

    public String toString() {
        return "GetLastHistoryMsgV5RspArgs []";
    }
}
