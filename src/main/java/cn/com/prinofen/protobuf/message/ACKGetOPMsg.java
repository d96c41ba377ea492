/*
 * Holds a list of SVCMsgBody objects with a version string as ProtoEntity members 1 and 2; unlike
 * the other ACK types here, it has no statusCode.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class ACKGetOPMsg extends ProtoEntity {
    /**
     * The getter returns the stored list itself, not a copy.
     */
    @ProtoMember(1)
    private List<SVCMsgBody> msgObjs;
    @ProtoMember(2)
    private String version;

    public String toString() {
        return "ACKGetOPMsg [msgObjs=" + msgObjs + ", version=" + version + "]";
    }

    public List<SVCMsgBody> getMsgObjs() {
        return msgObjs;
    }

    public void setMsgObjs(List<SVCMsgBody> msgObjs) {
        this.msgObjs = msgObjs;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
