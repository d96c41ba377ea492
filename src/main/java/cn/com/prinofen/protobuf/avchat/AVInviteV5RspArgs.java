package cn.com.prinofen.protobuf.avchat;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AVInviteV5RspArgs extends ProtoEntity {

    public String toString() {
        return "AVInviteV5RspArgs []";
    }
}
