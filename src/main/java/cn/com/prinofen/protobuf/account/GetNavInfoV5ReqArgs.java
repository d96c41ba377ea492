/*
 * Carries a long mobileNo under tag 1 and an int sid under tag 2 in a ProtoEntity message, read
 * and written through plain accessors.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetNavInfoV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private long mobileNo;
    /**
     * Kept as an int while mobileNo is a long.
     */
    @ProtoMember(2)
    private int sid;

    public String toString() {
        return "GetNavInfoV5ReqArgs [mobileNo=" + mobileNo + ", sid=" + sid + "]";
    }

    public long getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(long mobileNo) {
        this.mobileNo = mobileNo;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
