/*
 * Holds four string fields in one ProtoEntity message, each tagged with a @ProtoMember number from
 * 1 to 4 in declaration order. Plain getters and setters read and replace the fields, and toString
 * lists all four for logs.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CertificationReqArgs extends ProtoEntity {
    /**
     * Default values offered to callers. No field here is initialised from them, so a new instance
     * has algorithm and type null until they are set.
     */
    public static final String DEFAULT_SECURITY_ALGORITHM = "picture";
    public static final String DEFAULT_SECURITY_TYPE = "session";

    @ProtoMember(1)
    private String algorithm;
    @ProtoMember(2)
    private String type;
    @ProtoMember(3)
    private String chid;
    @ProtoMember(4)
    private String response;

    public String toString() {
        return "CertificationReqArgs [algorithm=" + algorithm + ", type=" + type + ", chid=" + chid
                + ", response=" + response + "]";
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
