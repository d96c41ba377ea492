/*
 * Carries an int status code and a String named base, tagged 1 and 2.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetContactInfoOnLineStatusV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * base is held as one String that this class never parses, and it prints as null when unset.
     */
    @ProtoMember(2)
    private String base;

    public String toString() {
        return "GetContactInfoOnLineStatusV5RspArgs [statusCode=" + statusCode + ", base=" + base + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }
}
