/*
 * Pairs two string fields with one nested PGShareMultimediaFile object, marked @ProtoMember 1 to
 * 3, each with a plain getter and setter.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGSendMultimediaReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String headTargetGroupUri;
    @ProtoMember(2)
    private String headMessageId;
    /**
     * The nested file object is held by reference, and the getter returns that same instance, so
     * edits to it change this request.
     */
    @ProtoMember(3)
    private PGShareMultimediaFile shareMultimediaFile;

    /**
     * The nested file prints through PGShareMultimediaFile.toString, showing its eight fields
     * inline, or as null if none was set.
     */
    public String toString() {
        return "PGSendMultimediaReqArgs [headTargetGroupUri=" + headTargetGroupUri + ", headMessageId="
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

    public PGShareMultimediaFile getShareMultimediaFile() {
        return shareMultimediaFile;
    }

    public void setShareMultimediaFile(PGShareMultimediaFile shareMultimediaFile) {
        this.shareMultimediaFile = shareMultimediaFile;
    }
}
