/*
 * Carries four strings, the invited group's URI and name and the inviter's nickname and URI, as a
 * ProtoEntity. Accessors store and return values unchanged, and toString lists them in
 * member-number order.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNPGInviteJoinGroupV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String inviteGroupUri;
    @ProtoMember(2)
    private String inviteGroupName;
    /**
     * The inviter's nickname comes at member 3, ahead of the inviter's URI at member 4.
     */
    @ProtoMember(3)
    private String inviteInviterNickname;
    @ProtoMember(4)
    private String inviteInviterUri;

    /**
     * A fresh instance prints null for all four fields, e.g. inviteGroupUri=null,
     * inviteInviterUri=null.
     */
    public String toString() {
        return "BNPGInviteJoinGroupV5ReqArgs [inviteGroupUri=" + inviteGroupUri + ", inviteGroupName="
                + inviteGroupName + ", inviteInviterNickname=" + inviteInviterNickname + ", inviteInviterUri="
                + inviteInviterUri + "]";
    }

    public String getInviteGroupUri() {
        return inviteGroupUri;
    }

    public void setInviteGroupUri(String inviteGroupUri) {
        this.inviteGroupUri = inviteGroupUri;
    }

    public String getInviteGroupName() {
        return inviteGroupName;
    }

    public void setInviteGroupName(String inviteGroupName) {
        this.inviteGroupName = inviteGroupName;
    }

    public String getInviteInviterNickname() {
        return inviteInviterNickname;
    }

    public void setInviteInviterNickname(String inviteInviterNickname) {
        this.inviteInviterNickname = inviteInviterNickname;
    }

    public String getInviteInviterUri() {
        return inviteInviterUri;
    }

    public void setInviteInviterUri(String inviteInviterUri) {
        this.inviteInviterUri = inviteInviterUri;
    }
}
