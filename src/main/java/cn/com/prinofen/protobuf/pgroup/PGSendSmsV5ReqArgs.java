/*
 * Carries a string uri and a string content, marked @ProtoMember 1 and 2, with plain accessors and
 * a toString.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGSendSmsV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    /**
     * content is stored as given, with no length limit or check in this class.
     */
    @ProtoMember(2)
    private String content;

    public String toString() {
        return "PGSendSmsV5ReqArgs [uri=" + uri + ", content=" + content + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
