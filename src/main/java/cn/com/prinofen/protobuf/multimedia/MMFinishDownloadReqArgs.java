/*
 * Carries only a convId string at @ProtoMember 1. It stays null until setConvId stores a value,
 * and toString then prints convId=null.
 */
package cn.com.prinofen.protobuf.multimedia;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class MMFinishDownloadReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String convId;

    public String toString() {
        return "MMFinishDownloadReqArgs [convId=" + convId + "]";
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }
}
