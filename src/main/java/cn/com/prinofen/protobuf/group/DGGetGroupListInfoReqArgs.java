/*
 * Carries a request for the group list info that sends only a long version number at tag 1, which
 * is 0 if left unset. The reply type DGGetGroupListInfoRspArgs carries a version of the same long
 * type.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGGetGroupListInfoReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private long dgGroupListInfoVersion;

    public String toString() {
        return "DGGetGroupListInfoReqArgs [dgGroupListInfoVersion=" + dgGroupListInfoVersion + "]";
    }

    public long getDgGroupListInfoVersion() {
        return dgGroupListInfoVersion;
    }

    public void setDgGroupListInfoVersion(long dgGroupListInfoVersion) {
        this.dgGroupListInfoVersion = dgGroupListInfoVersion;
    }
}
