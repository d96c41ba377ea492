/*
 * Holds an int statusCode and an int chargeType as ProtoEntity members 1 and 2, each behind a
 * plain getter and setter.
 */
package cn.com.prinofen.protobuf.homenet;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class GetDHQLWChargeTypeV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * chargeType is a bare int with no range check, so any value set here is kept; the class
     * defines no constants for it.
     */
    @ProtoMember(2)
    private int chargeType;

    public String toString() {
        return "GetDHQLWChargeTypeV5RspArgs [statusCode=" + statusCode + ", chargeType=" + chargeType + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }
}
