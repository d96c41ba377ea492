/*
 * Pairs a group uri with a group version, both Strings tagged 1 and 2, each with a plain getter
 * and setter.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGGroupRegGroup extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    /**
     * groupVersion is kept as text, so this class does no numeric comparison or ordering on it.
     */
    @ProtoMember(2)
    private String groupVersion;

    public String toString() {
        return "DGGroupRegGroup [uri=" + uri + ", groupVersion=" + groupVersion + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }
}
