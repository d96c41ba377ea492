/*
 * Holds an int status code and a content string as @ProtoMember fields 1 and 2, with plain getters
 * and setters.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class RichTextInfoV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * content is held as given and toString prints it in full, so a long body makes a long line;
     * when unset it prints as content=null.
     */
    @ProtoMember(2)
    private String content;

    public String toString() {
        return "RichTextInfoV5RspArgs [statusCode=" + statusCode + ", content=" + content + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
