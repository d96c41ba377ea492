/*
 * Carries a status code, a relation status, a user id, a name and a contacts version, tagged with
 * ProtoMember numbers 1 to 5.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ContactRequestV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private int relationStatus;
    @ProtoMember(3)
    private int userId;
    @ProtoMember(4)
    private String locaName;
    /**
     * contactsVersion is the only long here while the other numbers are int, so a version above
     * 2147483647 still fits in this field.
     */
    @ProtoMember(5)
    private long contactsVersion;

    /**
     * Prints every field in tag order, and an unset locaName shows as null.
     */
    public String toString() {
        return "ContactRequestV5RspArgs [statusCode=" + statusCode + ", relationStatus=" + relationStatus
                + ", userId=" + userId + ", locaName=" + locaName + ", contactsVersion=" + contactsVersion
                + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLocaName() {
        return locaName;
    }

    public void setLocaName(String locaName) {
        this.locaName = locaName;
    }

    public long getContactsVersion() {
        return contactsVersion;
    }

    public void setContactsVersion(long contactsVersion) {
        this.contactsVersion = contactsVersion;
    }
}
