/*
 * Carries an int flag as ProtoEntity member 1 and a mobile string as member 2, each with a getter
 * and setter.
 */
package cn.com.prinofen.protobuf.homenet;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class OpenHomeNetWorkV5ReqArgs extends ProtoEntity {
    /**
     * Any int is accepted; unset, it is 0, the same as an explicit 0.
     */
    @ProtoMember(1)
    private int flag;
    @ProtoMember(2)
    private String mobile;

    public String toString() {
        return "OpenHomeNetWorkV5ReqArgs [flag=" + flag + ", mobile=" + mobile + "]";
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
