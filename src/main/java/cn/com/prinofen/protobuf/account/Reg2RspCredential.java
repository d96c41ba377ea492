/*
 * Holds two strings, domain under tag 1 and c under tag 2, as a ProtoEntity message.
 * KeepAliveRspArgs carries a list of these.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Reg2RspCredential extends ProtoEntity {
    @ProtoMember(1)
    private String domain;
    @ProtoMember(2)
    private String c;

    /**
     * Both fields print as null when unset.
     */
    public String toString() {
        return "Reg2RspCredential [domain=" + domain + ", c=" + c + "]";
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }
}
