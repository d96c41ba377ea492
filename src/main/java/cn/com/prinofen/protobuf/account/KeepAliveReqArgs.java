/*
 * Carries an int keepFlag under tag 1 and a domains string under tag 2 in a ProtoEntity message,
 * with plain accessors and a toString for logs.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class KeepAliveReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int keepFlag;
    /**
     * Stored as one string, with no splitting done here.
     */
    @ProtoMember(2)
    private String domains;

    public String toString() {
        return "KeepAliveReqArgs [keepFlag=" + keepFlag + ", domains=" + domains + "]";
    }

    public int getKeepFlag() {
        return keepFlag;
    }

    public void setKeepFlag(int keepFlag) {
        this.keepFlag = keepFlag;
    }

    public String getDomains() {
        return domains;
    }

    public void setDomains(String domains) {
        this.domains = domains;
    }
}
