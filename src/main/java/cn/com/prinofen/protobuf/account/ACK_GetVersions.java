/*
 * A protobuf body holding a status code and seven long version numbers: blackList, contactGroup,
 * contactListInfo, dgGroupListInfo, pgGroupListInfo, profileInfo and publicPlatformList.
 * @ProtoMember binds each field to a fixed field number, and plain getters and setters read and
 * write the fields directly. toString prints all eight fields.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ACK_GetVersions extends ProtoEntity {
    /**
     * Field numbers 1 to 8 identify each value on the wire; renumbering or reusing one makes
     * packets encoded with the old numbers decode into another field.
     */
    @ProtoMember(1)
    private int statusCode;
    /**
     * The versions are 64-bit longs, so values above Integer.MAX_VALUE keep their full value.
     */
    @ProtoMember(2)
    private long blackListVersion;
    @ProtoMember(3)
    private long contactGroupVersion;
    @ProtoMember(4)
    private long contactListInfoVersion;
    @ProtoMember(5)
    private long dgGroupListInfoVersion;
    @ProtoMember(6)
    private long pgGroupListInfoVersion;
    @ProtoMember(7)
    private long profileInfoVersion;
    @ProtoMember(8)
    private long publicPlatformListVersion;

    public String toString() {
        return "ACK_GetVersions [statusCode=" + statusCode + ", blackListVersion=" + blackListVersion
                + ", contactGroupVersion=" + contactGroupVersion + ", contactListInfoVersion="
                + contactListInfoVersion + ", dgGroupListInfoVersion=" + dgGroupListInfoVersion
                + ", pgGroupListInfoVersion=" + pgGroupListInfoVersion + ", profileInfoVersion="
                + profileInfoVersion + ", publicPlatformListVersion=" + publicPlatformListVersion + "]";
    }

    /**
     * statusCode is the only int field; a new instance holds 0 here and in every version field
     * until a setter or the decoder writes a value.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getBlackListVersion() {
        return blackListVersion;
    }

    public void setBlackListVersion(long blackListVersion) {
        this.blackListVersion = blackListVersion;
    }

    public long getContactGroupVersion() {
        return contactGroupVersion;
    }

    public void setContactGroupVersion(long contactGroupVersion) {
        this.contactGroupVersion = contactGroupVersion;
    }

    public long getContactListInfoVersion() {
        return contactListInfoVersion;
    }

    public void setContactListInfoVersion(long contactListInfoVersion) {
        this.contactListInfoVersion = contactListInfoVersion;
    }

    public long getDgGroupListInfoVersion() {
        return dgGroupListInfoVersion;
    }

    public void setDgGroupListInfoVersion(long dgGroupListInfoVersion) {
        this.dgGroupListInfoVersion = dgGroupListInfoVersion;
    }

    public long getPgGroupListInfoVersion() {
        return pgGroupListInfoVersion;
    }

    public void setPgGroupListInfoVersion(long pgGroupListInfoVersion) {
        this.pgGroupListInfoVersion = pgGroupListInfoVersion;
    }

    public long getProfileInfoVersion() {
        return profileInfoVersion;
    }

    public void setProfileInfoVersion(long profileInfoVersion) {
        this.profileInfoVersion = profileInfoVersion;
    }

    public long getPublicPlatformListVersion() {
        return publicPlatformListVersion;
    }

    public void setPublicPlatformListVersion(long publicPlatformListVersion) {
        this.publicPlatformListVersion = publicPlatformListVersion;
    }
}
