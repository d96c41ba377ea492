package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SetBuddyListInfoV5RspArgs extends ProtoEntity {

    public String toString() {
        return "SetBuddyListInfoV5RspArgs []";
    }
}
