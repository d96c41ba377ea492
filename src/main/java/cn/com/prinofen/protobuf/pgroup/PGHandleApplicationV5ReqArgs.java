/*
 * Request wrapping a list of PGHandleApplicationReq entries at ProtoMember 1, so several entries
 * travel in one request.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class PGHandleApplicationV5ReqArgs extends ProtoEntity {
    /**
     * When unset the list is null, and the setter keeps the caller's list reference rather than
     * copying it.
     */
    @ProtoMember(1)
    private List<PGHandleApplicationReq> authorizes;

    public String toString() {
        return "PGHandleApplicationV5ReqArgs [authorizes=" + authorizes + "]";
    }

    public List<PGHandleApplicationReq> getAuthorizes() {
        return authorizes;
    }

    public void setAuthorizes(List<PGHandleApplicationReq> authorizes) {
        this.authorizes = authorizes;
    }
}
