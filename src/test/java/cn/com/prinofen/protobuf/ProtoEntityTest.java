/*
 * Round-trips protocol entities through toByteArray and ProtoEntity.parseFrom, which fills a fresh
 * empty instance from the bytes. The tests pin down behaviours callers rely on. Nested entities
 * and lists keep their order. An empty list comes back as null, while a filled one comes back as a
 * mutable ArrayList. Tags the target type does not know are skipped, and a nested score and a
 * plain string field stay separate.
 */
package cn.com.prinofen.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.prinofen.protobuf.group.DGInviteJoinGroupReqArgs;
import cn.com.prinofen.protobuf.message.ACKSendMsg;
import cn.com.prinofen.protobuf.message.ACKSetMsgRead;
import cn.com.prinofen.protobuf.receiver.BNNotifyCollectionReqArgs;
import cn.com.prinofen.protobuf.receiver.UserInfoScore;
import cn.com.prinofen.protobuf.user.DeleteChatFriendV5ReqArgs;
import cn.com.prinofen.protobuf.user.GetContactListInfoRspArgs;

import com.obvalin.serialization.protobuf.ProtoEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtoEntityTest {

    @Test
    public void nestedEntityWithListsSurvivesRoundTrip() throws Exception {
        List<DGInviteJoinGroupReqArgs.User> users = new ArrayList<DGInviteJoinGroupReqArgs.User>();
        // Two users, one with a small id and one with a larger id, so both the order and the
        // values of nested entries can be checked after decoding.
        for (int id : new int[] { 7, 1300 }) {
            DGInviteJoinGroupReqArgs.User user = new DGInviteJoinGroupReqArgs.User();
            user.setUserId(id);
            user.setNickname("user " + id);
            users.add(user);
        }
        DGInviteJoinGroupReqArgs req = new DGInviteJoinGroupReqArgs();
        req.setGroupUri("sip:DG42@example");
        req.setGroupUsers(users);

        // parseFrom is given a new empty instance to fill and returns that instance.
        DGInviteJoinGroupReqArgs back = ProtoEntity.parseFrom(new DGInviteJoinGroupReqArgs(), req.toByteArray());
        assertEquals("sip:DG42@example", back.getGroupUri());
        assertEquals(2, back.getGroupUsers().size());
        assertEquals(1300, back.getGroupUsers().get(1).getUserId());
        assertEquals("user 7", back.getGroupUsers().get(0).getNickname());

        DeleteChatFriendV5ReqArgs ids = new DeleteChatFriendV5ReqArgs();
        // A negative id and one above 65535 check that sign and width survive list encoding.
        ids.setChatFriendUserIds(Arrays.asList(3, -1, 70000));
        assertEquals(Arrays.asList(3, -1, 70000),
                ProtoEntity.parseFrom(new DeleteChatFriendV5ReqArgs(), ids.toByteArray()).getChatFriendUserIds());
    }

    @Test
    public void absentListDecodesAsNullAndPresentListIsMutable() throws Exception {
        // the contact pull (20204) stops on a reply whose list is absent
        GetContactListInfoRspArgs rsp = new GetContactListInfoRspArgs();
        rsp.setStatusCode(200);
        rsp.setContactInfos(new ArrayList<cn.com.prinofen.protobuf.user.ContactListInfo>());
        GetContactListInfoRspArgs back = ProtoEntity.parseFrom(new GetContactListInfoRspArgs(), rsp.toByteArray());
        assertEquals(200, back.getStatusCode());
        // The empty list leaves no trace in the bytes, so it decodes as null rather than as an
        // empty list.
        assertNull(back.getContactInfos());

        rsp.getContactInfos().add(new cn.com.prinofen.protobuf.user.ContactListInfo());
        back = ProtoEntity.parseFrom(new GetContactListInfoRspArgs(), rsp.toByteArray());
        assertTrue(back.getContactInfos() instanceof ArrayList);
        // The decoded list accepts add, so callers may append to it: one decoded entry plus one
        // added gives 2.
        back.getContactInfos().add(new cn.com.prinofen.protobuf.user.ContactListInfo());
        assertEquals(2, back.getContactInfos().size());
    }

    @Test
    public void unknownTagsAreSkipped() throws Exception {
        ACKSendMsg ack = new ACKSendMsg();
        ack.setStatusCode(280);
        // 2 to the 40th needs more than 32 bits, so the reading type has to step over a long value
        // it does not declare.
        ack.setSequenceId(1L << 40);
        ack.setSendDate("2014-01-02 03:04:05");
        // The bytes of an ACKSendMsg are read as an ACKSetMsgRead, and only the status code is
        // expected back.
        ACKSetMsgRead read = ProtoEntity.parseFrom(new ACKSetMsgRead(), ack.toByteArray());
        assertEquals(280, read.getStatusCode());
    }

    @Test
    public void notifyCollectionKeepsScoreAndPcStatusApart() throws Exception {
        UserInfoScore score = new UserInfoScore();
        score.setLevel(3);
        BNNotifyCollectionReqArgs notify = new BNNotifyCollectionReqArgs();
        notify.setScore(score);
        notify.setOnlineStatusPC("400");
        BNNotifyCollectionReqArgs back = ProtoEntity.parseFrom(new BNNotifyCollectionReqArgs(), notify.toByteArray());
        assertEquals(3, back.getScore().getLevel());
        assertEquals("400", back.getOnlineStatusPC());
    }
}
