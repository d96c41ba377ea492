package cn.com.prinofen.logic;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.com.prinofen.common.util.TimeUtils;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.protobuf.message.ReceiveMessageResponseReqArgs;
import cn.com.prinofen.protobuf.message.ReceiveMessageResponseRspArgs;
import cn.com.prinofen.protobuf.receiver.BNAddBuddyApplicationV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGExitGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGGroupDeletedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGInviteJoinGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGJoinGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGPropertyChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNReceiveOfflineV5ReqArgs;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;
import com.obvalin.xml.StringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns server push packets into provider rows: buddy applications, group membership and group
 * property changes, plus recent-conversation upkeep and broadcasts so screens refresh.
 */
public class ReceiverLogic extends BaseLogic {
    private final PrinofenService mService;

    /**
     * Stores an add-buddy application as a system message, updates the "system_apply_target"
     * recent conversation and broadcasts a new-message notice.
     */
    private void doAddbuddyAppliaction(Packet packet) {
        boolean isExited = false;
        BNAddBuddyApplicationV5ReqArgs addBuddyApplication = (BNAddBuddyApplicationV5ReqArgs) packet.getBody();

        //判断时间戳是否存在
        Cursor cursor = null;
        try {
            // A row with the same sender and the same begin_time means this exact application is
            // already stored, so a resent packet returns here without touching messages, recent
            // conversations or the broadcast.
            cursor = mService.getContentResolver().query(PrinofenProviderUris.systemMessageUri,
                    new String[]{"_id"}, "msg_sender_identifier=? AND begin_time=?",
                    new String[]{String.valueOf(addBuddyApplication.getUserId()), addBuddyApplication.getTime()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        //查询是否已存在
        cursor = null;
        try {
            // Any earlier application from this sender with operation type 1 is updated instead of
            // getting a second row, so each sender keeps one application row.
            cursor = mService.getContentResolver().query(PrinofenProviderUris.systemMessageUri,
                    new String[]{"_id"}, "msg_sender_identifier=? AND msg_operation_type=?",
                    new String[]{String.valueOf(addBuddyApplication.getUserId()), String.valueOf(1)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                isExited = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();
        values.put("msg_type", -1);
        values.put("msg_sender_uri", addBuddyApplication.getUri());
        String content = addBuddyApplication.getAddBuddyPhrase();
        // 如果content为空，则补上nickname
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(addBuddyApplication.getDesc())) {
            addBuddyApplication.setDesc(NetworkUtil.getNameFromUri(addBuddyApplication.getUri()));
        }
        if (TextUtils.isEmpty(content)) {
            values.put("msg_content", addBuddyApplication.getDesc());
            values.put("msg_title", addBuddyApplication.getDesc());
        } else {
            values.put("msg_content", content);// 有留言时即为content
            values.put("msg_title", addBuddyApplication.getDesc());
            // With a phrase but no desc, the phrase is also used as the title.
            if (TextUtils.isEmpty(addBuddyApplication.getDesc()))
                values.put("msg_title", content);
        }
        values.put("begin_time", addBuddyApplication.getTime());
        // "kk" is hour 1-24, so five past midnight is written as "24:05".
        values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        values.put("msg_operation_result", 3);
        values.put("add_buddy_type", addBuddyApplication.getType());
        // Identifier and operation type are set only on insert; on update the where clause already
        // fixes both.
        if (!isExited) {
            values.put("msg_sender_identifier", addBuddyApplication.getUserId());
            values.put("msg_operation_type", 1);
            mService.getContentResolver().insert(PrinofenProviderUris.systemMessageUri, values);
        } else {
            mService.getContentResolver().update(PrinofenProviderUris.systemMessageUri, values, "msg_sender_identifier=? AND msg_operation_type=?",
                    new String[]{String.valueOf(addBuddyApplication.getUserId()), String.valueOf(1)});
        }
                
        // 存储消息到最近会话中
        values.clear();
        values.put("message_category", 7);// 消息分类
        values.put("message_type", -1);// 消息类型
        values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        values.put("send_sort_key", System.currentTimeMillis());
        values.put("content", addBuddyApplication.getDesc());
        // The preview uses desc and falls back to the phrase; desc already holds the URI name when
        // both were empty.
        if (TextUtils.isEmpty(addBuddyApplication.getDesc()) && !TextUtils.isEmpty(content)) {
            values.put("content", content);
        }
        values.put("target", "system_apply_target");

        /** 存储最近会话 */
        storeOrUpdateRecentConversation(values, -1);
                
        // 发送通知
        Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
        intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(addBuddyApplication.getUserId()));
        intent.putExtra("message_category", 7);
        intent.putExtra("message_type", -1);
        intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
        mService.sendBroadcast(intent);
    }

    /**
     * 退群通知
     * <p>
     * 1.把群关系表中该成员记录删除
     * </p>
     * <p>
     * 2.同时需要加进消息数据库中,以便显示"某人退出了群"
     * </p>
     * <p>
     * 3.更新本地群资料中群成员的个数
     * </p>
     * 
     * @param packet
     */
    private void doExitDg(Packet packet) {
        BNDGExitGroupReqArgs dgExitGroup = (BNDGExitGroupReqArgs) packet.getBody();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        /* 群信息 */
        String groupUri = dgExitGroup.getGroupUri();
        // The count is read before the batch runs and the stored value becomes this minus one,
        // e.g. 10 members stored gives 9 after the exit.
        int count = DGroupLogic.getGroupMemberCount(groupUri, mService);
        StringBuilder whereClauseSB = new StringBuilder();
        /* 把群关系表中该成员记录删除 */
        whereClauseSB.append("group_uri").append("=? AND ").append("user_id").append("=?");
        String whereClause = whereClauseSB.toString();
        String[] whereArgs = { groupUri, dgExitGroup.getGroupExitMemberId() };
        // The member delete, the count update and the system message insert are sent in one
        // applyBatch call, in this order.
        operations.add(ContentProviderOperation.newDelete(PrinofenProviderUris.dgroupRelationshipUri).withSelection(whereClause, whereArgs).build());
        /* 更新本地群资料中群成员的个数 */
        String whereClause2 = "group_uri=?";
        String[] whereArgs2 = { groupUri };
        ContentValues dgroupValues = new ContentValues();
        dgroupValues.put("member_major_version", dgExitGroup.getGroupMemberMajorVersion());
        dgroupValues.put("invite_group_current_member_count", count - 1);
        operations.add(ContentProviderOperation.newUpdate(PrinofenProviderUris.dgroupUri).withSelection(whereClause2, whereArgs2).withValues(dgroupValues).build());

        /* 加进消息数据库中,以便显示"某人退出了群" */
        ContentValues memberValues = new ContentValues();
        memberValues.put("from_sms_down", false);
        memberValues.put("from_sms_up", false);
        memberValues.put("send_flag", "1");
        memberValues.put("sender_nick_name", "system");
        memberValues.put("sender_user_id", -100);// 表示是系统发出的消息
        memberValues.put("target", dgExitGroup.getGroupUri());
        memberValues.put("create_date", TimeUtils.formatDate(null));
        memberValues.put("error_reason", "");
        memberValues.put("send_sort_key", System.currentTimeMillis());
        memberValues.put("message_type", 3);
        memberValues.put("member_action", 2);
        /** 优先使用联系人的本地名称 */
        String tmpContent = null;
        // The exit message shows the contact's local name when one is stored, else the nickname
        // from the packet.
        Cursor userCursor = null;
        try {
            userCursor = mService.getContentResolver()
                    .query(PrinofenProviderUris.contactUri, new String[] { "local_name" }, "user_id=?", new String[] { dgExitGroup.getGroupExitMemberId()}, null);
            if (userCursor != null && userCursor.moveToFirst()) {
                tmpContent = userCursor.getString(0);
            }
        } finally {
            if (userCursor != null)
                userCursor.close();
        }
        memberValues.put("content", TextUtils.isEmpty(tmpContent) ? dgExitGroup.getGroupExitMemberNickname() : tmpContent);
        StringBuilder selection = new StringBuilder();
        selection.append("require");
        String sortOrder = selection.toString();
        Cursor cursor = null;
        try {
            // Group messages are read in "require" order and the last row's value plus one becomes
            // the new message's require, e.g. last 41 gives "42". With no earlier message require
            // is left unset; a null or non-numeric value makes Long.parseLong throw out of this
            // method.
            cursor = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null, "target = ? ", new String[]{dgExitGroup.getGroupUri()}, sortOrder);
            if (cursor != null && cursor.moveToLast()) {
                memberValues.put("require", ""
                        + (Long.parseLong(cursor.getString(cursor.getColumnIndex("require"))) + 1));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        operations.add(ContentProviderOperation.newInsert(PrinofenProviderUris.messageUri).withValues(memberValues).build());
        try {
            // Batch failures are only printed; the method returns normally and sends no broadcast
            // in either case.
            mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除群通知
     * <p>
     * 更新界面,通知群|讨论组已被创建人解散
     * </p>
     * 
     * @param packet
     */
    private void doDeleteDg(Packet packet) {
        // Only a broadcast is sent; no local group rows are removed here. The name prefers the
        // stored group name, then the stored group URI, then the name in the packet.
        BNDGGroupDeletedReqArgs deleteGroup = (BNDGGroupDeletedReqArgs) packet.getBody();
        String groupUri = deleteGroup.getGroupUri();
        /* 通过群表把群名找出来 */
        /* 群或者讨论组的名称 */
        String groupName = deleteGroup.getGroupName();
        String groupSource = deleteGroup.getGroupSource();
        String[] projections = { "group_name", "group_uri", };
        String selection = "group_uri=?";
        String[] selectionArgs = { groupUri };
        Cursor cursor = null;
        String name = null;
        try {
            cursor = mService.getContentResolver().query(PrinofenProviderUris.dgroupUri, projections, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("group_name"));
                if (TextUtils.isEmpty(name)) {
                    name = cursor.getString(cursor.getColumnIndex("group_uri"));
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (name == null || name.length() <= 0)
            name = groupName;
        Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_DELETE");
        intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_SOURCE", groupSource);
        intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_URI", groupUri);
        intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_NAME", name);
        mService.sendBroadcast(intent);
    }

    /**
     * 被邀请加入群请求处理
     * <p>
     * 1.数据加到本地dgroup数据库内
     * </p>
     * <p>
     * 2.更新最近会话中的群名
     * </p>
     * 
     * @param packet
     */
    private void doInvitedJoinDg(Packet packet) {
        // Both versions start at 0, and every invite packet inserts a new dgroup row.
        BNDGInviteJoinGroupReqArgs httpDGInviteJoinGroup = (BNDGInviteJoinGroupReqArgs) packet.getBody();
        // 将邀请加入群数据库插入到本地群信息数据库
        ContentValues cv = new ContentValues();
        // 群|讨论组名(讨论组uri)
        cv.put("group_name", httpDGInviteJoinGroup.getInviteGroupName());
        // 群|讨论组uri
        cv.put("group_uri", httpDGInviteJoinGroup.getInviteGroupUri());
        // 群|讨论组版本号
        cv.put("version", 0);
        // 群|讨论组当前成员数
        cv.put("invite_group_current_member_count", httpDGInviteJoinGroup.getInviteGroupCurrentMemberCount());
        // 群|讨论组最大可容纳成员数
        cv.put("invite_group_limit_member_count", httpDGInviteJoinGroup.getInviteGroupLimitMemberCount());
        // 群|讨论组成员的主版本
        cv.put("member_major_version", 0);
        mService.getContentResolver().insert(PrinofenProviderUris.dgroupUri, cv);
        Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_DISCUSS_LIST_CHANGE");
        mService.sendBroadcast(intent);
                
        /** 更改群名 **/
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentValues RecentConversationDataValues = new ContentValues();
        RecentConversationDataValues.put("display_title", httpDGInviteJoinGroup.getInviteGroupName());
        // Renames any recent-conversation row already open for the group; if none exists the
        // update matches nothing.
        operations.add(ContentProviderOperation.newUpdate(PrinofenProviderUris.recentConversationUri).withSelection("target=?", new String[] { httpDGInviteJoinGroup.getInviteGroupUri() })
                .withValues(RecentConversationDataValues).build());
        try {
            mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        // The list-change broadcast is sent twice, once after the group insert and again after the
        // title update.
        Intent changeIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_DISCUSS_LIST_CHANGE");
        mService.sendBroadcast(changeIntent);
    }

    /**
     * 群加群通知(增加一条消息给本地即可)
     * 
     * @param packet
     */
    private void doJoinDg(Packet packet) {
        // Only a system message row is added; membership and member count are not changed here.
        BNDGJoinGroupReqArgs dgJoinGroup = (BNDGJoinGroupReqArgs) packet.getBody();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentValues memberValues = new ContentValues();
        memberValues.put("from_sms_down", false);
        memberValues.put("from_sms_up", false);
        memberValues.put("send_flag", "1");
        memberValues.put("sender_nick_name", "system");
        memberValues.put("sender_user_id", -100);// 表示是系统发出的消息
        memberValues.put("target", dgJoinGroup.getGroupUri());
        memberValues.put("content", dgJoinGroup.getGroupMemberNickname());
        memberValues.put("create_date", TimeUtils.formatDate(null));
        memberValues.put("send_sort_key", System.currentTimeMillis());
        memberValues.put("error_reason", "");
        memberValues.put("message_type", 3);
        memberValues.put("member_action", 1);// 1 加入
        StringBuilder selection = new StringBuilder();
        selection.append("require");
        String sortOrder = selection.toString();
        Cursor cursor = null;
        try {
            cursor = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null, "target = ? ", new String[]{dgJoinGroup.getGroupUri()}, sortOrder);
            if (cursor != null && cursor.moveToLast()) {
                memberValues.put("require", ""
                        + (Long.parseLong(cursor.getString(cursor.getColumnIndex("require"))) + 1));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        operations.add(ContentProviderOperation.newInsert(PrinofenProviderUris.messageUri).withValues(memberValues).build());
        try {
            mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 属性改变通知
     * 
     * @param packet
     */
    private void doUpdateDgProperty(Packet packet) {
        // All groups go into one batch with three operations each: version update, rename message,
        // and recent-conversation title. An empty list applies an empty batch and still
        // broadcasts.
        BNDGPropertyChangedReqArgs cPropertyChanged = (BNDGPropertyChangedReqArgs) packet.getBody();
        List<BNDGPropertyChangedReqArgs.Group> groupList = cPropertyChanged.getGroupList();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (BNDGPropertyChangedReqArgs.Group group : groupList) {
            ContentValues values = new ContentValues();
            values.put("version", group.getGroupVersion());
            String whereClause = "group_uri=?";
            String[] whereArgs = { group.getGroupUri() };
            operations.add(ContentProviderOperation.newUpdate(PrinofenProviderUris.dgroupUri).withValues(values).withSelection(whereClause, whereArgs).build());
            ContentValues memberValues = new ContentValues();
            memberValues.put("message_type", 3);
            memberValues.put("content", group.getGroupName());
            memberValues.put("create_date", TimeUtils.formatDate(null));
            memberValues.put("send_sort_key", System.currentTimeMillis());
            memberValues.put("send_flag", "1");
            memberValues.put("sender_nick_name", "");// 发送人昵称
            memberValues.put("sender_user_id", "");// 发送人id
            memberValues.put("target", group.getGroupUri());
            memberValues.put("member_action", 3);// 更改群名称
            StringBuilder selection = new StringBuilder();
            selection.append("require");
            String sortOrder = selection.toString();
            Cursor cursor = null;
            
            try {
                // If the list names the same group URI twice, both rename messages get the same
                // require, because this query does not see inserts still queued in the batch.
                cursor = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null, "target = ? ", new String[]{group.getGroupUri()}, sortOrder);
                if (cursor != null && cursor.moveToLast()) {
                    memberValues.put("require", ""
                            + (Long.parseLong(cursor.getString(cursor.getColumnIndex("require"))) + 1));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            operations.add(ContentProviderOperation.newInsert(PrinofenProviderUris.messageUri).withValues(memberValues).build());
            // 更改群名
            ContentValues RecentConversationDataValues = new ContentValues();
            RecentConversationDataValues.put("display_title", group.getGroupName());
            operations.add(ContentProviderOperation.newUpdate(PrinofenProviderUris.recentConversationUri).withSelection("target=?", new String[] { group.getGroupUri() })
                    .withValues(RecentConversationDataValues).build());
        }
        try {
            mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_DISCUSS_LIST_CHANGE");
        mService.sendBroadcast(intent);
    }

    /**
     * @param packet
     */
    @Deprecated
    private void doReceiverOffline(final Packet packet) {
        // A null packet or body returns before any cast or store.
        if (packet == null || packet.getBody() == null) {
            return;
        }
        BNReceiveOfflineV5ReqArgs receiveOffline = (BNReceiveOfflineV5ReqArgs) packet.getBody();
        String messageId = receiveOffline.getMessageId();
        receiveOffline.getRequire();
        PrinofenLog.log("ReceiverLogic", "messageId ===  " + messageId + " ,,, context ===  " + receiveOffline.getContext());
        // 判断messageid是否存在
        if (StringUtils.isEmpty(messageId))
            return;
        // A message id already stored is dropped before storing and before the acknowledgement, so
        // a resent message is neither stored nor acknowledged twice.
        if (checkMessageIsExit(messageId)) {
            PrinofenLog.log("ReceiverLogic", "checkMessageIsExit(messageId) =消息已经存在== true ====>>> " + messageId);
            return;
        } else {
            PrinofenLog.log("ReceiverLogic", "receiveOffline.getContext() ==//表情商店的表情信息==>>> " + receiveOffline.getContext());
            // 存储消息
            storeOrUpdateConversation(receiveOffline);
            ReceiveMessageResponseReqArgs result = new ReceiveMessageResponseReqArgs();
            result.setUserId(receiveOffline.getUserId());
            result.setContentType(receiveOffline.getContentType());
            result.setMessageId(receiveOffline.getMessageId());
            String user_name = StoreConfig.UserConfig.getUserName();
            // A null, empty or literal "null" user name counts as unread; any other name is parsed
            // with Integer.parseInt, so a non-numeric name throws.
            if (user_name == null || "".equals(user_name) || "null".equals(user_name)) {
                result.setSupported("unread");
            } else {
                // "read" is reported only when the sender id equals the logged-in user's id.
                if (receiveOffline.getUserId() == Integer.parseInt(user_name)) {
                    result.setSupported("read");
                } else {
                    result.setSupported("unread"); // 是否已读
                }
            }
            SocketRequest<ReceiveMessageResponseReqArgs, ReceiveMessageResponseRspArgs> requestMessage = new SocketRequest<ReceiveMessageResponseReqArgs, ReceiveMessageResponseRspArgs>(result,
                    new HttpClient3.SocketResponseListener<ReceiveMessageResponseRspArgs>() {
                        @Override
                        public void onSocketResponse(boolean isSuccess, ReceiveMessageResponseRspArgs body, int retryNum) {
                            PrinofenLog.log("ReceiverLogic", "receive message response is " + (body == null ? null : Integer.valueOf(body.getStatusCode())));
                            if (body == null)
                                return;
                            switch (body.getStatusCode()) {
                            case 200:
                                break;
                            }
                        }
                    });
            mService.sendRequest(requestMessage);
        }
    }

    /**
     * 存储最近会话
     * 
     * @param cv
     * @param msgcategory
     *            用于查找显示名称的用户id
     */
    private void storeOrUpdateRecentConversation(ContentValues cv, int msgcategory) {
        Cursor cursor = null;
        ContentResolver cr = mService.getContentResolver();
        StringBuilder whereClauseSB = null;
        String whereClause = null;
        String[] projection = new String[] { "unread_count", "display_title" };
        String whereArgs[] = null;

        String msgAl = null;
        // "message_al" is taken out of cv before any insert or update, so it is never written as a
        // column and only steers the unread count.
        if (cv.containsKey("message_al")) {
            msgAl = cv.getAsString("message_al");
            cv.remove("message_al");
        }

        // 可能为null
        String uriParamId = cv.getAsString("target");

        whereClauseSB = new StringBuilder();
        whereClauseSB.append("target").append("=?");
        whereClause = whereClauseSB.toString();
        whereArgs = new String[] { uriParamId };
                
        // 查找是否已存在
        try {
            cursor = cr.query(PrinofenProviderUris.recentConversationUri, projection, whereClause, whereArgs, null);
            int unReadCount = 0;
            if (cursor != null && cursor.moveToNext()) {
                // 取出当前未读消息数
                unReadCount = cursor.getInt(0);
                if (TextUtils.isEmpty(cursor.getString(1))) {
                    // 添加display_name
                    String displayTitle = getDisplayUserName(msgcategory);
                    if (!TextUtils.isEmpty(displayTitle))
                        cv.put("display_title", displayTitle);
                }
                // 如果是空间消息，那么去掉存储在最近会话数据库的那条数据
                if ("space_target".equals(uriParamId)) {
                    // The update at the end of this branch still runs after this delete and
                    // matches no row, so an existing "space_target" entry is removed rather than
                    // refreshed, and its unread count is left unchanged.
                    cr.delete(PrinofenProviderUris.recentConversationUri, "target=?", whereArgs);
                } else {
                    // Unread rules for an existing row: no flag or an unknown flag adds one, "cc"
                    // and "al" keep the count, and "unmind" only lifts 0 to 1, e.g. 0 becomes 1
                    // while 3 stays 3.
                    if (TextUtils.isEmpty(msgAl)) {
                        unReadCount += 1;
                        cv.put("unread_count", unReadCount);
                    } else {
                        if (msgAl.equals("cc")) {
                            // 未读数不变
                            cv.put("unread_count", unReadCount);
                        } else if (msgAl.equals("al")) {
                            // 未读数不变
                            cv.put("unread_count", unReadCount);
                        } else if (msgAl.equals("unmind")) {
                            // 未读数至少为1
                            if (unReadCount == 0) {
                                unReadCount += 1;
                            }
                            cv.put("unread_count", unReadCount);
                        } else {
                            // 普通消息
                            unReadCount += 1;
                            cv.put("unread_count", unReadCount);
                        }
                    }
                }
                cr.update(PrinofenProviderUris.recentConversationUri, cv, whereClause, whereArgs);
            } else if (cursor != null && cursor.getCount() == 0) {
                // 插入RecentConversation数据库
                if (msgcategory > 0) {
                    // 添加display_name
                    String displayTitle = getDisplayUserName(msgcategory);
                    if (!TextUtils.isEmpty(displayTitle))
                        cv.put("display_title", displayTitle);
                    cv.put("target", msgcategory);
                }
                // On insert, "cc" and "al" start the row at 0 unread; for any other flag this code
                // puts no unread_count, so the row gets whatever cv already held or the table
                // default.
                if (!TextUtils.isEmpty(msgAl)) {
                    if (msgAl.equals("cc")) {
                        cv.put("unread_count", 0);
                    } else if (msgAl.equals("al")) {
                        cv.put("unread_count", 0);
                    }
                }
                cr.insert(PrinofenProviderUris.recentConversationUri, cv);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 获取显示名称
     * 
     * @param uriParamId
     *            用户id
     * @return String
     */
    private String getDisplayUserName(final int uriParamId) {
        // Contacts are looked up only for ids above 0; otherwise null is returned without a query.
        String title = null;
        if (uriParamId > 0) {
            Cursor cursor = null;
            try {
                cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "local_name", "nick_name", "mobile_no", "sid" },
                        "user_id=?", new String[] { String.valueOf(uriParamId) }, null);
                // The title falls back from local_name to nick_name, mobile_no and then sid; it
                // stays null when no contact row matches.
                if (cursor != null && cursor.moveToFirst()) {
                    title = cursor.getString(cursor.getColumnIndex("local_name"));
                    if (TextUtils.isEmpty(title)) {
                        title = cursor.getString(cursor.getColumnIndex("nick_name"));
                    }
                    if (TextUtils.isEmpty(title)) {
                        title = cursor.getString(cursor.getColumnIndex("mobile_no"));
                    }
                    if (TextUtils.isEmpty(title)) {
                        title = cursor.getString(cursor.getColumnIndex("sid"));
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return title;
    }
}
