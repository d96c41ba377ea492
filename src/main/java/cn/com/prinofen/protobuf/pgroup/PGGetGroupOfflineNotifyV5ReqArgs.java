/*
 * Field-less request type, so an instance holds no data and its toString returns a constant
 * string.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGGetGroupOfflineNotifyV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "PGGetGroupOfflineNotifyV5ReqArgs []";
    }
}
