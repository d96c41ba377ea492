/*
 * Holds an int statusCode with the mobileorsid string as ProtoEntity members 1 and 2, laid out
 * field for field like DeleteHomeNetworkMemberV5RspArgs.
 */
package cn.com.prinofen.protobuf.homenet;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class InviteHomeNetworkMemberV5RspArgs extends ProtoEntity {
    /**
     * Zero until setStatusCode runs, because Java initialises int fields to 0.
     */
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String mobileorsid;

    public String toString() {
        return "InviteHomeNetworkMemberV5RspArgs [statusCode=" + statusCode + ", mobileorsid=" + mobileorsid
                + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMobileorsid() {
        return mobileorsid;
    }

    public void setMobileorsid(String mobileorsid) {
        this.mobileorsid = mobileorsid;
    }
}
