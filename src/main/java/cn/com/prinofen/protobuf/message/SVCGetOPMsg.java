/*
 * Holds a version string, a count and a region as @ProtoMember fields 1 to 3, plus a static
 * constant that belongs to the class rather than to any instance.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCGetOPMsg extends ProtoEntity {
    /**
     * The operation number that PublicPlatFormProxyReq carries for this request.
     */
    public static final String getOpMsgNum = "1";

    /**
     * version is a String here, while NTFOpSysMsgVersion carries its version as an int, so moving
     * a value between the two needs a conversion.
     */
    @ProtoMember(1)
    private String version;
    @ProtoMember(2)
    private int count;
    @ProtoMember(3)
    private String region;

    public String toString() {
        return "SVCGetOPMsg [version=" + version + ", count=" + count + ", region=" + region + "]";
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
