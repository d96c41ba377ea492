/*
 * Groups five values for a message to a target: client type, content text, target user id, a
 * supported string and a target URI, numbered 1 to 5 by @ProtoMember in declaration order. The
 * getters and setters store and return each value unchanged, and toString lists all five in that
 * order.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PublicPlatformMsgV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String clientType;
    /**
     * The content is held under the name context; it is a free String with no length or format
     * check.
     */
    @ProtoMember(2)
    private String context;
    /**
     * Boxed Integer, so an unset target user id is null and prints as targetUserId=null; unboxing
     * that null into an int throws NullPointerException.
     */
    @ProtoMember(3)
    private Integer targetUserId;
    /**
     * supported is a plain String, the same name and type as field 4 of
     * ReceiveMessageResponseReqArgs.
     */
    @ProtoMember(4)
    private String supported;
    @ProtoMember(5)
    private String targetUri;

    public String toString() {
        return "PublicPlatformMsgV5ReqArgs [clientType=" + clientType + ", context=" + context
                + ", targetUserId=" + targetUserId + ", supported=" + supported + ", targetUri=" + targetUri
                + "]";
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public Integer getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(Integer targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getSupported() {
        return supported;
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }

    public String getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }
}
