/*
 * Carries a request with three string fields and a list of user strings, marked @ProtoMember 1 to
 * 4. Its plain accessors store and return references unchanged.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class PGInviteJoinGroupV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    @ProtoMember(2)
    private String inviterNickname;
    @ProtoMember(3)
    private String inviterRemark;
    @ProtoMember(4)
    private List<String> users;

    /**
     * users prints through List.toString, or as null if it was never set.
     */
    public String toString() {
        return "PGInviteJoinGroupV5ReqArgs [uri=" + uri + ", inviterNickname=" + inviterNickname
                + ", inviterRemark=" + inviterRemark + ", users=" + users + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getInviterNickname() {
        return inviterNickname;
    }

    public void setInviterNickname(String inviterNickname) {
        this.inviterNickname = inviterNickname;
    }

    public String getInviterRemark() {
        return inviterRemark;
    }

    public void setInviterRemark(String inviterRemark) {
        this.inviterRemark = inviterRemark;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this object and in
     * its toString.
     */
    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
