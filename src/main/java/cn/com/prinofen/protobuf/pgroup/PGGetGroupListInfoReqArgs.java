/*
 * Request with a boxed Long version at ProtoMember 1 and an int count at ProtoMember 2.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGetGroupListInfoReqArgs extends ProtoEntity {
    /**
     * This is a boxed Long, so when unset it is null, not 0, and toString prints
     * "pgGroupListInfoVersion=null". Unboxing the getter's result into a long while it is null
     * throws NullPointerException. The response class holds the same value as a primitive long.
     */
    @ProtoMember(1)
    private Long pgGroupListInfoVersion;
    @ProtoMember(2)
    private int count;

    public String toString() {
        return "PGGetGroupListInfoReqArgs [pgGroupListInfoVersion=" + pgGroupListInfoVersion + ", count="
                + count + "]";
    }

    public Long getPgGroupListInfoVersion() {
        return pgGroupListInfoVersion;
    }

    public void setPgGroupListInfoVersion(Long pgGroupListInfoVersion) {
        this.pgGroupListInfoVersion = pgGroupListInfoVersion;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
