/*
 * Identifies one contact by a String uri, an int userId and a long version, tagged 1 to 3.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetContactInfoV5Req extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    @ProtoMember(2)
    private int userId;
    /**
     * version is a long here but a String in GetContactInfoV5Rsp, so copying a version from that
     * class into this one needs a conversion.
     */
    @ProtoMember(3)
    private long version;

    public String toString() {
        return "GetContactInfoV5Req [uri=" + uri + ", userId=" + userId + ", version=" + version + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
