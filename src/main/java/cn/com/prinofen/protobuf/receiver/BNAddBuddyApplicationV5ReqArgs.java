/*
 * Holds six protobuf members: int userId (1), Strings desc, time, uri and addBuddyPhrase (2 to 5),
 * and int type (6). Each accessor reads or writes one field directly, so an unset String is null
 * and an unset int is 0. toString prints all six.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNAddBuddyApplicationV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private String desc;
    /**
     * time is kept as a String. No parsing or time-zone handling happens in this class.
     */
    @ProtoMember(3)
    private String time;
    @ProtoMember(4)
    private String uri;
    @ProtoMember(5)
    private String addBuddyPhrase;
    /**
     * type is a raw int with no named constants here. Any value, including 0 when unset, is
     * accepted.
     */
    @ProtoMember(6)
    private int type;

    public String toString() {
        return "BNAddBuddyApplicationV5ReqArgs [userId=" + userId + ", desc=" + desc + ", time=" + time
                + ", uri=" + uri + ", addBuddyPhrase=" + addBuddyPhrase + ", type=" + type + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAddBuddyPhrase() {
        return addBuddyPhrase;
    }

    public void setAddBuddyPhrase(String addBuddyPhrase) {
        this.addBuddyPhrase = addBuddyPhrase;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
