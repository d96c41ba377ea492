/*
 * Carries a name and a uri as a ProtoEntity, with @ProtoMember numbers 1 and 2, plain accessors
 * and a toString that prints both.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGUpdateGroupInfoReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String name;
    @ProtoMember(2)
    private String uri;

    /**
     * Unset fields print as null.
     */
    public String toString() {
        return "DGUpdateGroupInfoReqArgs [name=" + name + ", uri=" + uri + "]";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
