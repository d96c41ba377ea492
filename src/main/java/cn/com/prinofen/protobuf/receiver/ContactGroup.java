/*
 * Holds a contact group's int id and string name as ProtoEntity members 1 and 2, with accessors
 * and a toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ContactGroup extends ProtoEntity {
    /**
     * An unset id reads as 0, which cannot be told apart from a group whose id really is 0.
     */
    @ProtoMember(1)
    private int id;
    @ProtoMember(2)
    private String name;

    public String toString() {
        return "ContactGroup [id=" + id + ", name=" + name + "]";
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
