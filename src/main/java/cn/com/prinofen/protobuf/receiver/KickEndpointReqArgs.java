/*
 * Holds a list of KickEndpointReqArgsEndpoint entries, each naming one deviceId, as the single
 * ProtoEntity member 1.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class KickEndpointReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<KickEndpointReqArgsEndpoint> endpointList;

    /**
     * For a standard list, each element prints through its own toString, so one device "d1" shows
     * as endpointList=[KickEndpointReqArgsEndpoint [deviceId=d1]].
     */
    public String toString() {
        return "KickEndpointReqArgs [endpointList=" + endpointList + "]";
    }

    public List<KickEndpointReqArgsEndpoint> getEndpointList() {
        return endpointList;
    }

    public void setEndpointList(List<KickEndpointReqArgsEndpoint> endpointList) {
        this.endpointList = endpointList;
    }
}
