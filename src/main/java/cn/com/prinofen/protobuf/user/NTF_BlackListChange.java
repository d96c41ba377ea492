/*
 * Carries a long blackListVersion under ProtoMember 1, with the same name and type as in
 * GetBlackListRequest, so the value can be copied across as is.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class NTF_BlackListChange extends ProtoEntity {
    @ProtoMember(1)
    private long blackListVersion;

    public String toString() {
        return "NTF_BlackListChange [blackListVersion=" + blackListVersion + "]";
    }

    public long getBlackListVersion() {
        return blackListVersion;
    }

    public void setBlackListVersion(long blackListVersion) {
        this.blackListVersion = blackListVersion;
    }
}
