package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetNavInfoV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "GetNavInfoV5ReqArgs []";
    }
}
