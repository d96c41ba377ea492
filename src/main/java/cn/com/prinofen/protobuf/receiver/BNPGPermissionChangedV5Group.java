/*
 * Pairs a URI with an int identity as a ProtoEntity; identity defaults to 0, so a fresh instance
 * prints uri=null, identity=0.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNPGPermissionChangedV5Group extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    @ProtoMember(2)
    private int identity;

    public String toString() {
        return "BNPGPermissionChangedV5Group [uri=" + uri + ", identity=" + identity + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
