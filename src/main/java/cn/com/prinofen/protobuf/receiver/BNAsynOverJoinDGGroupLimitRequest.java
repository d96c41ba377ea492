/*
 * Holds four String protobuf members: invterNickname (1), name (2), inviteeUri (3) and uri (4).
 * Each stays null until set, accessors pass values through unchanged, and toString prints all
 * four.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNAsynOverJoinDGGroupLimitRequest extends ProtoEntity {
    /**
     * The field name is spelled invterNickname, so its accessors are getInvterNickname and
     * setInvterNickname. Any caller must use this exact spelling.
     */
    @ProtoMember(1)
    private String invterNickname;
    @ProtoMember(2)
    private String name;
    /**
     * inviteeUri (member 3) and uri (member 4) are separate Strings. Setting one leaves the other
     * untouched.
     */
    @ProtoMember(3)
    private String inviteeUri;
    @ProtoMember(4)
    private String uri;

    public String toString() {
        return "BNAsynOverJoinDGGroupLimitRequest [invterNickname=" + invterNickname + ", name=" + name
                + ", inviteeUri=" + inviteeUri + ", uri=" + uri + "]";
    }

    public String getInvterNickname() {
        return invterNickname;
    }

    public void setInvterNickname(String invterNickname) {
        this.invterNickname = invterNickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInviteeUri() {
        return inviteeUri;
    }

    public void setInviteeUri(String inviteeUri) {
        this.inviteeUri = inviteeUri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
