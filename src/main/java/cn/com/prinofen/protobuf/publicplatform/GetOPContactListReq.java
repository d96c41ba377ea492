/*
 * Request body whose only content is a long opContactListVersion at @ProtoMember tag 1; with
 * nothing set it carries 0.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetOPContactListReq extends ProtoEntity{


    @ProtoMember(1)
    private long opContactListVersion;

    public long getOpContactListVersion() {
        return opContactListVersion;
    }

    public void setOpContactListVersion(long opContactListVersion) {
        this.opContactListVersion = opContactListVersion;
    }
    
}
