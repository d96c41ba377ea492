/*
 * Returns an int statusCode plus five string group fields, marked @ProtoMember 1 to 6, with plain
 * accessors.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGUpdateGroupInfoRspArgs extends ProtoEntity {
    /**
     * statusCode reads 0 when it was never set.
     */
    @ProtoMember(1)
    private int statusCode;
    /**
     * These fields share names with PGUpdateGroupInfoReqArgs but carry different numbers. For
     * example, bulletin is 5 there and 4 here, and category is 3 there and 5 here, so a mapping
     * between the two cannot reuse the numbers.
     */
    @ProtoMember(2)
    private String uri;
    @ProtoMember(3)
    private String name;
    @ProtoMember(4)
    private String bulletin;
    @ProtoMember(5)
    private String category;
    @ProtoMember(6)
    private String introduce;

    /**
     * The print order follows field order, with bulletin before category.
     */
    public String toString() {
        return "PGUpdateGroupInfoRspArgs [statusCode=" + statusCode + ", uri=" + uri + ", name=" + name
                + ", bulletin=" + bulletin + ", category=" + category + ", introduce=" + introduce + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
