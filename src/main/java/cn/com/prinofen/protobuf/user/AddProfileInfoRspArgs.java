/*
 * Pairs an int status code with a Personal object, tagged 1 and 2 on a ProtoEntity. The Personal
 * reference is stored and returned as given, and toString prints it through Personal's own
 * toString, or as null when unset.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import cn.com.prinofen.protobuf.receiver.Personal;

public class AddProfileInfoRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private Personal personal;

    public String toString() {
        return "AddProfileInfoRspArgs [statusCode=" + statusCode + ", personal=" + personal + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Personal getPersonal() {
        return personal;
    }

    public void setPersonal(Personal personal) {
        this.personal = personal;
    }
}
