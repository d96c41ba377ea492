/*
 * Wraps one group URI as a ProtoEntity with a getter, a setter and a toString that prints null
 * when it is unset.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class BNPGNewDeleteReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String groupUri;

    public String toString() {
        return "BNPGNewDeleteReqArgs [groupUri=" + groupUri + "]";
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }
}
