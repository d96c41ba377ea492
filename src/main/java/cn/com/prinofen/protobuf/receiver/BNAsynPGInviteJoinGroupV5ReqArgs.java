/*
 * ProtoEntity with no fields of its own, whose toString always returns
 * BNAsynPGInviteJoinGroupV5ReqArgs [].
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNAsynPGInviteJoinGroupV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "BNAsynPGInviteJoinGroupV5ReqArgs []";
    }
}
