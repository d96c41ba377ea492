/*
 * Carries group settings behind plain getters and setters that store values unchanged: five string
 * fields and two int fields, marked @ProtoMember 1 to 7.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGUpdateGroupInfoReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    @ProtoMember(2)
    private String name;
    @ProtoMember(3)
    private String category;
    @ProtoMember(4)
    private String introduce;
    @ProtoMember(5)
    private String bulletin;
    /**
     * enableSearched is an int, not a boolean, so any value fits. An unset field reads 0, which
     * cannot be told apart from an explicit 0.
     */
    @ProtoMember(6)
    private int enableSearched;
    /**
     * validType is also an int, with the same default of 0 and no range check here.
     */
    @ProtoMember(7)
    private int validType;

    /**
     * Fields print in member order. Null strings show as null, so a partly filled request is easy
     * to spot in the output.
     */
    public String toString() {
        return "PGUpdateGroupInfoReqArgs [uri=" + uri + ", name=" + name + ", category=" + category
                + ", introduce=" + introduce + ", bulletin=" + bulletin + ", enableSearched=" + enableSearched
                + ", validType=" + validType + "]";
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

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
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
}
