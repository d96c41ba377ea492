/*
 * Carries one int, isrefresh, as ProtoEntity member 1, with accessors and a toString.
 */
package cn.com.prinofen.protobuf.homenet;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetHomeNetworkListV5ReqArgs extends ProtoEntity {
    /**
     * An int rather than a boolean, so any int is stored as given; unset, it reads 0.
     */
    @ProtoMember(1)
    private int isrefresh;

    public String toString() {
        return "GetHomeNetworkListV5ReqArgs [isrefresh=" + isrefresh + "]";
    }

    public int getIsrefresh() {
        return isrefresh;
    }

    public void setIsrefresh(int isrefresh) {
        this.isrefresh = isrefresh;
    }
}
