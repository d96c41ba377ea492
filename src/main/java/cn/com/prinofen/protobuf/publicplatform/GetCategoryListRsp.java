/*
 * Returns an int statusCode, a list of CategoryInfo entries and a long categoryListVersion, marked
 * @ProtoMember 1 to 3, with plain accessors.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class GetCategoryListRsp extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * The list is stored and returned by reference, not copied, so a caller that changes it
     * changes this object too. toString prints each entry through CategoryInfo.toString.
     */
    @ProtoMember(2)
    private List<CategoryInfo> categoryInfo;
    /**
     * This version shares its name and long type with the one in GetCategoryListReq.
     */
    @ProtoMember(3)
    private long categoryListVersion;

    public String toString() {
        return "GetCategoryListRsp [statusCode=" + statusCode + ", categoryInfo=" + categoryInfo
                + ", categoryListVersion=" + categoryListVersion + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<CategoryInfo> getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(List<CategoryInfo> categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public long getCategoryListVersion() {
        return categoryListVersion;
    }

    public void setCategoryListVersion(long categoryListVersion) {
        this.categoryListVersion = categoryListVersion;
    }
}
