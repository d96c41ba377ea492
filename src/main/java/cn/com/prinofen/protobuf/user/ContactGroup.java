package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ContactGroup extends ProtoEntity {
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

    /**
     * Groups are the same group when their ids are equal (the contact group update looks group 0 up by id).
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ContactGroup && ((ContactGroup) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
