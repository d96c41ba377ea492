/*
 * Field-less ProtoEntity request type, so an instance holds no data and its toString returns a
 * constant string.
 */
package cn.com.prinofen.protobuf.multimedia.mulitvideo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class MMRegMultiVideoReq extends ProtoEntity {

    public String toString() {
        return "MMRegMultiVideoReq []";
    }
}
