package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SSGetScheduleSmsListV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private long scheduleSmListVersion;
    @ProtoMember(3)
    private String scheduleSms;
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

    public long getScheduleSmListVersion() {
        return scheduleSmListVersion;
    }

    public void setScheduleSmListVersion(long scheduleSmListVersion) {
        this.scheduleSmListVersion = scheduleSmListVersion;
    }

    public String getScheduleSms() {
        return scheduleSms;
    }

    public void setScheduleSms(String scheduleSms) {
        this.scheduleSms = scheduleSms;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
