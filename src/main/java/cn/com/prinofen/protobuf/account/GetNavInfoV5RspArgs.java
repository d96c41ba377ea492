/*
 * Returns three values as one ProtoEntity message: int statusCode and int userId under tags 1 and
 * 2, and servers as a single string under tag 3.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetNavInfoV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private int userId;
    /**
     * Kept as a single String, unlike the list fields elsewhere in the package, and returned as
     * given without parsing.
     */
    @ProtoMember(3)
    private String servers;

    public String toString() {
        return "GetNavInfoV5RspArgs [statusCode=" + statusCode + ", userId=" + userId + ", servers=" + servers
                + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getServers() {
        return servers;
    }

    public void setServers(String servers) {
        this.servers = servers;
    }
}
