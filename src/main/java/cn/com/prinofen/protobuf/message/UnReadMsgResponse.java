/*
 * Pairs a msgType with a count, both ints numbered 1 and 2 by @ProtoMember, so either reads 0 when
 * unset.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UnReadMsgResponse extends ProtoEntity {
    @ProtoMember(1)
    private int msgType;
    /**
     * A plain int with no bound check, so the setter accepts negative values as given.
     */
    @ProtoMember(2)
    private int count;

    public String toString() {
        return "UnReadMsgResponse [msgType=" + msgType + ", count=" + count + "]";
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
