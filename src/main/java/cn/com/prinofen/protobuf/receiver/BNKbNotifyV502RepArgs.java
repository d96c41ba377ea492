/*
 * Carries two text values, mobileno and kb, and an int userId as a ProtoEntity with plain
 * accessors and a toString listing all three.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNKbNotifyV502RepArgs extends ProtoEntity {
    @ProtoMember(1)
    private String mobileno;
    @ProtoMember(2)
    private String kb;
    /**
     * Primitive int defaulting to 0, unlike the two strings which default to null.
     */
    @ProtoMember(3)
    private int userId;

    public String toString() {
        return "BNKbNotifyV502RepArgs [mobileno=" + mobileno + ", kb=" + kb + ", userId=" + userId + "]";
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getKb() {
        return kb;
    }

    public void setKb(String kb) {
        this.kb = kb;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
