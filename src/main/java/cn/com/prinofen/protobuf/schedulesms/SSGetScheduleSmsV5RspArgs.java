/*
 * Response to a scheduled-reminder list request, holding an int status code and a list of
 * ScheduleSmsArgs entries, both read and written directly.
 */
package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

/**
 * 获取定时提醒列表的返回消息
 * 
 */
public class SSGetScheduleSmsV5RspArgs extends ProtoEntity {

    /**
     * 返回码525 已经是最新的列表或者200 代表获取成功，其他代表获取失败
     */
    @ProtoMember(1)
    private int statusCode;

    /**
     * 获取到的定时提醒列表
     */
    @ProtoMember(2)
    private List<ScheduleSmsArgs> scheduleSms;

    /**
     * Returns the stored list reference itself, not a copy, and null when the list was never set.
     */
    public List<ScheduleSmsArgs> getScheduleSms() {
        return scheduleSms;
    }

    public void setScheduleSms(List<ScheduleSmsArgs> scheduleSms) {
        this.scheduleSms = scheduleSms;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
