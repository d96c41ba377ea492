/*
 * Groups a PGShareContentThumb and a PGShareContentFile as members 1 and 2 of one ProtoEntity,
 * with accessors and a toString that nests both.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGShareContent extends ProtoEntity {
    @ProtoMember(1)
    private PGShareContentThumb thumb;
    @ProtoMember(2)
    private PGShareContentFile file;

    /**
     * Either part may be null; content with only a file set prints "thumb=null,
     * file=PGShareContentFile [...]".
     */
    public String toString() {
        return "PGShareContent [thumb=" + thumb + ", file=" + file + "]";
    }

    public PGShareContentThumb getThumb() {
        return thumb;
    }

    public void setThumb(PGShareContentThumb thumb) {
        this.thumb = thumb;
    }

    public PGShareContentFile getFile() {
        return file;
    }

    public void setFile(PGShareContentFile file) {
        this.file = file;
    }
}
