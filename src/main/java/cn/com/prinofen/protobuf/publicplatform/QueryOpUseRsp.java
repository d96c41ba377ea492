/*
 * Pairs an int status code (member 1) with a list of QueryInfo results (member 2). The list is
 * null until set and is returned by reference, not copied.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class QueryOpUseRsp extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<QueryInfo> result;

    public String toString() {
        return "QueryOpUseRsp [statusCode=" + statusCode + ", result=" + result + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Callers should check for null before iterating. An empty list and an unset list are
     * different states in this object.
     */
    public List<QueryInfo> getResult() {
        return result;
    }

    public void setResult(List<QueryInfo> result) {
        this.result = result;
    }
}
