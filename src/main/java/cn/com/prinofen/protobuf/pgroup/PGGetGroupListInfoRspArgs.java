/*
 * Response holding a status code, a primitive long version, two int flags and a list of
 * PGGroupInfoListRsp entries, numbered 1 to 5.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class PGGetGroupListInfoRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * This is a primitive long, so it reads 0 when unset. Copying it into the request's boxed Long
     * autoboxes it and never yields null there.
     */
    @ProtoMember(2)
    private long pgGroupListInfoVersion;
    @ProtoMember(3)
    private int populationFlag;
    /**
     * The setter keeps the caller's list reference itself, so later changes to that list show
     * through the getter. When unset, the field is null, not an empty list.
     */
    @ProtoMember(4)
    private List<PGGroupInfoListRsp> pgGroupInfoList;
    @ProtoMember(5)
    private int unPullFlag;

    /**
     * A null list prints as "pgGroupInfoList=null". Otherwise the list's own toString is used,
     * which for standard Java lists shows each entry's toString inside brackets.
     */
    public String toString() {
        return "PGGetGroupListInfoRspArgs [statusCode=" + statusCode + ", pgGroupListInfoVersion="
                + pgGroupListInfoVersion + ", populationFlag=" + populationFlag + ", pgGroupInfoList="
                + pgGroupInfoList + ", unPullFlag=" + unPullFlag + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getPgGroupListInfoVersion() {
        return pgGroupListInfoVersion;
    }

    public void setPgGroupListInfoVersion(long pgGroupListInfoVersion) {
        this.pgGroupListInfoVersion = pgGroupListInfoVersion;
    }

    public int getPopulationFlag() {
        return populationFlag;
    }

    public void setPopulationFlag(int populationFlag) {
        this.populationFlag = populationFlag;
    }

    public List<PGGroupInfoListRsp> getPgGroupInfoList() {
        return pgGroupInfoList;
    }

    public void setPgGroupInfoList(List<PGGroupInfoListRsp> pgGroupInfoList) {
        this.pgGroupInfoList = pgGroupInfoList;
    }

    public int getUnPullFlag() {
        return unPullFlag;
    }

    public void setUnPullFlag(int unPullFlag) {
        this.unPullFlag = unPullFlag;
    }
}
