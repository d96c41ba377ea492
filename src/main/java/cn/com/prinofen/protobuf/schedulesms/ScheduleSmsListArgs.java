package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * 定时提醒列表参数
 * 
 */
public class ScheduleSmsListArgs extends ProtoEntity {

    /**
     * 定时提醒ID
     */
    @ProtoMember(1)
    private String scheduleSmsId;

    /**
     * 定时提醒的版本号，该版本号用来与服务器同步或更新本地定时提醒
     */
    @ProtoMember(2)
    private String scheduleSmsVersion;

    /**
     * getScheduleSmsId
     * 
     * @return the scheduleSmsId
     */
    public String getScheduleSmsId() {
        // Null until set. Nothing in this class checks or parses the ID.
        return scheduleSmsId;
    }

    /**
     * setScheduleSmsId
     * 
     * @param scheduleSmsId
     *            the scheduleSmsId to set
     */
    public void setScheduleSmsId(String scheduleSmsId) {
        this.scheduleSmsId = scheduleSmsId;
    }

    /**
     * getScheduleSmsVersion
     * 
     * @return the scheduleSmsVersion
     */
    public String getScheduleSmsVersion() {
        // Held as plain text. Matching it against the locally stored version happens outside this
        // class.
        return scheduleSmsVersion;
    }

    /**
     * setScheduleSmsVersion
     * 
     * @param scheduleSmsVersion
     *            the scheduleSmsVersion to set
     */
    public void setScheduleSmsVersion(String scheduleSmsVersion) {
        // No format check is made, so any string, including null, is stored as given.
        this.scheduleSmsVersion = scheduleSmsVersion;
    }

}
