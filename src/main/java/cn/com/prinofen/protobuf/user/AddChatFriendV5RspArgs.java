/*
 * Carries the same kind of Integer id list as AddChatFriendV5ReqArgs next to an int status code,
 * tagged 1 and 2 on a ProtoEntity.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class AddChatFriendV5RspArgs extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    @ProtoMember(2)
    private List<Integer> chatFriendUserIds;

    public String toString() {
        return "AddChatFriendV5RspArgs [statusCode=" + statusCode + ", chatFriendUserIds=" + chatFriendUserIds
                + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the stored list reference; unboxing a null element into an int throws a
     * NullPointerException.
     */
    public List<Integer> getChatFriendUserIds() {
        return chatFriendUserIds;
    }

    public void setChatFriendUserIds(List<Integer> chatFriendUserIds) {
        this.chatFriendUserIds = chatFriendUserIds;
    }
}
