/*
 * Names one device by its deviceId string; it is the element type of
 * KickEndpointReqArgs.endpointList.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class KickEndpointReqArgsEndpoint extends ProtoEntity {
    /**
     * deviceId defaults to null, and nothing here rejects a null or empty id.
     */
    @ProtoMember(1)
    private String deviceId;

    public String toString() {
        return "KickEndpointReqArgsEndpoint [deviceId=" + deviceId + "]";
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
