package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * Carries an invitation's group name and URI plus two int member counts as a ProtoEntity with
 * plain accessors and a toString listing all four.
 */
public class BNDGInviteJoinGroupReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String inviteGroupName;
    @ProtoMember(2)
    private String inviteGroupUri;
    /**
     * Both counts are primitive ints that default to 0 and are stored as given, with no check that
     * the current count stays within the limit or that either is non-negative.
     */
    @ProtoMember(3)
    private int inviteGroupCurrentMemberCount;
    @ProtoMember(4)
    private int inviteGroupLimitMemberCount;

    /**
     * A fresh instance prints inviteGroupName=null, inviteGroupUri=null,
     * inviteGroupCurrentMemberCount=0, inviteGroupLimitMemberCount=0, since strings default to
     * null and ints to 0.
     */
    public String toString() {
        return "BNDGInviteJoinGroupReqArgs [inviteGroupName=" + inviteGroupName + ", inviteGroupUri="
                + inviteGroupUri + ", inviteGroupCurrentMemberCount=" + inviteGroupCurrentMemberCount
                + ", inviteGroupLimitMemberCount=" + inviteGroupLimitMemberCount + "]";
    }

    public String getInviteGroupName() {
        return inviteGroupName;
    }

    public void setInviteGroupName(String inviteGroupName) {
        this.inviteGroupName = inviteGroupName;
    }

    public String getInviteGroupUri() {
        return inviteGroupUri;
    }

    public void setInviteGroupUri(String inviteGroupUri) {
        this.inviteGroupUri = inviteGroupUri;
    }

    public int getInviteGroupCurrentMemberCount() {
        return inviteGroupCurrentMemberCount;
    }

    public void setInviteGroupCurrentMemberCount(int inviteGroupCurrentMemberCount) {
        this.inviteGroupCurrentMemberCount = inviteGroupCurrentMemberCount;
    }

    public int getInviteGroupLimitMemberCount() {
        return inviteGroupLimitMemberCount;
    }

    public void setInviteGroupLimitMemberCount(int inviteGroupLimitMemberCount) {
        this.inviteGroupLimitMemberCount = inviteGroupLimitMemberCount;
    }
}
