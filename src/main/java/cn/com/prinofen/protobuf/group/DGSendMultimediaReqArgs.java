/*
 * Carries the arguments for sharing a multimedia file in a group: the target group URI, a message
 * id, and a nested DGShareMultimediaFile at tag 3 that holds the file's details. The nested object
 * is kept by reference, so changing it after setShareMultimediaFile also changes this request. A
 * null file stays null and prints as "shareMultimediaFile=null".
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGSendMultimediaReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String headTargetGroupUri;
    @ProtoMember(2)
    private String headMessageId;
    @ProtoMember(3)
    private DGShareMultimediaFile shareMultimediaFile;

    public String toString() {
        return "DGSendMultimediaReqArgs [headTargetGroupUri=" + headTargetGroupUri + ", headMessageId="
                + headMessageId + ", shareMultimediaFile=" + shareMultimediaFile + "]";
    }

    public String getHeadTargetGroupUri() {
        return headTargetGroupUri;
    }

    public void setHeadTargetGroupUri(String headTargetGroupUri) {
        this.headTargetGroupUri = headTargetGroupUri;
    }

    public String getHeadMessageId() {
        return headMessageId;
    }

    public void setHeadMessageId(String headMessageId) {
        this.headMessageId = headMessageId;
    }

    public DGShareMultimediaFile getShareMultimediaFile() {
        return shareMultimediaFile;
    }

    public void setShareMultimediaFile(DGShareMultimediaFile shareMultimediaFile) {
        this.shareMultimediaFile = shareMultimediaFile;
    }
}
