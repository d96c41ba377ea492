/*
 * Carries an int status code and a list of SVCMsgBody entries, tagged 1 and 2 on a ProtoEntity,
 * set and read through plain accessors with no checks.
 */
package cn.com.prinofen.protobuf.roaming;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import cn.com.prinofen.protobuf.message.SVCMsgBody;

import java.util.List;

public class GetLastHistoryMsgV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<SVCMsgBody> msgObjs;

    public String toString() {
        return "GetLastHistoryMsgV5RspArgs [statusCode=" + statusCode + ", msgObjs=" + msgObjs + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object; it is null
     * until setMsgObjs runs.
     */
    public List<SVCMsgBody> getMsgObjs() {
        return msgObjs;
    }

    public void setMsgObjs(List<SVCMsgBody> msgObjs) {
        this.msgObjs = msgObjs;
    }
}
