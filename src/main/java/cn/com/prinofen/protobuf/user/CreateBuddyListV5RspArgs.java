/*
 * Carries a status code, a numeric id and a name, tagged 1 to 3, with a plain getter and setter
 * for each.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CreateBuddyListV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * id is an int that starts at 0, so through this class alone a reader cannot tell an unset id
     * from an id of 0.
     */
    @ProtoMember(2)
    private int id;
    @ProtoMember(3)
    private String name;

    public String toString() {
        return "CreateBuddyListV5RspArgs [statusCode=" + statusCode + ", id=" + id + ", name=" + name + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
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
