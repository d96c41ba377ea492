/*
 * Holds a userId int and a content string, numbered 1 and 2 by @ProtoMember, with plain accessors
 * and a bracketed toString.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SendSMSV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    /**
     * Null until set. An unset userId reads 0, not null, since it is a primitive int.
     */
    @ProtoMember(2)
    private String content;

    public String toString() {
        return "SendSMSV5ReqArgs [userId=" + userId + ", content=" + content + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
