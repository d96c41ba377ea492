/*
 * Describes a shared file by three strings, url, filename and filesize, numbered 1 to 3, with
 * accessors and a toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGShareContentFile extends ProtoEntity {
    @ProtoMember(1)
    private String url;
    @ProtoMember(2)
    private String filename;
    /**
     * filesize is a String, so it must be parsed before any arithmetic; a null or non-numeric
     * value passes through this class unchanged.
     */
    @ProtoMember(3)
    private String filesize;

    public String toString() {
        return "PGShareContentFile [url=" + url + ", filename=" + filename + ", filesize=" + filesize + "]";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }
}
