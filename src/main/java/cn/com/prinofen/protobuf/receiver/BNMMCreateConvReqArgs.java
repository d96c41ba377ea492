/*
 * Holds the setup fields for a conversation: audio type, bit rate and channel as strings, a
 * datetime string, a conversation id, a list of invited user ids and the inviting user id, plus
 * version, contentType and al. Every field is stored under a fixed @ProtoMember tag from 1 to 10
 * and reached through plain getters and setters. toString prints a subset of the fields for logs.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

@Deprecated
public class BNMMCreateConvReqArgs extends ProtoEntity {
    /** 音频编码类型 */
    @ProtoMember(1)
    private String audioType;
    /** 比特率 */
    @ProtoMember(2)
    private String bitRate;
    /**
     * datetime is a free-form String; nothing here parses it or checks its format.
     */
    @ProtoMember(3)
    private String datetime;
    /** 声道 */
    @ProtoMember(4)
    private String audioChannel;
    /** 创建者指定的会话唯一标识 */
    @ProtoMember(5)
    private String convId;
    /** 被邀请者 */
    @ProtoMember(6)
    private List<Integer> toUserIds;
    /** 邀请者 */
    @ProtoMember(7)
    private int fromUserId;
    /** 版本 */
    @ProtoMember(8)
    private int version;
    /** 类型 */
    @ProtoMember(9)
    private int contentType;
    @ProtoMember(10)
    private String al;

    public BNMMCreateConvReqArgs() {
        super();
    }

    /**
     * Prints audioType through toUserIds under the label BNMMCreateConvArgs; fromUserId, version,
     * contentType and al are not in the output.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BNMMCreateConvArgs [audioType=");
        builder.append(audioType);
        builder.append(", bitRate=");
        builder.append(bitRate);
        builder.append(", datetime=");
        builder.append(datetime);
        builder.append(", audioChannel=");
        builder.append(audioChannel);
        builder.append(", convId=");
        builder.append(convId);
        builder.append(", toUserIds=");
        builder.append(toUserIds);
        builder.append("]");
        return builder.toString();
    }

    /**
     * fromUserId is a plain int, so it reads 0 when never set, and that cannot be told apart from
     * a real id of 0.
     */
    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getAl() {
        return al;
    }

    public void setAl(String al) {
        this.al = al;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getBitRate() {
        return bitRate;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getAudioChannel() {
        return audioChannel;
    }

    public void setAudioChannel(String audioChannel) {
        this.audioChannel = audioChannel;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    /**
     * Returns the stored list itself; it is null unless set, and adding to it changes the ids this
     * object carries.
     */
    public List<Integer> getToUserIds() {
        return toUserIds;
    }

    public void setToUserIds(List<Integer> toUserIds) {
        this.toUserIds = toUserIds;
    }
}
