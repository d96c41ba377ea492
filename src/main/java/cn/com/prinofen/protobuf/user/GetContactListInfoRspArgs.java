/*
 * Carries a status code, a list of ContactListInfo entries, two int flags named populationFlag and
 * unPullFlag, and a long version, tagged 1 to 5.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class GetContactListInfoRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<ContactListInfo> contactInfos;
    /**
     * populationFlag and unPullFlag are ints, not booleans, so any int can be stored in them; both
     * read 0 until set.
     */
    @ProtoMember(3)
    private int populationFlag;
    /**
     * The version here is named contactInfoVersion, while the field in GetContactListInfoReqArgs
     * is contactListInfoVersion. Both are long, so a value passes between them unchanged.
     */
    @ProtoMember(4)
    private long contactInfoVersion;
    @ProtoMember(5)
    private int unPullFlag;

    /**
     * Prints the fields in tag order; with no entries set, the list part shows contactInfos=null.
     */
    public String toString() {
        return "GetContactListInfoRspArgs [statusCode=" + statusCode + ", contactInfos=" + contactInfos
                + ", populationFlag=" + populationFlag + ", contactInfoVersion=" + contactInfoVersion
                + ", unPullFlag=" + unPullFlag + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<ContactListInfo> getContactInfos() {
        return contactInfos;
    }

    public void setContactInfos(List<ContactListInfo> contactInfos) {
        this.contactInfos = contactInfos;
    }

    public int getPopulationFlag() {
        return populationFlag;
    }

    public void setPopulationFlag(int populationFlag) {
        this.populationFlag = populationFlag;
    }

    public long getContactInfoVersion() {
        return contactInfoVersion;
    }

    public void setContactInfoVersion(long contactInfoVersion) {
        this.contactInfoVersion = contactInfoVersion;
    }

    public int getUnPullFlag() {
        return unPullFlag;
    }

    public void setUnPullFlag(int unPullFlag) {
        this.unPullFlag = unPullFlag;
    }
}
