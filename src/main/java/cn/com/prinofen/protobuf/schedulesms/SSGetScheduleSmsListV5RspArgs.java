/*
 * Bundles an int status code, a version string, a list of ScheduleSmsListArgs and an int page
 * size, tagged 1 to 4 on a ProtoEntity. Each field is set and read on its own through plain
 * accessors, and nothing here ties pageSize to the length of the list.
 */
package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class SSGetScheduleSmsListV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String scheduleSmListVersion;
    /**
     * Null until set; toString then prints scheduleSms=null rather than an empty [].
     */
    @ProtoMember(3)
    private List<ScheduleSmsListArgs> scheduleSms;
    @ProtoMember(4)
    private int pageSize;

    public String toString() {
        return "SSGetScheduleSmsListV5RspArgs [statusCode=" + statusCode + ", scheduleSmListVersion="
                + scheduleSmListVersion + ", scheduleSms=" + scheduleSms + ", pageSize=" + pageSize + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getScheduleSmListVersion() {
        return scheduleSmListVersion;
    }

    public void setScheduleSmListVersion(String scheduleSmListVersion) {
        this.scheduleSmListVersion = scheduleSmListVersion;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<ScheduleSmsListArgs> getScheduleSms() {
        return scheduleSms;
    }

    public void setScheduleSms(List<ScheduleSmsListArgs> scheduleSms) {
        this.scheduleSms = scheduleSms;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
