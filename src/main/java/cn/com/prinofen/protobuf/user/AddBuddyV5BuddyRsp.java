/*
 * Reports one buddy result as a ProtoEntity: an int status code, a userId string, localName, uri
 * and an int relationStatus, tagged 1 to 5. AddBuddyV5RspArgs gathers a list of these under its
 * own status code, so each entry carries a status of its own.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AddBuddyV5BuddyRsp extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * userId is a String here, while AddToBlackListResult, BlackListInfo and ContactListInfo hold
     * userId as an int.
     */
    @ProtoMember(2)
    private String userId;
    @ProtoMember(3)
    private String localName;
    @ProtoMember(4)
    private String uri;
    @ProtoMember(5)
    private int relationStatus;

    public String toString() {
        return "AddBuddyV5BuddyRsp [statusCode=" + statusCode + ", userId=" + userId + ", localName="
                + localName + ", uri=" + uri + ", relationStatus=" + relationStatus + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }
}
