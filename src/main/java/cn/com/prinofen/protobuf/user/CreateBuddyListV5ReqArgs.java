/*
 * Holds one value, the name for a new buddy list, under ProtoMember 1; on a fresh object toString
 * returns CreateBuddyListV5ReqArgs [name=null].
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CreateBuddyListV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String name;

    public String toString() {
        return "CreateBuddyListV5ReqArgs [name=" + name + "]";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
