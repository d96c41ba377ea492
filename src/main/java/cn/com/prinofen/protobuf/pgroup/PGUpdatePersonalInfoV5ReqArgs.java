/*
 * Wraps a list of PGUpdatePersonalInfoReq entries as its one field, marked @ProtoMember(1). The
 * list is stored and returned by reference, not copied.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class PGUpdatePersonalInfoV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<PGUpdatePersonalInfoReq> personalProperties;

    /**
     * Each entry prints through PGUpdatePersonalInfoReq.toString.
     */
    public String toString() {
        return "PGUpdatePersonalInfoV5ReqArgs [personalProperties=" + personalProperties + "]";
    }

    public List<PGUpdatePersonalInfoReq> getPersonalProperties() {
        return personalProperties;
    }

    public void setPersonalProperties(List<PGUpdatePersonalInfoReq> personalProperties) {
        this.personalProperties = personalProperties;
    }
}
