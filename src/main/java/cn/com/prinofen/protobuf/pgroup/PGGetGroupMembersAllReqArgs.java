/*
 * Request naming a group by uri string, plus a member-list version pair, a nextUserid and a count,
 * numbered 1 to 5. Every field except the uri is an int, and none is checked before storing.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGetGroupMembersAllReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;
    /**
     * These two ints match memberlistMajorVersion and memberlistMinorVersion in
     * PGGetGroupInfoDataRspArgs and PGGetGroupMembersAllRspArgs by name and type, so they can be
     * copied over as they are.
     */
    @ProtoMember(2)
    private int memberlistMajorVersion;
    @ProtoMember(3)
    private int memberlistMinorVersion;
    /**
     * PGGetGroupMembersAllRspArgs has an int nextUserid of the same name at ProtoMember 2, while
     * here it sits at 4. It reads 0 when unset.
     */
    @ProtoMember(4)
    private int nextUserid;
    @ProtoMember(5)
    private int count;

    public String toString() {
        return "PGGetGroupMembersAllReqArgs [groupUri=" + groupUri + ", memberlistMajorVersion="
                + memberlistMajorVersion + ", memberlistMinorVersion=" + memberlistMinorVersion
                + ", nextUserid=" + nextUserid + ", count=" + count + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public int getMemberlistMajorVersion() {
        return memberlistMajorVersion;
    }

    public void setMemberlistMajorVersion(int memberlistMajorVersion) {
        this.memberlistMajorVersion = memberlistMajorVersion;
    }

    public int getMemberlistMinorVersion() {
        return memberlistMinorVersion;
    }

    public void setMemberlistMinorVersion(int memberlistMinorVersion) {
        this.memberlistMinorVersion = memberlistMinorVersion;
    }

    public int getNextUserid() {
        return nextUserid;
    }

    public void setNextUserid(int nextUserid) {
        this.nextUserid = nextUserid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
