/*
 * Pairs a uri with a version, both Strings tagged 1 and 2. This is the same layout as
 * DGGroupRegGroup, though here the version field is named version rather than groupVersion.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGroupRegGroupReq extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    @ProtoMember(2)
    private String version;

    public String toString() {
        return "PGGroupRegGroupReq [uri=" + uri + ", version=" + version + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
