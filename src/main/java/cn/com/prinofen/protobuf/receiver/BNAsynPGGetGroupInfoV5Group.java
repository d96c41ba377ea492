/*
 * Flat record of nineteen protobuf members numbered 1 to 19. Sixteen are Strings, two are ints
 * (currentMemberCount, limitMemberCount) and one is a long (attributesVersion). Each getter and
 * setter reads or writes one field directly with no checks, so unset Strings are null and unset
 * numbers are 0. toString prints every field in member order. Two fields are themselves named like
 * accessors, which gives their real accessors doubled prefixes.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNAsynPGGetGroupInfoV5Group extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    @ProtoMember(2)
    private String name;
    @ProtoMember(3)
    private String bulletin;
    @ProtoMember(4)
    private String category;
    /**
     * createTime and destroyTime (member 7) are stored as text. Nothing here parses them or checks
     * that one comes before the other.
     */
    @ProtoMember(5)
    private String createTime;
    /**
     * currentMemberCount and limitMemberCount (member 14) are independent ints. This class never
     * checks that the current count stays at or below the limit, so, for example, 60 against a
     * limit of 50 is stored as is.
     */
    @ProtoMember(6)
    private int currentMemberCount;
    @ProtoMember(7)
    private String destroyTime;
    /**
     * enableMemberInvited is text, not a boolean, so callers compare it as a String and must
     * handle null.
     */
    @ProtoMember(8)
    private String enableMemberInvited;
    /**
     * This field is named getGroupPortraitHds, so its getter is getGetGroupPortraitHds and its
     * setter is setGetGroupPortraitHds. Do not confuse these with getGroupRank, which reads
     * groupRank.
     */
    @ProtoMember(9)
    private String getGroupPortraitHds;
    /**
     * groupRank and maxRank (member 15) are Strings. If they hold digits, string comparison puts
     * "10" before "9", so parse them before comparing numerically.
     */
    @ProtoMember(10)
    private String groupRank;
    @ProtoMember(11)
    private String groupType;
    @ProtoMember(12)
    private String introduce;
    @ProtoMember(13)
    private String joinApprovedType;
    @ProtoMember(14)
    private int limitMemberCount;
    @ProtoMember(15)
    private String maxRank;
    @ProtoMember(16)
    private String portraitCrc;
    /**
     * searchable is kept as text rather than a boolean, so it may be null or hold any string.
     */
    @ProtoMember(17)
    private String searchable;
    /**
     * This field is named setGroupPortraitHds, so its accessors are getSetGroupPortraitHds and
     * setSetGroupPortraitHds. It is a separate member (18) from getGroupPortraitHds (member 9).
     */
    @ProtoMember(18)
    private String setGroupPortraitHds;
    /**
     * attributesVersion is a long and member 19, the highest number in this class. A new field
     * needs a number not already used here.
     */
    @ProtoMember(19)
    private long attributesVersion;

    /**
     * Builds one long line from all nineteen fields. Unset Strings show as "null" and unset
     * numbers as 0, for example "currentMemberCount=0".
     */
    public String toString() {
        return "BNAsynPGGetGroupInfoV5Group [uri=" + uri + ", name=" + name + ", bulletin=" + bulletin
                + ", category=" + category + ", createTime=" + createTime + ", currentMemberCount="
                + currentMemberCount + ", destroyTime=" + destroyTime + ", enableMemberInvited="
                + enableMemberInvited + ", getGroupPortraitHds=" + getGroupPortraitHds + ", groupRank="
                + groupRank + ", groupType=" + groupType + ", introduce=" + introduce + ", joinApprovedType="
                + joinApprovedType + ", limitMemberCount=" + limitMemberCount + ", maxRank=" + maxRank
                + ", portraitCrc=" + portraitCrc + ", searchable=" + searchable + ", setGroupPortraitHds="
                + setGroupPortraitHds + ", attributesVersion=" + attributesVersion + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCurrentMemberCount() {
        return currentMemberCount;
    }

    public void setCurrentMemberCount(int currentMemberCount) {
        this.currentMemberCount = currentMemberCount;
    }

    public String getDestroyTime() {
        return destroyTime;
    }

    public void setDestroyTime(String destroyTime) {
        this.destroyTime = destroyTime;
    }

    public String getEnableMemberInvited() {
        return enableMemberInvited;
    }

    public void setEnableMemberInvited(String enableMemberInvited) {
        this.enableMemberInvited = enableMemberInvited;
    }

    /**
     * This is the getter for the getGroupPortraitHds field. The doubled prefix comes from the
     * field's own name.
     */
    public String getGetGroupPortraitHds() {
        return getGroupPortraitHds;
    }

    public void setGetGroupPortraitHds(String getGroupPortraitHds) {
        this.getGroupPortraitHds = getGroupPortraitHds;
    }

    /**
     * This plain getter reads groupRank. It is not related to the getGroupPortraitHds field.
     */
    public String getGroupRank() {
        return groupRank;
    }

    public void setGroupRank(String groupRank) {
        this.groupRank = groupRank;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getJoinApprovedType() {
        return joinApprovedType;
    }

    public void setJoinApprovedType(String joinApprovedType) {
        this.joinApprovedType = joinApprovedType;
    }

    public int getLimitMemberCount() {
        return limitMemberCount;
    }

    public void setLimitMemberCount(int limitMemberCount) {
        this.limitMemberCount = limitMemberCount;
    }

    public String getMaxRank() {
        return maxRank;
    }

    public void setMaxRank(String maxRank) {
        this.maxRank = maxRank;
    }

    public String getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(String portraitCrc) {
        this.portraitCrc = portraitCrc;
    }

    public String getSearchable() {
        return searchable;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    public String getSetGroupPortraitHds() {
        return setGroupPortraitHds;
    }

    /**
     * This is the setter for the setGroupPortraitHds field. The doubled prefix comes from the
     * field's own name.
     */
    public void setSetGroupPortraitHds(String setGroupPortraitHds) {
        this.setGroupPortraitHds = setGroupPortraitHds;
    }

    public long getAttributesVersion() {
        return attributesVersion;
    }

    public void setAttributesVersion(long attributesVersion) {
        this.attributesVersion = attributesVersion;
    }
}
