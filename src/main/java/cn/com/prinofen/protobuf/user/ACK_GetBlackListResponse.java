package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

/**
 * Carries an int status code, a long blackListVersion and a list of BlackListInfo entries, tagged
 * 1 to 3 on a ProtoEntity.
 */
public class ACK_GetBlackListResponse extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * A long, while AddToBlacklistV5RspArgs keeps its buddyListVersion as a String, so values do
     * not move between the two without conversion.
     */
    @ProtoMember(2)
    private long blackListVersion;
    @ProtoMember(3)
    private List<BlackListInfo> blackList;

    public String toString() {
        return "ACK_GetBlackListResponse [statusCode=" + statusCode + ", blackListVersion=" + blackListVersion
                + ", blackList=" + blackList + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getBlackListVersion() {
        return blackListVersion;
    }

    public void setBlackListVersion(long blackListVersion) {
        this.blackListVersion = blackListVersion;
    }

    /**
     * Returns the stored list itself; toString prints each entry through BlackListInfo.toString.
     */
    public List<BlackListInfo> getBlackList() {
        return blackList;
    }

    public void setBlackList(List<BlackListInfo> blackList) {
        this.blackList = blackList;
    }
}
