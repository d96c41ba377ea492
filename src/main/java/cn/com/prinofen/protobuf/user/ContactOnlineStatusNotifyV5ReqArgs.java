/*
 * Wraps a list of PresenceInfo entries under @ProtoMember(1) and, unlike the other classes here,
 * also implements java.io.Serializable.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.io.Serializable;
import java.util.List;

public class ContactOnlineStatusNotifyV5ReqArgs extends ProtoEntity implements Serializable {
    /**
     * Fixed at 1L; changing it makes Java serialization reject streams written with the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * For Java serialization to succeed, the list and each PresenceInfo in it must be
     * serializable.
     */
    @ProtoMember(1)
    private List<PresenceInfo> presenceinfos;

    public String toString() {
        return "ContactOnlineStatusNotifyV5ReqArgs [presenceinfos=" + presenceinfos + "]";
    }

    public List<PresenceInfo> getPresenceinfos() {
        return presenceinfos;
    }

    public void setPresenceinfos(List<PresenceInfo> presenceinfos) {
        this.presenceinfos = presenceinfos;
    }
}
