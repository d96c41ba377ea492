/*
 * Carries a notification bundle: a Personal record, a ContactListInfo01, a list of
 * UserInfoQuotaFrequency entries, a type string, a UserInfoScore and an onlineStatusPC string,
 * each at its own @ProtoMember tag. Any of these may be absent and left null. The accessors return
 * the stored references without checks or copies.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

@Deprecated
public class BNNotifyCollectionReqArgs extends ProtoEntity {
    /**
     * These are String constants with a TYPE_ prefix. setType accepts any String, so nothing in
     * this class limits type to these values.
     */
    public static final String TYPE_CONTACT_LIST   = "ContactList";
    public static final String TYPE_PRESENCE       = "Presence";
    public static final String TYPE_SYNC_USER_INFO = "SyncUserInfo";

    @ProtoMember(1)
    private Personal           personal;
    @ProtoMember(2)
    private ContactListInfo01  contactList;
    @ProtoMember(3)
    private List<UserInfoQuotaFrequency> quotaFrequency;
    @ProtoMember(4)
    private String             type;
    @ProtoMember(5)
    private UserInfoScore      score;
    
    /** PC端个人在线状态 */
    @ProtoMember(6)
    private String onlineStatusPC;

    public BNNotifyCollectionReqArgs() {
        super();
    }

    /**
     * Covers personal through score. onlineStatusPC, at tag 6, is not printed, and nested objects
     * print through their own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BNNotifyCollectionReqArgs [personal=");
        builder.append(personal);
        builder.append(", contactList=");
        builder.append(contactList);
        builder.append(", quotaFrequency=");
        builder.append(quotaFrequency);
        builder.append(", type=");
        builder.append(type);
        builder.append(", score=");
        builder.append(score);
        builder.append("]");
        return builder.toString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Personal getPersonal() {
        return personal;
    }

    public void setPersonal(Personal personal) {
        this.personal = personal;
    }

    public ContactListInfo01 getContactList() {
        return contactList;
    }

    public void setContactList(ContactListInfo01 contactList) {
        this.contactList = contactList;
    }

    /**
     * Returns the list reference itself, null unless set, so callers should check it before
     * iterating.
     */
    public List<UserInfoQuotaFrequency> getQuotaFrequency() {
        return quotaFrequency;
    }

    public void setQuotaFrequency(List<UserInfoQuotaFrequency> quotaFrequency) {
        this.quotaFrequency = quotaFrequency;
    }

    public UserInfoScore getScore() {
        return score;
    }

    public void setScore(UserInfoScore score) {
        this.score = score;
    }

    public String getOnlineStatusPC() {
        return onlineStatusPC;
    }

    public void setOnlineStatusPC(String onlineStatusPC) {
        this.onlineStatusPC = onlineStatusPC;
    }
}
