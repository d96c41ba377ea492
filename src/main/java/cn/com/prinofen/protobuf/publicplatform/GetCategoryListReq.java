/*
 * Carries one long categoryListVersion, marked @ProtoMember(1), with a getter, a setter and a
 * toString. An unset version reads 0.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetCategoryListReq extends ProtoEntity {
    /**
     * GetCategoryListRsp holds a field with the same name and type, marked as member 3 there.
     */
    @ProtoMember(1)
    private long categoryListVersion;

    public String toString() {
        return "GetCategoryListReq [categoryListVersion=" + categoryListVersion + "]";
    }

    public long getCategoryListVersion() {
        return categoryListVersion;
    }

    public void setCategoryListVersion(long categoryListVersion) {
        this.categoryListVersion = categoryListVersion;
    }
}
