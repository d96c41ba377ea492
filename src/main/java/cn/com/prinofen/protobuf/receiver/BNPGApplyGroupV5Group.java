/*
 * Pairs a group URI with a list of BNPGApplyGroupV5GroupUser entries as a ProtoEntity; toString
 * prints the list through each user's toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNPGApplyGroupV5Group extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    /**
     * Null until set; the getter returns the stored list itself rather than a copy.
     */
    @ProtoMember(2)
    private List<BNPGApplyGroupV5GroupUser> userList;

    public String toString() {
        return "BNPGApplyGroupV5Group [uri=" + uri + ", userList=" + userList + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<BNPGApplyGroupV5GroupUser> getUserList() {
        return userList;
    }

    public void setUserList(List<BNPGApplyGroupV5GroupUser> userList) {
        this.userList = userList;
    }
}
