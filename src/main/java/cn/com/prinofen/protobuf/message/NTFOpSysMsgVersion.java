/*
 * Carries a single int version as @ProtoMember field 1; because it is a primitive, an unset
 * version reads as 0 rather than null.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class NTFOpSysMsgVersion extends ProtoEntity {
    @ProtoMember(1)
    private int version;

    public String toString() {
        return "NTFOpSysMsgVersion [version=" + version + "]";
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
