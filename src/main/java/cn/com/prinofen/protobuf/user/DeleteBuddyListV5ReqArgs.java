/*
 * Holds the int id of a buddy list under ProtoMember 1; a fresh object prints
 * DeleteBuddyListV5ReqArgs [id=0].
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DeleteBuddyListV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int id;

    public String toString() {
        return "DeleteBuddyListV5ReqArgs [id=" + id + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
