/*
 * Returns an int statusCode and a list of PGUpdatePersonalInfoRsp entries, marked @ProtoMember 1
 * and 2, with plain accessors.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class PGUpdatePersonalInfoV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * Each entry holds only msgRecvPolicy, with no groupUri, so nothing in an entry names its
     * group. Nothing here ties this list's length to the request's list.
     */
    @ProtoMember(2)
    private List<PGUpdatePersonalInfoRsp> personalProperties;

    public String toString() {
        return "PGUpdatePersonalInfoV5RspArgs [statusCode=" + statusCode + ", personalProperties="
                + personalProperties + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<PGUpdatePersonalInfoRsp> getPersonalProperties() {
        return personalProperties;
    }

    public void setPersonalProperties(List<PGUpdatePersonalInfoRsp> personalProperties) {
        this.personalProperties = personalProperties;
    }
}
