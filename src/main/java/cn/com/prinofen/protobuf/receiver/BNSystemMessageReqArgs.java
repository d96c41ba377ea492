/*
 * Holds the twelve string members of a system message, numbered 1 through 12 in declaration order,
 * with a getter and setter for each and a toString that prints them in that same order.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNSystemMessageReqArgs extends ProtoEntity {
    /**
     * Every member is a String, including beginTime, endTime, auto, mini and showOnce, so any
     * parsing or comparison is left outside this class; unset members read as null.
     */
    @ProtoMember(1)
    private String msgId;
    @ProtoMember(2)
    private String msgUrl;
    @ProtoMember(3)
    private String msgType;
    @ProtoMember(4)
    private String msgContent;
    @ProtoMember(5)
    private String auto;
    /**
     * beginTime (member 6) and endTime (member 9) are not checked here: nothing tests that either
     * is a valid time or that one comes before the other.
     */
    @ProtoMember(6)
    private String beginTime;
    @ProtoMember(7)
    private String contentType;
    @ProtoMember(8)
    private String domainValue;
    @ProtoMember(9)
    private String endTime;
    /**
     * eventType is a member of its own, apart from msgType and contentType, and the class does not
     * relate or validate these three against one another.
     */
    @ProtoMember(10)
    private String eventType;
    @ProtoMember(11)
    private String mini;
    @ProtoMember(12)
    private String showOnce;

    /**
     * Null members appear as the text null; a message with only msgId "42" set prints msgId=42
     * followed by null for the other eleven.
     */
    public String toString() {
        return "BNSystemMessageReqArgs [msgId=" + msgId + ", msgUrl=" + msgUrl + ", msgType=" + msgType
                + ", msgContent=" + msgContent + ", auto=" + auto + ", beginTime=" + beginTime
                + ", contentType=" + contentType + ", domainValue=" + domainValue + ", endTime=" + endTime
                + ", eventType=" + eventType + ", mini=" + mini + ", showOnce=" + showOnce + "]";
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDomainValue() {
        return domainValue;
    }

    public void setDomainValue(String domainValue) {
        this.domainValue = domainValue;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getMini() {
        return mini;
    }

    public void setMini(String mini) {
        this.mini = mini;
    }

    public String getShowOnce() {
        return showOnce;
    }

    public void setShowOnce(String showOnce) {
        this.showOnce = showOnce;
    }
}
