/*
 * Gathers thirteen values numbered 1 to 13 by @ProtoMember in declaration order: ints, strings,
 * one boolean and one list of Integer. No value is checked or derived: each setter stores its
 * argument as given and each getter returns the stored value, so any consistency between related
 * fields is left to the caller.
 */
package cn.com.prinofen.protobuf.multimedia;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class MMCreateConvReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int audioChannel;
    @ProtoMember(2)
    private String audioType;
    @ProtoMember(3)
    private int bitRate;
    @ProtoMember(4)
    private String callId;
    @ProtoMember(5)
    private String contentType;
    @ProtoMember(6)
    private String fromEpid;
    @ProtoMember(7)
    private int fromUserId;
    /**
     * A primitive boolean that is false unless set. Its getter is named getSendNotify rather than
     * isSendNotify.
     */
    @ProtoMember(8)
    private boolean sendNotify;
    /**
     * The only collection here. As a List<Integer> its entries are boxed and may be null, and the
     * list itself is stored and returned by reference and stays null until set.
     */
    @ProtoMember(9)
    private List<Integer> toUserId;
    /**
     * A primitive int defaulting to 0, with no range enforced.
     */
    @ProtoMember(10)
    private int version;
    @ProtoMember(11)
    private String adapaterUri;
    /**
     * An int, so it cannot hold a length above Integer.MAX_VALUE (2147483647), and it defaults to
     * 0.
     */
    @ProtoMember(12)
    private int contentLength;
    @ProtoMember(13)
    private String convId;

    public String toString() {
        return "MMCreateConvReqArgs [audioChannel=" + audioChannel + ", audioType=" + audioType + ", bitRate="
                + bitRate + ", callId=" + callId + ", contentType=" + contentType + ", fromEpid=" + fromEpid
                + ", fromUserId=" + fromUserId + ", sendNotify=" + sendNotify + ", toUserId=" + toUserId
                + ", version=" + version + ", adapaterUri=" + adapaterUri + ", contentLength=" + contentLength
                + ", convId=" + convId + "]";
    }

    public int getAudioChannel() {
        return audioChannel;
    }

    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFromEpid() {
        return fromEpid;
    }

    public void setFromEpid(String fromEpid) {
        this.fromEpid = fromEpid;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public boolean getSendNotify() {
        return sendNotify;
    }

    public void setSendNotify(boolean sendNotify) {
        this.sendNotify = sendNotify;
    }

    public List<Integer> getToUserId() {
        return toUserId;
    }

    public void setToUserId(List<Integer> toUserId) {
        this.toUserId = toUserId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAdapaterUri() {
        return adapaterUri;
    }

    public void setAdapaterUri(String adapaterUri) {
        this.adapaterUri = adapaterUri;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }
}
