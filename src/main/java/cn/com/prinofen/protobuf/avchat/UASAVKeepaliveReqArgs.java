package cn.com.prinofen.protobuf.avchat;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UASAVKeepaliveReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int callSeq;

    public String toString() {
        return "UASAVKeepaliveReqArgs [callSeq=" + callSeq + "]";
    }

    public int getCallSeq() {
        return callSeq;
    }

    public void setCallSeq(int callSeq) {
        this.callSeq = callSeq;
    }
}
