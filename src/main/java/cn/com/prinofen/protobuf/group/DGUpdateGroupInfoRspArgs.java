/*
 * Holds a statusCode, uri and version as a ProtoEntity under @ProtoMember numbers 1 to 3, read and
 * written only through plain getters and setters.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGUpdateGroupInfoRspArgs extends ProtoEntity {
    /**
     * Reads 0 until setStatusCode is called, since Java zero-initialises int fields, so a
     * never-set code and an explicit 0 look the same.
     */
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String uri;
    @ProtoMember(3)
    private String version;

    public String toString() {
        return "DGUpdateGroupInfoRspArgs [statusCode=" + statusCode + ", uri=" + uri + ", version=" + version
                + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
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
