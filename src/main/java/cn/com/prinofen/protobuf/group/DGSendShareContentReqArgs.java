/*
 * Carries the arguments for sending shared content to a group: the group URI, a message id and a
 * nested DGShareContent at tag 3, which in turn holds a thumbnail part and a file part. toString
 * prints the nested object through its own toString, so the whole tree appears in one string.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGSendShareContentReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    @ProtoMember(2)
    private String messageId;
    @ProtoMember(3)
    private DGShareContent shareContent;

    public String toString() {
        return "DGSendShareContentReqArgs [groupUri=" + groupUri + ", messageId=" + messageId
                + ", shareContent=" + shareContent + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public DGShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(DGShareContent shareContent) {
        this.shareContent = shareContent;
    }
}
