/*
 * Holds an int statusCode and a pwd string as ProtoEntity members 1 and 2, each with a getter and
 * setter.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetIMSPasswordRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String pwd;

    /**
     * Prints both fields, with pwd shown as stored or as null when unset.
     */
    public String toString() {
        return "GetIMSPasswordRspArgs [statusCode=" + statusCode + ", pwd=" + pwd + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
