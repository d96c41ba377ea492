/*
 * Carries three text values, the URI, name and source of a group, as a ProtoEntity with plain
 * accessors and a toString listing all three.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNDGGroupDeletedReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    @ProtoMember(2)
    private String groupName;
    /**
     * Free text with no set of allowed values enforced here; the setter stores whatever string it
     * is given, including null.
     */
    @ProtoMember(3)
    private String groupSource;

    public String toString() {
        return "BNDGGroupDeletedReqArgs [groupUri=" + groupUri + ", groupName=" + groupName + ", groupSource="
                + groupSource + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupSource() {
        return groupSource;
    }

    public void setGroupSource(String groupSource) {
        this.groupSource = groupSource;
    }
}
