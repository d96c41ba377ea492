/*
 * Request with ten fields, numbered 1 to 10 for the ProtoMember mapping: seven strings and three
 * ints. Getters and setters store and return values exactly as given, with no checks, trimming or
 * defaults beyond Java's own. A fresh instance therefore has null strings and zero ints until a
 * caller fills them in.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGCreateGroupReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String name;
    @ProtoMember(2)
    private String category;
    /**
     * tags is held as a single String, and this class does no splitting or joining of it.
     */
    @ProtoMember(3)
    private String tags;
    @ProtoMember(4)
    private String introduce;
    @ProtoMember(5)
    private String bulletin;
    /**
     * joinApprovedType, enableSearched and groupType are plain ints whose meaning is not checked
     * here. Any int, negatives included, is stored, and an unset one reads back as 0.
     */
    @ProtoMember(6)
    private int joinApprovedType;
    @ProtoMember(7)
    private int enableSearched;
    @ProtoMember(8)
    private String provinceCode;
    @ProtoMember(9)
    private String cityCode;
    @ProtoMember(10)
    private int groupType;

    /**
     * toString prints all ten fields in declaration order. With only name set to "a", the output
     * starts "PGCreateGroupReqArgs [name=a, category=null" and ends "groupType=0]".
     */
    public String toString() {
        return "PGCreateGroupReqArgs [name=" + name + ", category=" + category + ", tags=" + tags
                + ", introduce=" + introduce + ", bulletin=" + bulletin + ", joinApprovedType="
                + joinApprovedType + ", enableSearched=" + enableSearched + ", provinceCode=" + provinceCode
                + ", cityCode=" + cityCode + ", groupType=" + groupType + "]";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public int getJoinApprovedType() {
        return joinApprovedType;
    }

    public void setJoinApprovedType(int joinApprovedType) {
        this.joinApprovedType = joinApprovedType;
    }

    public int getEnableSearched() {
        return enableSearched;
    }

    public void setEnableSearched(int enableSearched) {
        this.enableSearched = enableSearched;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
