/*
 * Carries four text values, action, isSelf, deviceType and deviceId, as a ProtoEntity with plain
 * accessors and a toString that lists them in member-number order.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNChangedEndpoint extends ProtoEntity {
    @ProtoMember(1)
    private String action;
    /**
     * Kept as a String rather than a boolean, so any text is stored as given and callers must
     * compare strings.
     */
    @ProtoMember(2)
    private String isSelf;
    @ProtoMember(3)
    private String deviceType;
    @ProtoMember(4)
    private String deviceId;

    /**
     * Unset fields print as null, e.g. a fresh instance yields action=null, isSelf=null,
     * deviceType=null, deviceId=null.
     */
    public String toString() {
        return "BNChangedEndpoint [action=" + action + ", isSelf=" + isSelf + ", deviceType=" + deviceType
                + ", deviceId=" + deviceId + "]";
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
