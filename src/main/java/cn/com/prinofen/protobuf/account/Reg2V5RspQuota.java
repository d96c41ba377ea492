/*
 * Holds two int counters, smsQuota under tag 1 and smsUsed under tag 2, as a ProtoEntity message.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Reg2V5RspQuota extends ProtoEntity {
    @ProtoMember(1)
    private int smsQuota;
    @ProtoMember(2)
    private int smsUsed;

    /**
     * No relation between the two values is checked, so smsUsed may exceed smsQuota or be
     * negative.
     */
    public String toString() {
        return "Reg2V5RspQuota [smsQuota=" + smsQuota + ", smsUsed=" + smsUsed + "]";
    }

    public int getSmsQuota() {
        return smsQuota;
    }

    public void setSmsQuota(int smsQuota) {
        this.smsQuota = smsQuota;
    }

    public int getSmsUsed() {
        return smsUsed;
    }

    public void setSmsUsed(int smsUsed) {
        this.smsUsed = smsUsed;
    }
}
