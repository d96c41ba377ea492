/*
 * Carries an int approval result and four strings naming the group, the approver's URI and
 * nickname, and a note, as a ProtoEntity. Accessors store and return values unchanged, and
 * toString lists all five fields in member-number order.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNPGApproveResultReqArgs extends ProtoEntity {
    /**
     * Primitive int, so an unset result reads as 0 and cannot be told apart from a result that was
     * explicitly set to 0.
     */
    @ProtoMember(1)
    private int authorizeApproveResult;
    @ProtoMember(2)
    private String authorizeGroupUri;
    /**
     * The approver is identified by URI here, with the nickname carried separately in member 4.
     */
    @ProtoMember(3)
    private String authorizeApproverUri;
    @ProtoMember(4)
    private String authorizeApproverNickname;
    @ProtoMember(5)
    private String authorizeApproveNote;

    /**
     * A fresh instance prints authorizeApproveResult=0 followed by null for each of the four
     * strings.
     */
    public String toString() {
        return "BNPGApproveResultReqArgs [authorizeApproveResult=" + authorizeApproveResult
                + ", authorizeGroupUri=" + authorizeGroupUri + ", authorizeApproverUri="
                + authorizeApproverUri + ", authorizeApproverNickname=" + authorizeApproverNickname
                + ", authorizeApproveNote=" + authorizeApproveNote + "]";
    }

    public int getAuthorizeApproveResult() {
        return authorizeApproveResult;
    }

    public void setAuthorizeApproveResult(int authorizeApproveResult) {
        this.authorizeApproveResult = authorizeApproveResult;
    }

    public String getAuthorizeGroupUri() {
        return authorizeGroupUri;
    }

    public void setAuthorizeGroupUri(String authorizeGroupUri) {
        this.authorizeGroupUri = authorizeGroupUri;
    }

    public String getAuthorizeApproverUri() {
        return authorizeApproverUri;
    }

    public void setAuthorizeApproverUri(String authorizeApproverUri) {
        this.authorizeApproverUri = authorizeApproverUri;
    }

    public String getAuthorizeApproverNickname() {
        return authorizeApproverNickname;
    }

    public void setAuthorizeApproverNickname(String authorizeApproverNickname) {
        this.authorizeApproverNickname = authorizeApproverNickname;
    }

    public String getAuthorizeApproveNote() {
        return authorizeApproveNote;
    }

    public void setAuthorizeApproveNote(String authorizeApproveNote) {
        this.authorizeApproveNote = authorizeApproveNote;
    }
}
