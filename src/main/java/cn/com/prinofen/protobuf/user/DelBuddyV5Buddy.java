/*
 * Describes one buddy entry as an int userId and an int deleteBoth, tagged 1 and 2;
 * DelBuddyV5ReqArgs holds a list of these entries.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class DelBuddyV5Buddy extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    /**
     * deleteBoth is an int, not a boolean, and the class puts no limit on the values it holds.
     */
    @ProtoMember(2)
    private int deleteBoth;

    public String toString() {
        return "DelBuddyV5Buddy [userId=" + userId + ", deleteBoth=" + deleteBoth + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDeleteBoth() {
        return deleteBoth;
    }

    public void setDeleteBoth(int deleteBoth) {
        this.deleteBoth = deleteBoth;
    }
}
