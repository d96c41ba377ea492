/*
 * Request arguments wrapping a list of AddressBookReq entries (member 1), each a name with an
 * optional mobile number; the list is stored and returned by reference.
 */
package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class UploadAddressBookReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<AddressBookReq> addressBookReqList;

    public String toString() {
        return "UploadAddressBookReqArgs [addressBookReqList=" + addressBookReqList + "]";
    }

    public List<AddressBookReq> getAddressBookReqList() {
        return addressBookReqList;
    }

    public void setAddressBookReqList(List<AddressBookReq> addressBookReqList) {
        this.addressBookReqList = addressBookReqList;
    }
}
