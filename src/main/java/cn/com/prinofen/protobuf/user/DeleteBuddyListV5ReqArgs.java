package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DeleteBuddyListV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "DeleteBuddyListV5ReqArgs []";
    }
}
