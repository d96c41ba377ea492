/*
 * Carries a uri with two policy strings, msgRecvPolicy and smsRecvPolicy, as a ProtoEntity
 * numbered 1 to 3; each field has a matching getter and setter, and all three appear in toString.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGUpdatePersonalInfoReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    /**
     * Both policies are free-form strings: this class neither checks nor normalises them, so
     * whatever the setter gets is stored.
     */
    @ProtoMember(2)
    private String msgRecvPolicy;
    @ProtoMember(3)
    private String smsRecvPolicy;

    public String toString() {
        return "DGUpdatePersonalInfoReqArgs [uri=" + uri + ", msgRecvPolicy=" + msgRecvPolicy
                + ", smsRecvPolicy=" + smsRecvPolicy + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMsgRecvPolicy() {
        return msgRecvPolicy;
    }

    public void setMsgRecvPolicy(String msgRecvPolicy) {
        this.msgRecvPolicy = msgRecvPolicy;
    }

    public String getSmsRecvPolicy() {
        return smsRecvPolicy;
    }

    public void setSmsRecvPolicy(String smsRecvPolicy) {
        this.smsRecvPolicy = smsRecvPolicy;
    }
}
