/*
 * Holds the reply to the scheduled-conference creation request: an int status code at tag 1 and a
 * status tip string at tag 2, with plain accessors. Until they are set, statusCode reads 0 and
 * statusTips is null, and toString then shows "statusTips=null".
 */
package cn.com.prinofen.protobuf.conference;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CreateScheduleConferenceV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String statusTips;

    public String toString() {
        return "CreateScheduleConferenceV5RspArgs [statusCode=" + statusCode + ", statusTips=" + statusTips
                + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusTips() {
        return statusTips;
    }

    public void setStatusTips(String statusTips) {
        this.statusTips = statusTips;
    }
}
