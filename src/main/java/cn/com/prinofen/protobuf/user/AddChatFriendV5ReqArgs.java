/*
 * Holds a list of Integer user ids under @ProtoMember(1); the elements are boxed, so the list can
 * hold nulls, and getter and setter share one list reference with the caller.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class AddChatFriendV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<Integer> chatFriendUserIds;

    public String toString() {
        return "AddChatFriendV5ReqArgs [chatFriendUserIds=" + chatFriendUserIds + "]";
    }

    public List<Integer> getChatFriendUserIds() {
        return chatFriendUserIds;
    }

    public void setChatFriendUserIds(List<Integer> chatFriendUserIds) {
        this.chatFriendUserIds = chatFriendUserIds;
    }
}
