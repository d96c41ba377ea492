/*
 * Holds the reply to a group list info request: a status code, a long list version, two flags and
 * a list of DGGroupListInfo entries at tag 4. The fullPull and pullComplete flags are plain
 * booleans that default to false, and this class only stores them. Apart from toString,
 * checkStatusCode is the only method that derives a value from a field.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class DGGetGroupListInfoRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private long dgGroupListInfoVersion;
    @ProtoMember(3)
    private boolean fullPull;
    @ProtoMember(4)
    private List<DGGroupListInfo> dgGroupInfoList;
    @ProtoMember(5)
    private boolean pullComplete;

    public String toString() {
        return "DGGetGroupListInfoRspArgs [statusCode=" + statusCode + ", dgGroupListInfoVersion="
                + dgGroupListInfoVersion + ", fullPull=" + fullPull + ", dgGroupInfoList=" + dgGroupInfoList
                + ", pullComplete=" + pullComplete + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getDgGroupListInfoVersion() {
        return dgGroupListInfoVersion;
    }

    public void setDgGroupListInfoVersion(long dgGroupListInfoVersion) {
        this.dgGroupListInfoVersion = dgGroupListInfoVersion;
    }

    public boolean isFullPull() {
        return fullPull;
    }

    public void setFullPull(boolean fullPull) {
        this.fullPull = fullPull;
    }

    public List<DGGroupListInfo> getDgGroupInfoList() {
        return dgGroupInfoList;
    }

    public void setDgGroupInfoList(List<DGGroupListInfo> dgGroupInfoList) {
        this.dgGroupInfoList = dgGroupInfoList;
    }

    public boolean isPullComplete() {
        return pullComplete;
    }

    public void setPullComplete(boolean pullComplete) {
        this.pullComplete = pullComplete;
    }

    /**
     * True when the status code is 200.
     */
    public boolean checkStatusCode() {
        // Compares against exactly 200, so an unset code (0), or any other value such as 201,
        // gives false.
        return statusCode == 200;
    }
}
