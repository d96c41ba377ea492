/*
 * Carries a request to leave a group, identified only by its URI at tag 1, which stays null if it
 * is never set.
 */
package cn.com.prinofen.protobuf.group;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DGQuitGroupReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;

    public String toString() {
        return "DGQuitGroupReqArgs [groupUri=" + groupUri + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }
}
