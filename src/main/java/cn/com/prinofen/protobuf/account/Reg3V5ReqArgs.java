/*
 * Carries two strings, response under tag 1 and epid under tag 2, as a ProtoEntity message with
 * plain getters and setters.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Reg3V5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String response;
    /**
     * Null until set. The setter accepts null and any text without checks.
     */
    @ProtoMember(2)
    private String epid;

    public String toString() {
        return "Reg3V5ReqArgs [response=" + response + ", epid=" + epid + "]";
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getEpid() {
        return epid;
    }

    public void setEpid(String epid) {
        this.epid = epid;
    }
}
