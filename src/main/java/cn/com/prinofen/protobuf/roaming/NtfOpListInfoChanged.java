/*
 * Holds one long, opListInfoVersion, tagged @ProtoMember(1) on a ProtoEntity; it reads 0 until
 * set, and toString prints that bare number.
 */
package cn.com.prinofen.protobuf.roaming;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class NtfOpListInfoChanged extends ProtoEntity {
    @ProtoMember(1)
    private long opListInfoVersion;

    public String toString() {
        return "NtfOpListInfoChanged [opListInfoVersion=" + opListInfoVersion + "]";
    }

    public long getOpListInfoVersion() {
        return opListInfoVersion;
    }

    public void setOpListInfoVersion(long opListInfoVersion) {
        this.opListInfoVersion = opListInfoVersion;
    }
}
