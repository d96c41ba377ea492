/*
 * Groups the two parts of shared content, a DGShareContentThumb at tag 1 and a DGShareContentFile
 * at tag 2, each kept by reference. Either part may be null, and toString then prints "thumb=null"
 * or "file=null".
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGShareContent extends ProtoEntity {
    @ProtoMember(1)
    private DGShareContentThumb thumb;
    @ProtoMember(2)
    private DGShareContentFile file;

    public String toString() {
        return "DGShareContent [thumb=" + thumb + ", file=" + file + "]";
    }

    public DGShareContentThumb getThumb() {
        return thumb;
    }

    public void setThumb(DGShareContentThumb thumb) {
        this.thumb = thumb;
    }

    public DGShareContentFile getFile() {
        return file;
    }

    public void setFile(DGShareContentFile file) {
        this.file = file;
    }
}
