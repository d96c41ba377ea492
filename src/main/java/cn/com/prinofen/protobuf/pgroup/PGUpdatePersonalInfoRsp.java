/*
 * Holds a single int msgRecvPolicy, marked @ProtoMember(1), that reads 0 when unset. It is the
 * element type of the list in PGUpdatePersonalInfoV5RspArgs.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGUpdatePersonalInfoRsp extends ProtoEntity {
    @ProtoMember(1)
    private int msgRecvPolicy;

    public String toString() {
        return "PGUpdatePersonalInfoRsp [msgRecvPolicy=" + msgRecvPolicy + "]";
    }

    public int getMsgRecvPolicy() {
        return msgRecvPolicy;
    }

    public void setMsgRecvPolicy(int msgRecvPolicy) {
        this.msgRecvPolicy = msgRecvPolicy;
    }
}
