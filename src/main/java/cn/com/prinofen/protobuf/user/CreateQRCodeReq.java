/*
 * Holds four values for a QR code request: a String id plus three ints named uritype, length and
 * wide, tagged 1 to 4.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CreateQRCodeReq extends ProtoEntity {
    @ProtoMember(1)
    private String id;
    @ProtoMember(2)
    private int uritype;
    /**
     * length and wide are plain ints with no range check, so zero or negative values are stored
     * and returned exactly as given.
     */
    @ProtoMember(3)
    private int length;
    @ProtoMember(4)
    private int wide;

    public String toString() {
        return "CreateQRCodeReq [id=" + id + ", uritype=" + uritype + ", length=" + length + ", wide=" + wide
                + "]";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUritype() {
        return uritype;
    }

    public void setUritype(int uritype) {
        this.uritype = uritype;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getWide() {
        return wide;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }
}
