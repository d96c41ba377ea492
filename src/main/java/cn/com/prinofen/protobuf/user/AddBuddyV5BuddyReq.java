/*
 * Describes one buddy to add: a buddyLists string, the target uri, an int exposeMobileNo, a
 * localName, a desc and an addBuddyPhrase, tagged 1 to 6 on a ProtoEntity. AddBuddyV5ReqArgs
 * carries a list of these, and AddBuddyV5BuddyRsp has localName and uri fields of the same types.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AddBuddyV5BuddyReq extends ProtoEntity {
    /**
     * buddyLists is one String, not a collection.
     */
    @ProtoMember(1)
    private String buddyLists;
    @ProtoMember(2)
    private String uri;
    /**
     * An int, 0 until set; nothing here limits it to particular values.
     */
    @ProtoMember(3)
    private int exposeMobileNo;
    @ProtoMember(4)
    private String localName;
    @ProtoMember(5)
    private String desc;
    @ProtoMember(6)
    private String addBuddyPhrase;

    public String toString() {
        return "AddBuddyV5BuddyReq [buddyLists=" + buddyLists + ", uri=" + uri + ", exposeMobileNo="
                + exposeMobileNo + ", localName=" + localName + ", desc=" + desc + ", addBuddyPhrase="
                + addBuddyPhrase + "]";
    }

    public String getBuddyLists() {
        return buddyLists;
    }

    public void setBuddyLists(String buddyLists) {
        this.buddyLists = buddyLists;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getExposeMobileNo() {
        return exposeMobileNo;
    }

    public void setExposeMobileNo(int exposeMobileNo) {
        this.exposeMobileNo = exposeMobileNo;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddBuddyPhrase() {
        return addBuddyPhrase;
    }

    public void setAddBuddyPhrase(String addBuddyPhrase) {
        this.addBuddyPhrase = addBuddyPhrase;
    }
}
