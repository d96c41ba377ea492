/*
 * Carries a single long profileInfoVersion as ProtoEntity member 1, with a getter, setter and
 * toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class NTFProfileInfoChange extends ProtoEntity {
    /**
     * As a primitive long, an unset version reads as 0, and values past the int range are kept
     * whole.
     */
    @ProtoMember(1)
    private long profileInfoVersion;

    public String toString() {
        return "NTFProfileInfoChange [profileInfoVersion=" + profileInfoVersion + "]";
    }

    public long getProfileInfoVersion() {
        return profileInfoVersion;
    }

    public void setProfileInfoVersion(long profileInfoVersion) {
        this.profileInfoVersion = profileInfoVersion;
    }
}
