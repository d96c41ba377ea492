/*
 * Returns an int statusCode, a list of Reg2RspCredential entries and a long expires, tagged 1 to
 * 3, as one ProtoEntity message. Each credential is itself a ProtoEntity, so the list nests
 * messages.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class KeepAliveRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<Reg2RspCredential> credentials;
    @ProtoMember(3)
    private long expires;

    public String toString() {
        return "KeepAliveRspArgs [statusCode=" + statusCode + ", credentials=" + credentials + ", expires="
                + expires + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<Reg2RspCredential> getCredentials() {
        return credentials;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getCredentials and toString.
     */
    public void setCredentials(List<Reg2RspCredential> credentials) {
        this.credentials = credentials;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }
}
