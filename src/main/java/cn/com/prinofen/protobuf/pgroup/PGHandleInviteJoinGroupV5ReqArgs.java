/*
 * Carries the fields of a request about a group join invitation: five strings, each marked with
 * @ProtoMember numbers 1 to 5. Each has a plain getter and setter that store or return the value
 * with no checks. toString lists all five in declaration order.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGHandleInviteJoinGroupV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    @ProtoMember(2)
    private String inviteeNickname;
    @ProtoMember(3)
    private String inviterNickname;
    @ProtoMember(4)
    private String inviterUri;
    /**
     * action is a free string, and nothing here limits what values it may take.
     */
    @ProtoMember(5)
    private String action;

    /**
     * A field that was never set prints as null, because string concatenation turns a null
     * reference into that text. The output keeps the field order 1 to 5.
     */
    public String toString() {
        return "PGHandleInviteJoinGroupV5ReqArgs [groupUri=" + groupUri + ", inviteeNickname="
                + inviteeNickname + ", inviterNickname=" + inviterNickname + ", inviterUri=" + inviterUri
                + ", action=" + action + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public String getInviteeNickname() {
        return inviteeNickname;
    }

    public void setInviteeNickname(String inviteeNickname) {
        this.inviteeNickname = inviteeNickname;
    }

    public String getInviterNickname() {
        return inviterNickname;
    }

    public void setInviterNickname(String inviterNickname) {
        this.inviterNickname = inviterNickname;
    }

    public String getInviterUri() {
        return inviterUri;
    }

    public void setInviterUri(String inviterUri) {
        this.inviterUri = inviterUri;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
