/*
 * Carries one field, serviceList, a list of strings under tag 1, as a ProtoEntity message with
 * plain accessors.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class Reg2V5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<String> serviceList;

    public String toString() {
        return "Reg2V5RspArgs [serviceList=" + serviceList + "]";
    }

    public List<String> getServiceList() {
        return serviceList;
    }

    /**
     * Keeps the given reference itself; no copy is made.
     */
    public void setServiceList(List<String> serviceList) {
        this.serviceList = serviceList;
    }
}
