/*
 * Carries one string, mobileorsid, as ProtoEntity member 1, in the same single-field shape as
 * DeleteHomeNetworkMemberV5ReqArgs.
 */
package cn.com.prinofen.protobuf.homenet;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class InviteHomeNetworkMemberV5ReqArgs extends ProtoEntity {
    /**
     * Stored as given with no format check; null until set.
     */
    @ProtoMember(1)
    private String mobileorsid;

    public String toString() {
        return "InviteHomeNetworkMemberV5ReqArgs [mobileorsid=" + mobileorsid + "]";
    }

    public String getMobileorsid() {
        return mobileorsid;
    }

    public void setMobileorsid(String mobileorsid) {
        this.mobileorsid = mobileorsid;
    }
}
