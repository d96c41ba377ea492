package cn.com.prinofen.protobuf.avchat;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AVReplyV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "AVReplyV5ReqArgs []";
    }
}
