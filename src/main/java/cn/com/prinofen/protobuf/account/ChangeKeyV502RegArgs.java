/*
 * Pairs a long mobileno under tag 1 with the string kc under tag 2 in one ProtoEntity message with
 * plain accessors.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ChangeKeyV502RegArgs extends ProtoEntity {
    /**
     * A primitive long, so it reads 0 until set and can never be null.
     */
    @ProtoMember(1)
    private long mobileno;
    @ProtoMember(2)
    private String kc;

    public String toString() {
        return "ChangeKeyV502RegArgs [mobileno=" + mobileno + ", kc=" + kc + "]";
    }

    public long getMobileno() {
        return mobileno;
    }

    public void setMobileno(long mobileno) {
        this.mobileno = mobileno;
    }

    public String getKc() {
        return kc;
    }

    public void setKc(String kc) {
        this.kc = kc;
    }
}
