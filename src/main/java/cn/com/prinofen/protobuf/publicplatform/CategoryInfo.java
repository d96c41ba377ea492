/*
 * Pairs a string categoryId with a string categoryName, marked @ProtoMember 1 and 2. It is the
 * element type of the categoryInfo list in GetCategoryListRsp.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CategoryInfo extends ProtoEntity {
    /**
     * categoryId is a String here, while CommendListReq keeps its categoryId as an int, so passing
     * a value from one to the other needs a conversion.
     */
    @ProtoMember(1)
    private String categoryId;
    @ProtoMember(2)
    private String categoryName;

    public String toString() {
        return "CategoryInfo [categoryId=" + categoryId + ", categoryName=" + categoryName + "]";
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
