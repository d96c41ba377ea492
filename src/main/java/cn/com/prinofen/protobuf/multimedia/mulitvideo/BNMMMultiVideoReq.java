/*
 * Declares no fields, so there is nothing to set, and toString always returns BNMMMultiVideoReq
 * [].
 */
package cn.com.prinofen.protobuf.multimedia.mulitvideo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNMMMultiVideoReq extends ProtoEntity {

    public String toString() {
        return "BNMMMultiVideoReq []";
    }
}
