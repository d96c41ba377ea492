/*
 * Returns a search result, marked @ProtoMember 1 to 3: an int statusCode, an int groupCount and a
 * list of PGSearchGroupRsp entries.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class PGSearchGroupV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * groupCount is stored separately from groupList. Nothing here keeps it equal to the list's
     * size, so the two can differ.
     */
    @ProtoMember(2)
    private int groupCount;
    @ProtoMember(3)
    private List<PGSearchGroupRsp> groupList;

    public String toString() {
        return "PGSearchGroupV5RspArgs [statusCode=" + statusCode + ", groupCount=" + groupCount
                + ", groupList=" + groupList + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PGSearchGroupRsp> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<PGSearchGroupRsp> groupList) {
        this.groupList = groupList;
    }
}
