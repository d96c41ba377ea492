/*
 * Holds one named int value, with name as member 1 and value as member 2, plus accessors and a
 * toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UserInfoQuotaFrequency extends ProtoEntity {
    @ProtoMember(1)
    private String name;
    /**
     * value is a plain int with no range check, so zero or negative numbers are stored as given.
     */
    @ProtoMember(2)
    private int value;

    public String toString() {
        return "UserInfoQuotaFrequency [name=" + name + ", value=" + value + "]";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
