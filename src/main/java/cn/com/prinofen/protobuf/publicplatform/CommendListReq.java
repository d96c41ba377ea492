/*
 * Carries a long recommendListVersion and an int categoryId, marked @ProtoMember 1 and 2, with
 * plain accessors and a toString.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CommendListReq extends ProtoEntity {
    /**
     * The version is a long, so values beyond the int range fit. If never set, it reads 0.
     */
    @ProtoMember(1)
    private long recommendListVersion;
    @ProtoMember(2)
    private int categoryId;

    public String toString() {
        return "CommendListReq [recommendListVersion=" + recommendListVersion + ", categoryId=" + categoryId
                + "]";
    }

    public long getRecommendListVersion() {
        return recommendListVersion;
    }

    public void setRecommendListVersion(long recommendListVersion) {
        this.recommendListVersion = recommendListVersion;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
