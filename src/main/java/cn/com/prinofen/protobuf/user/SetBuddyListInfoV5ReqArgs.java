/*
 * Request arguments pairing an int id (member 1) with a name string (member 2); id reads 0 and
 * name reads null until set, and toString shows both on one bracketed line.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SetBuddyListInfoV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int id;
    @ProtoMember(2)
    private String name;

    public String toString() {
        return "SetBuddyListInfoV5ReqArgs [id=" + id + ", name=" + name + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
