/*
 * Request arguments carrying a list of integer ids as member 1; the list is stored and returned by
 * reference, so later changes by the caller show through.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class RemoveFromBlacklistV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<Integer> id;

    public String toString() {
        return "RemoveFromBlacklistV5ReqArgs [id=" + id + "]";
    }

    public List<Integer> getId() {
        return id;
    }

    public void setId(List<Integer> id) {
        this.id = id;
    }
}
