/*
 * Declares no fields and, unlike GetDHQLWChargeTypeV5RspArgs, carries no chargeType; toString
 * prints only empty brackets.
 */
package cn.com.prinofen.protobuf.homenet;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UpdateDHQLWChargeTypeV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "UpdateDHQLWChargeTypeV5ReqArgs []";
    }
}
