/*
 * Holds an int status code and a list of SVCMsgBody as @ProtoMember fields 1 and 2.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class RoamingMessageByOrderRespArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<SVCMsgBody> msgObjs;

    public String toString() {
        return "RoamingMessageByOrderRespArgs [statusCode=" + statusCode + ", msgObjs=" + msgObjs + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<SVCMsgBody> getMsgObjs() {
        return msgObjs;
    }

    /**
     * The list is kept by reference, not copied; toString prints msgObjs=null when unset,
     * otherwise the list's own text, which for standard lists joins each body's toString.
     */
    public void setMsgObjs(List<SVCMsgBody> msgObjs) {
        this.msgObjs = msgObjs;
    }
}
