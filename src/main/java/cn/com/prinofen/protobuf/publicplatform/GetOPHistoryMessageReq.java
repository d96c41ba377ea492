/*
 * Holds two int values, opSid and pageNo, as protobuf members 1 and 2. Each defaults to 0 when
 * unset, and toString prints both for logging.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetOPHistoryMessageReq extends ProtoEntity {
    @ProtoMember(1)
    private int opSid;
    @ProtoMember(2)
    private int pageNo;

    public String toString() {
        return "GetOPHistoryMessageReq [opSid=" + opSid + ", pageNo=" + pageNo + "]";
    }

    public int getOpSid() {
        return opSid;
    }

    public void setOpSid(int opSid) {
        this.opSid = opSid;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
