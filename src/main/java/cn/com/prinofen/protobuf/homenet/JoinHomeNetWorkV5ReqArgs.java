/*
 * Carries two mobile strings, destMobile as ProtoEntity member 1 and srcMobile as member 2, each
 * with a getter and setter.
 */
package cn.com.prinofen.protobuf.homenet;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class JoinHomeNetWorkV5ReqArgs extends ProtoEntity {
    /**
     * The two fields share a type, so swapping setDestMobile and setSrcMobile still compiles;
     * nothing here checks which is which.
     */
    @ProtoMember(1)
    private String destMobile;
    @ProtoMember(2)
    private String srcMobile;

    public String toString() {
        return "JoinHomeNetWorkV5ReqArgs [destMobile=" + destMobile + ", srcMobile=" + srcMobile + "]";
    }

    public String getDestMobile() {
        return destMobile;
    }

    public void setDestMobile(String destMobile) {
        this.destMobile = destMobile;
    }

    public String getSrcMobile() {
        return srcMobile;
    }

    public void setSrcMobile(String srcMobile) {
        this.srcMobile = srcMobile;
    }
}
