/*
 * Request carrying one uri string as ProtoMember 1, with a getter, a setter and a toString that
 * prints it.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGDeleteGroupV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String uri;

    /**
     * A null uri prints as "uri=null".
     */
    public String toString() {
        return "PGDeleteGroupV5ReqArgs [uri=" + uri + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
