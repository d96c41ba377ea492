/*
 * Response arguments with an int statusCode (member 1) and a list of AddressBookRsp entries
 * (member 2).
 */
package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class UploadAddressBookRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * The entries are AddressBookRsp, not AddressBookReq, so the reply carries other fields such
     * as userId and carrier instead of echoing the uploaded names; the list is null until set.
     */
    @ProtoMember(2)
    private List<AddressBookRsp> addressBookRspList;

    public String toString() {
        return "UploadAddressBookRspArgs [statusCode=" + statusCode + ", addressBookRspList="
                + addressBookRspList + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<AddressBookRsp> getAddressBookRspList() {
        return addressBookRspList;
    }

    public void setAddressBookRspList(List<AddressBookRsp> addressBookRspList) {
        this.addressBookRspList = addressBookRspList;
    }
}
