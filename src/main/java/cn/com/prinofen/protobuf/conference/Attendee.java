/*
 * Holds two strings, address under tag 1 and role under tag 2, as a ProtoEntity message with plain
 * getters and setters.
 */
package cn.com.prinofen.protobuf.conference;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Attendee extends ProtoEntity {
    @ProtoMember(1)
    private String address;
    /**
     * Free text; no set of allowed roles is checked here.
     */
    @ProtoMember(2)
    private String role;

    public String toString() {
        return "Attendee [address=" + address + ", role=" + role + "]";
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
