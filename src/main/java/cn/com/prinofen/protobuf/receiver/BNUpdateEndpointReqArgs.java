/*
 * Carries two separate lists, BNChangedEndpoint entries as member 1 and BNEndpoint entries as
 * member 2, with accessors and a toString that prints both.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNUpdateEndpointReqArgs extends ProtoEntity {
    /**
     * The two lists are set and read independently; either may be null or empty without affecting
     * the other, and no relation between their sizes is enforced.
     */
    @ProtoMember(1)
    private List<BNChangedEndpoint> changedEndpointList;
    @ProtoMember(2)
    private List<BNEndpoint> endpointList;

    public String toString() {
        return "BNUpdateEndpointReqArgs [changedEndpointList=" + changedEndpointList + ", endpointList="
                + endpointList + "]";
    }

    public List<BNChangedEndpoint> getChangedEndpointList() {
        return changedEndpointList;
    }

    public void setChangedEndpointList(List<BNChangedEndpoint> changedEndpointList) {
        this.changedEndpointList = changedEndpointList;
    }

    public List<BNEndpoint> getEndpointList() {
        return endpointList;
    }

    public void setEndpointList(List<BNEndpoint> endpointList) {
        this.endpointList = endpointList;
    }
}
