/*
 * Describes one message in full with eleven @ProtoMember fields numbered 1 to 11: event, content,
 * user and peer data, ids, a send date and a sequence id. MsgResponseArgs wraps one instance and
 * RoamingMessageByOrderRespArgs carries a list of them, so a change here shows up in both.
 * toString prints every field, content included, in field order.
 */
package cn.com.prinofen.protobuf.message;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SVCMsgBody extends ProtoEntity {
    @ProtoMember(1)
    private String event;
    @ProtoMember(2)
    private String content;
    /**
     * userid is spelled all lower case, unlike userId in the other classes, and its accessors
     * follow that spelling as getUserid and setUserid.
     */
    @ProtoMember(3)
    private int userid;
    /**
     * AL is kept exactly as named, with accessors getAL and setAL.
     */
    @ProtoMember(4)
    private String AL;
    @ProtoMember(5)
    private String source;
    /**
     * The numbers differ from the send classes such as SVCSendMsg: there contentType is 3 and
     * messageId is 4, here they are 6 and 8, so copy between them by name, never by number.
     */
    @ProtoMember(6)
    private String contentType;
    @ProtoMember(7)
    private String peerUri;
    @ProtoMember(8)
    private String messageId;
    @ProtoMember(9)
    private String senderNickname;
    /**
     * senddate is a String, so no date parsing or time zone handling happens in this class.
     */
    @ProtoMember(10)
    private String senddate;
    /**
     * sequenceId is a long, the same type as RoamingMessageByOrderArgs.sequenceId and
     * SVCGetMsg.maxSequenceid.
     */
    @ProtoMember(11)
    private long sequenceId;

    public String toString() {
        return "SVCMsgBody [event=" + event + ", content=" + content + ", userid=" + userid + ", AL=" + AL
                + ", source=" + source + ", contentType=" + contentType + ", peerUri=" + peerUri
                + ", messageId=" + messageId + ", senderNickname=" + senderNickname + ", senddate=" + senddate
                + ", sequenceId=" + sequenceId + "]";
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getAL() {
        return AL;
    }

    public void setAL(String AL) {
        this.AL = AL;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPeerUri() {
        return peerUri;
    }

    public void setPeerUri(String peerUri) {
        this.peerUri = peerUri;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }
}
