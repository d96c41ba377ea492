/*
 * Wraps one long version number as protobuf member 1. It reads 0 when unset, so 0 cannot mark a
 * real version distinctly.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNAsynDGGroupListInfoChangedReqArgs extends ProtoEntity {
    /**
     * As a long, this field holds values past Integer.MAX_VALUE without overflow.
     */
    @ProtoMember(1)
    private long dgGroupListInfoVersion;

    public String toString() {
        return "BNAsynDGGroupListInfoChangedReqArgs [dgGroupListInfoVersion=" + dgGroupListInfoVersion + "]";
    }

    public long getDgGroupListInfoVersion() {
        return dgGroupListInfoVersion;
    }

    public void setDgGroupListInfoVersion(long dgGroupListInfoVersion) {
        this.dgGroupListInfoVersion = dgGroupListInfoVersion;
    }
}
