/*
 * Describes a group's name, bulletin, category, introduction, attribute version, portrait CRC,
 * search and validation settings, URI and member list as one ProtoEntity. Accessors store and
 * return values unchanged, and toString prints all ten fields in member-number order, with the
 * member list printed through each member's toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNPGPresenceChangedV5Group extends ProtoEntity {
    @ProtoMember(1)
    private String name;
    @ProtoMember(2)
    private String bulletin;
    @ProtoMember(3)
    private String category;
    @ProtoMember(4)
    private String introduce;
    /**
     * Boxed Long, unlike the primitive long versions in other classes here, so it stays null when
     * unset and toString shows groupAttributesVersion=null rather than 0.
     */
    @ProtoMember(5)
    private Long groupAttributesVersion;
    /**
     * Kept as a String; the setter stores it unchanged with no parsing or format check.
     */
    @ProtoMember(6)
    private String portraitCrc;
    /**
     * Primitive ints defaulting to 0, so an unset flag cannot be told apart from an explicit 0;
     * any int is accepted.
     */
    @ProtoMember(7)
    private int enableSearched;
    @ProtoMember(8)
    private int validType;
    /**
     * The group's URI sits at member 9, after the attributes, rather than first as in most other
     * classes in this package.
     */
    @ProtoMember(9)
    private String uri;
    /**
     * Null until set; the getter returns the stored list itself, so edits through it change this
     * object.
     */
    @ProtoMember(10)
    private List<BNPGPresenceChangedV5GroupMember> memberList;

    /**
     * A fresh instance prints name=null through portraitCrc=null, then enableSearched=0,
     * validType=0, uri=null, memberList=null.
     */
    public String toString() {
        return "BNPGPresenceChangedV5Group [name=" + name + ", bulletin=" + bulletin + ", category="
                + category + ", introduce=" + introduce + ", groupAttributesVersion=" + groupAttributesVersion
                + ", portraitCrc=" + portraitCrc + ", enableSearched=" + enableSearched + ", validType="
                + validType + ", uri=" + uri + ", memberList=" + memberList + "]";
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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public Long getGroupAttributesVersion() {
        return groupAttributesVersion;
    }

    public void setGroupAttributesVersion(Long groupAttributesVersion) {
        this.groupAttributesVersion = groupAttributesVersion;
    }

    public String getPortraitCrc() {
        return portraitCrc;
    }

    public void setPortraitCrc(String portraitCrc) {
        this.portraitCrc = portraitCrc;
    }

    public int getEnableSearched() {
        return enableSearched;
    }

    public void setEnableSearched(int enableSearched) {
        this.enableSearched = enableSearched;
    }

    public int getValidType() {
        return validType;
    }

    public void setValidType(int validType) {
        this.validType = validType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<BNPGPresenceChangedV5GroupMember> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<BNPGPresenceChangedV5GroupMember> memberList) {
        this.memberList = memberList;
    }
}
