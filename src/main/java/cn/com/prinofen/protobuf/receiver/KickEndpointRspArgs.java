/*
 * Reports a kick result as an overall int statusCode plus a list of nested Endpoint entries, each
 * with its own statusCode and deviceId. The outer code and the per-endpoint codes are stored
 * independently, and nothing here derives one from the other.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class KickEndpointRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<Endpoint> endpointList;

    public String toString() {
        return "KickEndpointRspArgs [statusCode=" + statusCode + ", endpointList=" + endpointList + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<Endpoint> getEndpointList() {
        return endpointList;
    }

    public void setEndpointList(List<Endpoint> endpointList) {
        this.endpointList = endpointList;
    }

    /**
     * Static nested type, so an Endpoint needs no enclosing KickEndpointRspArgs; its member
     * numbers 1 and 2 start over inside this type.
     */
    public static class Endpoint extends ProtoEntity {
        @ProtoMember(1)
        private int statusCode;
        @ProtoMember(2)
        private String deviceId;

        /**
         * Prints as "Endpoint [...]" without the outer class name, which is how each element
         * appears inside the outer toString's endpointList.
         */
        public String toString() {
            return "Endpoint [statusCode=" + statusCode + ", deviceId=" + deviceId + "]";
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
