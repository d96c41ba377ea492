/*
 * Defines no fields, so its only behaviour of its own is a toString that always returns the class
 * name followed by empty brackets.
 */
package cn.com.prinofen.protobuf.homenet;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ExitHomeNetworkV5ReqArgs extends ProtoEntity {

    public String toString() {
        return "ExitHomeNetworkV5ReqArgs []";
    }
}
