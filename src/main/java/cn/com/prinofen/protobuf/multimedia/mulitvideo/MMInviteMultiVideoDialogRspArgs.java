/*
 * Holds a single int statusCode at @ProtoMember 1 that reads 0 until set. Unlike
 * MMInviteMultiVideoDialogReqArgs, which declares no fields, it has a getter and setter.
 */
package cn.com.prinofen.protobuf.multimedia.mulitvideo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class MMInviteMultiVideoDialogRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;

    public String toString() {
        return "MMInviteMultiVideoDialogRspArgs [statusCode=" + statusCode + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
