package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AddChatFriendV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "AddChatFriendV5ReqArgs []";
    }
}
