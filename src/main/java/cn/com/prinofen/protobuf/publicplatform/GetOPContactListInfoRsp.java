/*
 * Response body for a contact list request: a status code, a list version number and a list of
 * OpContactListInfo entries. Each is stored under the numbered @ProtoMember tag that the
 * serializer reads and writes by.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class GetOPContactListInfoRsp  extends ProtoEntity {

    @ProtoMember(1)
    private int statusCode;

    @ProtoMember(2)
    private long opContactListVersion;
    
    @ProtoMember(3)
    private List<OpContactListInfo> opContactInfo;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getOpContactListVersion() {
        return opContactListVersion;
    }

    public void setOpContactListVersion(long opContactListVersion) {
        this.opContactListVersion = opContactListVersion;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this response;
     * it is null unless assigned.
     */
    public List<OpContactListInfo> getOpContactInfo() {
        return opContactInfo;
    }

    public void setOpContactInfo(List<OpContactListInfo> opContactInfo) {
        this.opContactInfo = opContactInfo;
    }
    
}
