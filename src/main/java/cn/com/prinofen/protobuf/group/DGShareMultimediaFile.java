package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGShareMultimediaFile extends ProtoEntity {
    @ProtoMember(1)
    private String fileBitrate;
    @ProtoMember(2)
    private String fileId;
    @ProtoMember(3)
    private String fileName;
    @ProtoMember(4)
    private String filePragma;
    /**
     * Stored as given; the class defines no set of result values.
     */
    @ProtoMember(5)
    private String fileResult;
    @ProtoMember(6)
    private String fileSize;
    @ProtoMember(7)
    private String fileTime;
    @ProtoMember(8)
    private String fileUrl;

    /**
     * Prints all eight fields in tag order, and unset ones appear as null, as in "fileTime=null".
     */
    public String toString() {
        return "DGShareMultimediaFile [fileBitrate=" + fileBitrate + ", fileId=" + fileId + ", fileName="
                + fileName + ", filePragma=" + filePragma + ", fileResult=" + fileResult + ", fileSize="
                + fileSize + ", fileTime=" + fileTime + ", fileUrl=" + fileUrl + "]";
    }

    public String getFileBitrate() {
        return fileBitrate;
    }

    public void setFileBitrate(String fileBitrate) {
        this.fileBitrate = fileBitrate;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePragma() {
        return filePragma;
    }

    public void setFilePragma(String filePragma) {
        this.filePragma = filePragma;
    }

    public String getFileResult() {
        return fileResult;
    }

    public void setFileResult(String fileResult) {
        this.fileResult = fileResult;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
