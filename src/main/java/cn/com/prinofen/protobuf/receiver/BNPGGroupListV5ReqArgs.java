/*
 * Holds a list of BNPGGroupListReq entries and a version as a ProtoEntity, with plain accessors
 * and a toString that prints each entry through its own toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNPGGroupListV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<BNPGGroupListReq> groups;
    /**
     * The version is a String here, unlike the long version fields elsewhere in this package, so
     * it defaults to null, not 0.
     */
    @ProtoMember(2)
    private String version;

    public String toString() {
        return "BNPGGroupListV5ReqArgs [groups=" + groups + ", version=" + version + "]";
    }

    public List<BNPGGroupListReq> getGroups() {
        return groups;
    }

    public void setGroups(List<BNPGGroupListReq> groups) {
        this.groups = groups;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
