/*
 * Holds the reply to a group creation request: an int status code at tag 1 and a group URI string
 * at tag 2. Neither accessor checks its value, so groupUri may be null whatever the status code
 * is.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGCreateGroupRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private String groupUri;

    public String toString() {
        return "DGCreateGroupRspArgs [statusCode=" + statusCode + ", groupUri=" + groupUri + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }
}
