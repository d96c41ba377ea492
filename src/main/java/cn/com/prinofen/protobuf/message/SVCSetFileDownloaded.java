/*
 * Describes one file record with ten @ProtoMember fields numbered 1 to 10: user id, event, action
 * type, service type, an id, file name, file size, a desc string, xi and sender. Each accessor
 * stores or returns its value unchanged, and toString lists all ten in declaration order.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCSetFileDownloaded extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private String event;
    @ProtoMember(3)
    private String actionType;
    /**
     * serviceType is an int while actionType is a String; no allowed values are checked for
     * either.
     */
    @ProtoMember(4)
    private int serviceType;
    /**
     * id is a String, unlike the int userId at number 1, so it can be null while userId reads as 0
     * until set.
     */
    @ProtoMember(5)
    private String id;
    @ProtoMember(6)
    private String filename;
    /**
     * filesize is a long, so sizes above 2147483647, the int maximum, still fit; negative values
     * are not rejected.
     */
    @ProtoMember(7)
    private long filesize;
    @ProtoMember(8)
    private String desc;
    /**
     * xi is kept exactly as named, with accessors getXi and setXi.
     */
    @ProtoMember(9)
    private String xi;
    @ProtoMember(10)
    private String sender;

    public String toString() {
        return "SVCSetFileDownloaded [userId=" + userId + ", event=" + event + ", actionType=" + actionType
                + ", serviceType=" + serviceType + ", id=" + id + ", filename=" + filename + ", filesize="
                + filesize + ", desc=" + desc + ", xi=" + xi + ", sender=" + sender + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getXi() {
        return xi;
    }

    public void setXi(String xi) {
        this.xi = xi;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
