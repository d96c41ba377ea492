package cn.com.prinofen.protobuf.roaming;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SetSessionStatusV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "SetSessionStatusV5ReqArgs []";
    }
}
