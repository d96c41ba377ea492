/*
 * Wraps one String keyword as protobuf member 1. The keyword stays null until set, and no trimming
 * or validation happens here.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class QueryOpUserReq extends ProtoEntity {
    @ProtoMember(1)
    private String keyword;

    public String toString() {
        return "QueryOpUserReq [keyword=" + keyword + "]";
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
