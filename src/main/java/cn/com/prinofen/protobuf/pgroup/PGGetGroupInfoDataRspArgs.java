/*
 * Response with thirteen fields numbered 1 to 13: a status code, several int flags and counts,
 * group text fields and a member-list version pair. memberlistMajorVersion and
 * memberlistMinorVersion have the same names and int types as in PGGetGroupMembersAllReqArgs and
 * PGGetGroupMembersAllRspArgs, so a caller can pass them across directly. The accessors only store
 * and return values, and nothing here validates or derives anything.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGetGroupInfoDataRspArgs extends ProtoEntity {
    /**
     * statusCode reads 0 when unset, so a 0 here cannot be told apart from a value that was never
     * filled in.
     */
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private int identity;
    @ProtoMember(3)
    private String name;
    @ProtoMember(4)
    private String uri;
    /**
     * The field is spelled bulletion here, with accessors getBulletion and setBulletion, while
     * PGCreateGroupReqArgs and PGGroupInfoListRsp use bulletin. Code that copies between these
     * classes has to map the names by hand.
     */
    @ProtoMember(5)
    private String bulletion;
    @ProtoMember(6)
    private int groupType;
    /**
     * The field is named msgRecvPolicy here but msgReceivePolicy in PGGroupInfoListRsp. Both are
     * plain ints.
     */
    @ProtoMember(7)
    private int msgRecvPolicy;
    @ProtoMember(8)
    private String category;
    @ProtoMember(9)
    private String introduce;
    /**
     * A plain int, and nothing in this class ties it to the size of any member list.
     */
    @ProtoMember(10)
    private int currentMemberCount;
    @ProtoMember(11)
    private String groupnickname;
    /**
     * Major and minor are kept as two separate ints rather than one combined value, and both read
     * 0 before being set.
     */
    @ProtoMember(12)
    private int memberlistMajorVersion;
    @ProtoMember(13)
    private int memberlistMinorVersion;

    /**
     * toString lists all thirteen fields in declaration order, so a fresh instance prints
     * statusCode=0, identity=0, name=null and so on.
     */
    public String toString() {
        return "PGGetGroupInfoDataRspArgs [statusCode=" + statusCode + ", identity=" + identity + ", name="
                + name + ", uri=" + uri + ", bulletion=" + bulletion + ", groupType=" + groupType
                + ", msgRecvPolicy=" + msgRecvPolicy + ", category=" + category + ", introduce=" + introduce
                + ", currentMemberCount=" + currentMemberCount + ", groupnickname=" + groupnickname
                + ", memberlistMajorVersion=" + memberlistMajorVersion + ", memberlistMinorVersion="
                + memberlistMinorVersion + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getBulletion() {
        return bulletion;
    }

    public void setBulletion(String bulletion) {
        this.bulletion = bulletion;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getMsgRecvPolicy() {
        return msgRecvPolicy;
    }

    public void setMsgRecvPolicy(int msgRecvPolicy) {
        this.msgRecvPolicy = msgRecvPolicy;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getCurrentMemberCount() {
        return currentMemberCount;
    }

    public void setCurrentMemberCount(int currentMemberCount) {
        this.currentMemberCount = currentMemberCount;
    }

    public String getGroupnickname() {
        return groupnickname;
    }

    public void setGroupnickname(String groupnickname) {
        this.groupnickname = groupnickname;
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
}
