/*
 * Request arguments carrying a long version as member 1; a primitive, so it reads 0 until set and
 * is never null.
 */
package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetSOPListV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private long version;

    public String toString() {
        return "GetSOPListV5ReqArgs [version=" + version + "]";
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
