/*
 * Wraps one long, profileInfoVersion, under @ProtoMember(1); like opListInfoVersion in
 * NtfOpListInfoChanged it is a bare long that reads 0 until set.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AddProfileInfoReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private long profileInfoVersion;

    public String toString() {
        return "AddProfileInfoReqArgs [profileInfoVersion=" + profileInfoVersion + "]";
    }

    public long getProfileInfoVersion() {
        return profileInfoVersion;
    }

    public void setProfileInfoVersion(long profileInfoVersion) {
        this.profileInfoVersion = profileInfoVersion;
    }
}
