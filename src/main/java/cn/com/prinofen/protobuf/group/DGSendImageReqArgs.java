package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGSendImageReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String headTargetGroupUri;
    @ProtoMember(2)
    private String fileUrl;
    @ProtoMember(3)
    private String fileId;
    @ProtoMember(4)
    private String filePragma;
    /**
     * Held as text, not a number: a size set to "1024" stays the string "1024" through getFileSize
     * and toString.
     */
    @ProtoMember(5)
    private String fileSize;
    @ProtoMember(6)
    private String headMessageId;
    @ProtoMember(7)
    private String imageName;
    @ProtoMember(8)
    private String thumbSize;
    /**
     * A String, not a boolean, and the class accepts any text here.
     */
    @ProtoMember(9)
    private String thumbTrue;
    @ProtoMember(10)
    private String thumData;

    /**
     * Prints all ten fields in tag order, and thumData is printed whole, so a long value makes a
     * long string.
     */
    public String toString() {
        return "DGSendImageReqArgs [headTargetGroupUri=" + headTargetGroupUri + ", fileUrl=" + fileUrl
                + ", fileId=" + fileId + ", filePragma=" + filePragma + ", fileSize=" + fileSize
                + ", headMessageId=" + headMessageId + ", imageName=" + imageName + ", thumbSize=" + thumbSize
                + ", thumbTrue=" + thumbTrue + ", thumData=" + thumData + "]";
    }

    public String getHeadTargetGroupUri() {
        return headTargetGroupUri;
    }

    public void setHeadTargetGroupUri(String headTargetGroupUri) {
        this.headTargetGroupUri = headTargetGroupUri;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePragma() {
        return filePragma;
    }

    public void setFilePragma(String filePragma) {
        this.filePragma = filePragma;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getHeadMessageId() {
        return headMessageId;
    }

    public void setHeadMessageId(String headMessageId) {
        this.headMessageId = headMessageId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getThumbSize() {
        return thumbSize;
    }

    public void setThumbSize(String thumbSize) {
        this.thumbSize = thumbSize;
    }

    public String getThumbTrue() {
        return thumbTrue;
    }

    public void setThumbTrue(String thumbTrue) {
        this.thumbTrue = thumbTrue;
    }

    public String getThumData() {
        return thumData;
    }

    public void setThumData(String thumData) {
        this.thumData = thumData;
    }
}
