/*
 * Describes the thumbnail part of shared content: a data string, a file name and a thumb string,
 * tagged 1 to 3. The class stores each value as given, with no encoding or decoding of data, and
 * toString prints data in full.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGShareContentThumb extends ProtoEntity {
    @ProtoMember(1)
    private String data;
    @ProtoMember(2)
    private String filename;
    @ProtoMember(3)
    private String thumb;

    public String toString() {
        return "DGShareContentThumb [data=" + data + ", filename=" + filename + ", thumb=" + thumb + "]";
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
