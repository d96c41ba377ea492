/*
 * Carries a user's URI, nickname and note as three strings in a ProtoEntity, with plain accessors
 * and a toString listing them in member-number order.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNPGApplyGroupV5GroupUser extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    @ProtoMember(2)
    private String nickname;
    /**
     * Free text stored exactly as passed to the setter, including null or an empty string.
     */
    @ProtoMember(3)
    private String note;

    public String toString() {
        return "BNPGApplyGroupV5GroupUser [uri=" + uri + ", nickname=" + nickname + ", note=" + note + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
