/*
 * Holds eight values numbered 1 to 8 by @ProtoMember: seven strings and a boxed userId.
 * SendOfflineV5ReqArgs nests one of these as imageInfo. Each setter stores its argument unchanged
 * and each getter returns it.
 */
package cn.com.prinofen.protobuf.multimedia;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class MMSendImageNotifArgs extends ProtoEntity {
    @ProtoMember(1)
    private String fileName;
    /**
     * A String, not a number, so no arithmetic or range check is done on it here. The caller gets
     * back exactly the text it was set with.
     */
    @ProtoMember(2)
    private String fileSize;
    @ProtoMember(3)
    private String actionType;
    @ProtoMember(4)
    private String transmitType;
    @ProtoMember(5)
    private String previewImage;
    @ProtoMember(6)
    private String fileUri;
    /**
     * An Integer, so an unset userId is null rather than 0, matching the boxed userId in
     * SendOfflineV5ReqArgs.
     */
    @ProtoMember(7)
    private Integer userId;
    @ProtoMember(8)
    private String fileType;

    public String toString() {
        return "MMSendImageNotifArgs [fileName=" + fileName + ", fileSize=" + fileSize + ", actionType="
                + actionType + ", transmitType=" + transmitType + ", previewImage=" + previewImage
                + ", fileUri=" + fileUri + ", userId=" + userId + ", fileType=" + fileType + "]";
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getTransmitType() {
        return transmitType;
    }

    public void setTransmitType(String transmitType) {
        this.transmitType = transmitType;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
