/*
 * Carries a clientType string and a desUserId as ProtoEntity members 1 and 2, each with a getter
 * and setter.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ClosePublicPlatformV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String clientType;
    /**
     * An Integer rather than an int, so it can be null and is null until set; unboxing a null into
     * an int throws NullPointerException.
     */
    @ProtoMember(2)
    private Integer desUserId;

    public String toString() {
        return "ClosePublicPlatformV5ReqArgs [clientType=" + clientType + ", desUserId=" + desUserId + "]";
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public Integer getDesUserId() {
        return desUserId;
    }

    public void setDesUserId(Integer desUserId) {
        this.desUserId = desUserId;
    }
}
