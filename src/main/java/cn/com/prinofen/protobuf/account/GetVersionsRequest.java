/*
 * An empty ProtoEntity with no members, whose toString returns fixed text.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;

public class GetVersionsRequest extends ProtoEntity {
    
    public String toString() {
        return "GetVersionsRequest []";
    }
}
