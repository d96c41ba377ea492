/*
 * Wraps one long version number as a ProtoEntity with a getter, setter and toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNPGGroupListInfoChangedReqArgs extends ProtoEntity {
    /**
     * Primitive long, so an unset value reads as 0 and toString shows pgGroupListInfoVersion=0.
     */
    @ProtoMember(1)
    private long pgGroupListInfoVersion;

    public String toString() {
        return "BNPGGroupListInfoChangedReqArgs [pgGroupListInfoVersion=" + pgGroupListInfoVersion + "]";
    }

    public long getPgGroupListInfoVersion() {
        return pgGroupListInfoVersion;
    }

    public void setPgGroupListInfoVersion(long pgGroupListInfoVersion) {
        this.pgGroupListInfoVersion = pgGroupListInfoVersion;
    }
}
