package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Reg2V5RspQuota extends ProtoEntity {

    public String toString() {
        return "Reg2V5RspQuota []";
    }
}
