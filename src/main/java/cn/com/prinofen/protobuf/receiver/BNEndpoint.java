/*
 * Carries three text values, deviceType, kickable and deviceId, as a ProtoEntity with plain
 * accessors and a toString listing them in member-number order.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNEndpoint extends ProtoEntity {
    @ProtoMember(1)
    private String deviceType;
    /**
     * Kept as a String, not a boolean, so any text is stored unchanged and callers compare
     * strings.
     */
    @ProtoMember(2)
    private String kickable;
    @ProtoMember(3)
    private String deviceId;

    public String toString() {
        return "BNEndpoint [deviceType=" + deviceType + ", kickable=" + kickable + ", deviceId=" + deviceId
                + "]";
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getKickable() {
        return kickable;
    }

    public void setKickable(String kickable) {
        this.kickable = kickable;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
