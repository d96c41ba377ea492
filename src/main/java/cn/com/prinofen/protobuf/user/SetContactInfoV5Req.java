/*
 * One contact entry for a set-contact request, and the element type of the list in
 * SetContactInfoV5ReqArgs, with an int userId and three string members: permission, buddyLists and
 * localName.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class SetContactInfoV5Req extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    @ProtoMember(2)
    private String permission;
    /**
     * A single String despite the plural name; this class does not parse any list structure inside
     * it, and the value is null until set.
     */
    @ProtoMember(3)
    private String buddyLists;
    @ProtoMember(4)
    private String localName;

    public String toString() {
        return "SetContactInfoV5Req [userId=" + userId + ", permission=" + permission + ", buddyLists="
                + buddyLists + ", localName=" + localName + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getBuddyLists() {
        return buddyLists;
    }

    public void setBuddyLists(String buddyLists) {
        this.buddyLists = buddyLists;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
