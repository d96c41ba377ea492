/*
 * Holds a list of peerUri strings alongside a single content string and contentType, numbered 1 to
 * 3 by @ProtoMember, with plain accessors.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class SendGroupSMSV5ReqArgs extends ProtoEntity {
    /**
     * The list is stored and returned as the same reference. It stays null until setPeerUri is
     * called, and it may hold any number of entries, including none.
     */
    @ProtoMember(1)
    private List<String> peerUri;
    @ProtoMember(2)
    private String content;
    @ProtoMember(3)
    private String contentType;

    public String toString() {
        return "SendGroupSMSV5ReqArgs [peerUri=" + peerUri + ", content=" + content + ", contentType="
                + contentType + "]";
    }

    public List<String> getPeerUri() {
        return peerUri;
    }

    public void setPeerUri(List<String> peerUri) {
        this.peerUri = peerUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
