/*
 * Response with an int status code and a list of nested Authorize entries. Each entry holds its
 * own int status code plus the groupUri and applyUserUri strings that PGHandleApplicationReq also
 * carries. The outer statusCode and each entry's statusCode are separate fields, so one can be 0
 * while the others are not.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class PGHandleApplicationV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * When unset the list is null rather than empty, and the setter keeps the caller's list
     * reference.
     */
    @ProtoMember(2)
    private List<Authorize> authorizes;

    public String toString() {
        return "PGHandleApplicationV5RspArgs [statusCode=" + statusCode + ", authorizes=" + authorizes + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<Authorize> getAuthorizes() {
        return authorizes;
    }

    public void setAuthorizes(List<Authorize> authorizes) {
        this.authorizes = authorizes;
    }

    /**
     * Authorize is static nested, so it is created as new PGHandleApplicationV5RspArgs.Authorize()
     * without an outer instance. Its ProtoMember numbers run 1 to 3 on their own, apart from the
     * outer class's numbering.
     */
    public static class Authorize extends ProtoEntity {
        @ProtoMember(1)
        private int statusCode;
        @ProtoMember(2)
        private String groupUri;
        @ProtoMember(3)
        private String applyUserUri;

        public String toString() {
            return "Authorize [statusCode=" + statusCode + ", groupUri=" + groupUri + ", applyUserUri="
                    + applyUserUri + "]";
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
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
    }
}
