/*
 * Wraps exactly one SVCMsgBody as @ProtoMember field 1; toString embeds the body's own toString,
 * or prints msgObj=null when none is set.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class MsgResponseArgs extends ProtoEntity {
    @ProtoMember(1)
    private SVCMsgBody msgObj;

    public String toString() {
        return "MsgResponseArgs [msgObj=" + msgObj + "]";
    }

    public SVCMsgBody getMsgObj() {
        return msgObj;
    }

    public void setMsgObj(SVCMsgBody msgObj) {
        this.msgObj = msgObj;
    }
}
