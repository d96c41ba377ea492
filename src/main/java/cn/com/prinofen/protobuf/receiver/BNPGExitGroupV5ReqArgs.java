/*
 * Carries four strings, the group URI and the exiting member's URI, user id and nickname, as a
 * ProtoEntity with plain accessors and a toString listing them in member-number order.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNPGExitGroupV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    @ProtoMember(2)
    private String groupExitMemberUri;
    /**
     * The user id is a String here, so any text is accepted, unlike the int userId in
     * BNPGDeleteMemberV5Member.
     */
    @ProtoMember(3)
    private String groupExitUserId;
    @ProtoMember(4)
    private String groupExitMemberNickname;

    /**
     * A fresh instance prints null for every field, e.g. groupUri=null, groupExitMemberUri=null.
     */
    public String toString() {
        return "BNPGExitGroupV5ReqArgs [groupUri=" + groupUri + ", groupExitMemberUri=" + groupExitMemberUri
                + ", groupExitUserId=" + groupExitUserId + ", groupExitMemberNickname="
                + groupExitMemberNickname + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public String getGroupExitMemberUri() {
        return groupExitMemberUri;
    }

    public void setGroupExitMemberUri(String groupExitMemberUri) {
        this.groupExitMemberUri = groupExitMemberUri;
    }

    public String getGroupExitUserId() {
        return groupExitUserId;
    }

    public void setGroupExitUserId(String groupExitUserId) {
        this.groupExitUserId = groupExitUserId;
    }

    public String getGroupExitMemberNickname() {
        return groupExitMemberNickname;
    }

    public void setGroupExitMemberNickname(String groupExitMemberNickname) {
        this.groupExitMemberNickname = groupExitMemberNickname;
    }
}
