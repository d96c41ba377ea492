package cn.com.prinofen.protobuf.conference;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CheckUserMediaxStatusV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "CheckUserMediaxStatusV5ReqArgs []";
    }
}
