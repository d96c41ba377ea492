/*
 * One address-book entry to upload, and the element of UploadAddressBookReqArgs, holding a name
 * string and a mobile number.
 */
package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AddressBookReq extends ProtoEntity {
    @ProtoMember(1)
    private String name;
    /**
     * A boxed Long, so an entry without a number keeps null instead of 0.
     */
    @ProtoMember(2)
    private Long mobile;

    public String toString() {
        return "AddressBookReq [name=" + name + ", mobile=" + mobile + "]";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getMobile() {
        return mobile;
    }

    public void setMobile(Long mobile) {
        this.mobile = mobile;
    }
}
