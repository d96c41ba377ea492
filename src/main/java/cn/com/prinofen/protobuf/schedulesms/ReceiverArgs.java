/*
 * Wraps one uri string under @ProtoMember(1); ScheduleSmsArgs keeps a list of these, and its
 * toString prints each as ReceiverArgs [uri=...].
 */
package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ReceiverArgs extends ProtoEntity {
    @ProtoMember(1)
    private String uri;

    public String toString() {
        return "ReceiverArgs [uri=" + uri + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
