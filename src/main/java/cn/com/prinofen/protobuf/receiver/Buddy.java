/*
 * Pairs a portraitCrc string (member 1) with an int userId (member 2), exposing both through
 * getters, setters and toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Buddy extends ProtoEntity {
    /**
     * portraitCrc is held as text; this class does no checksum arithmetic on it.
     */
    @ProtoMember(1)
    private String portraitCrc;
    @ProtoMember(2)
    private int userId;

    public String toString() {
        return "Buddy [portraitCrc=" + portraitCrc + ", userId=" + userId + "]";
    }

    public String getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(String portraitCrc) {
        this.portraitCrc = portraitCrc;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
