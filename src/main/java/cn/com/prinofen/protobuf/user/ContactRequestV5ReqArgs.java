/*
 * Holds nine values for a contact request, each tagged with a ProtoMember number from 1 to 9, with
 * none repeated and none skipped. Callers fill it through the setters and read it back through the
 * getters. No method checks a field or links one field to another. Any field left unset keeps its
 * Java default: 0 for the seven int fields and null for the two String fields.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class ContactRequestV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    /**
     * buddyLists is a single String rather than a list, and the class never splits or parses it,
     * so any format inside it is set by the code that writes and reads it.
     */
    @ProtoMember(2)
    private String buddyLists;
    @ProtoMember(3)
    private int onlineNotify;
    @ProtoMember(4)
    private int exposeMobileNo;
    @ProtoMember(5)
    private int exposeBasicPresence;
    @ProtoMember(6)
    private int acceptInstantMessage;
    @ProtoMember(7)
    private int exposeName;
    @ProtoMember(8)
    private String reason;
    /**
     * result is an int like the exposure fields above, so an unset result and a result of 0 read
     * the same through getResult.
     */
    @ProtoMember(9)
    private int result;

    /**
     * Builds a one-line dump in declared field order. For a fresh object it prints userId=0 and
     * buddyLists=null, because string concatenation turns a null String into the word null instead
     * of throwing.
     */
    public String toString() {
        return "ContactRequestV5ReqArgs [userId=" + userId + ", buddyLists=" + buddyLists + ", onlineNotify="
                + onlineNotify + ", exposeMobileNo=" + exposeMobileNo + ", exposeBasicPresence="
                + exposeBasicPresence + ", acceptInstantMessage=" + acceptInstantMessage + ", exposeName="
                + exposeName + ", reason=" + reason + ", result=" + result + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getBuddyLists() {
        return buddyLists;
    }

    public void setBuddyLists(String buddyLists) {
        this.buddyLists = buddyLists;
    }

    public int getOnlineNotify() {
        return onlineNotify;
    }

    public void setOnlineNotify(int onlineNotify) {
        this.onlineNotify = onlineNotify;
    }

    public int getExposeMobileNo() {
        return exposeMobileNo;
    }

    public void setExposeMobileNo(int exposeMobileNo) {
        this.exposeMobileNo = exposeMobileNo;
    }

    public int getExposeBasicPresence() {
        return exposeBasicPresence;
    }

    public void setExposeBasicPresence(int exposeBasicPresence) {
        this.exposeBasicPresence = exposeBasicPresence;
    }

    public int getAcceptInstantMessage() {
        return acceptInstantMessage;
    }

    public void setAcceptInstantMessage(int acceptInstantMessage) {
        this.acceptInstantMessage = acceptInstantMessage;
    }

    public int getExposeName() {
        return exposeName;
    }

    public void setExposeName(int exposeName) {
        this.exposeName = exposeName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
