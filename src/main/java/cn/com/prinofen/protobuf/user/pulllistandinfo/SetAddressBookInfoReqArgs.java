/*
 * Request arguments holding one attribute string as member 1; it is null until set and is carried
 * as text with no parsing in this class.
 */
package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SetAddressBookInfoReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String attribute;

    public String toString() {
        return "SetAddressBookInfoReqArgs [attribute=" + attribute + "]";
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
