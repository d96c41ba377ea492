/*
 * Pairs an int identity with a URI as a ProtoEntity; it is the element type of the groups list in
 * BNPGGroupListV5ReqArgs.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNPGGroupListReq extends ProtoEntity {
    /**
     * Primitive int defaulting to 0; the setter accepts any int unchanged.
     */
    @ProtoMember(1)
    private int identity;
    @ProtoMember(2)
    private String uri;

    public String toString() {
        return "BNPGGroupListReq [identity=" + identity + ", uri=" + uri + "]";
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
