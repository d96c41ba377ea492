/*
 * Carries a list of MsgSendSuccessArgs as @ProtoMember field 1.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class NTFHasSendSuccessMsgNotify extends ProtoEntity {
    @ProtoMember(1)
    private List<MsgSendSuccessArgs> sendSuccess;

    public String toString() {
        return "NTFHasSendSuccessMsgNotify [sendSuccess=" + sendSuccess + "]";
    }

    public List<MsgSendSuccessArgs> getSendSuccess() {
        return sendSuccess;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getSendSuccess and toString; a null list prints as sendSuccess=null.
     */
    public void setSendSuccess(List<MsgSendSuccessArgs> sendSuccess) {
        this.sendSuccess = sendSuccess;
    }
}
