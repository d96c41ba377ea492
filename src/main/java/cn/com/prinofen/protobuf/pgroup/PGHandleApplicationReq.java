/*
 * One entry of the authorizes list in PGHandleApplicationV5ReqArgs. It holds a group uri, an
 * applicant uri, an int approveAdvice and a note, numbered 1 to 4.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGHandleApplicationReq extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    /**
     * groupUri and applyUserUri have the same names and String types as the fields of
     * PGHandleApplicationV5RspArgs.Authorize.
     */
    @ProtoMember(2)
    private String applyUserUri;
    /**
     * approveAdvice is a plain int with no range check. When unset it reads 0, which is stored and
     * printed like any other value.
     */
    @ProtoMember(3)
    private int approveAdvice;
    @ProtoMember(4)
    private String note;

    public String toString() {
        return "PGHandleApplicationReq [groupUri=" + groupUri + ", applyUserUri=" + applyUserUri
                + ", approveAdvice=" + approveAdvice + ", note=" + note + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public String getApplyUserUri() {
        return applyUserUri;
    }

    public void setApplyUserUri(String applyUserUri) {
        this.applyUserUri = applyUserUri;
    }

    public int getApproveAdvice() {
        return approveAdvice;
    }

    public void setApproveAdvice(int approveAdvice) {
        this.approveAdvice = approveAdvice;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
