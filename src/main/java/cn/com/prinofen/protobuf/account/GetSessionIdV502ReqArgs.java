/*
 * A ProtoEntity message with no fields, whose toString returns fixed text.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetSessionIdV502ReqArgs extends ProtoEntity {

    public String toString() {
        return "GetSessionIdV502ReqArgs []";
    }
}
