/*
 * Pairs a list of RecommendInfo entries (member 1) with a long version number (member 2). The list
 * is null until set, and the version defaults to 0.
 */
package cn.com.prinofen.protobuf.publicplatform;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class RecommendListRsp extends ProtoEntity {
    @ProtoMember(1)
    private List<RecommendInfo> result;
    /**
     * Held as a long, so values above Integer.MAX_VALUE (2147483647) fit without overflow.
     */
    @ProtoMember(2)
    private long recommendListVersion;

    public String toString() {
        return "RecommendListRsp [result=" + result + ", recommendListVersion=" + recommendListVersion + "]";
    }

    /**
     * Returns the stored list itself. Changes a caller makes appear in this object.
     */
    public List<RecommendInfo> getResult() {
        return result;
    }

    public void setResult(List<RecommendInfo> result) {
        this.result = result;
    }

    public long getRecommendListVersion() {
        return recommendListVersion;
    }

    public void setRecommendListVersion(long recommendListVersion) {
        this.recommendListVersion = recommendListVersion;
    }
}
