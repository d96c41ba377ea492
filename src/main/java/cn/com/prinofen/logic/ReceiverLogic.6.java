package cn.com.prinofen.logic;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.protobuf.receiver.BNAsynPGGetGroupInfoV5Group;
import cn.com.prinofen.protobuf.receiver.BNAsynPGGetGroupInfoV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupListReq;
import cn.com.prinofen.protobuf.receiver.BNPGGroupListV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNSystemMessageReqArgs;
import cn.com.prinofen.protocol.socket.MsgSpliter;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProvider;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ReceiverLogic extends BaseLogic {

    private final PrinofenService mService;
    
    
    private final Timer updatePgInfoTimer;
    
    private UpdatePgInfoTask updatePgInfoTask;
    
    /**
     * Rows for groups new in the last list, keyed by group uri. Once created, the map is never set
     * back to null in this class.
     */
    private Map<String, ContentValues> mOperationsAddGroupList;
    
    /**
     * Guarded by updatePgInfoLockObject.
     */
    private final List<BNAsynPGGetGroupInfoV5Group> updateGroupInfosCaches; 
    
    private final Object updatePgInfoLockObject;
    
    

    private void doSystemMessageNotify(Packet receivePacket) {
        BNSystemMessageReqArgs systemMsg = (BNSystemMessageReqArgs) receivePacket.getBody();
        if (systemMsg != null) {
            String msgId = systemMsg.getMsgId();
            // A message with an empty id is never treated as a duplicate.
            boolean duiplicate = TextUtils.isEmpty(msgId) ? false : duiplicateMsg(msgId);
            if (!duiplicate) {
                ContentValues values = new ContentValues();
                ContentResolver contentResolver = mService.getContentResolver();
                PrinofenLog.log("tag", "system.-=" + systemMsg.getMsgUrl());
                // Type 5 becomes a space conversation entry, type 6 only announces friend
                // recommendations, type 7 is dropped, and any other type is stored as a system
                // message plus a system conversation entry.
                if ("5".equals(systemMsg.getMsgType())) {
                    values.put("message_category", 6);
                    values.put("message_type", -8);
                    values.put("content", systemMsg.getMsgContent());
                    values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss",
                            System.currentTimeMillis()).toString());
                    values.put("send_sort_key", System.currentTimeMillis());
                    values.put("target", "space_target");
                    values.put("receive_user_url", systemMsg.getMsgUrl());
                    storeOrUpdateRecentConversation(values, -1);
                    
                    Intent intent = new Intent(
                            "cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
                    intent.putExtra(
                            "cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID",
                            String.valueOf(-1));
                    intent.putExtra(
                            "cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE",
                            6);
                    mService.sendBroadcast(intent);
                } else if ("6".equals(systemMsg.getMsgType())) {
                    PrinofenLog.log("ReceiverLogic" ,"--new recommend--doSystemMessageNotify()--sendBroadcast--");
                    // "N" is sent when the message has no content.
                    String newCount = "N";
                    if(systemMsg.getMsgContent() != null){
                        newCount = NetworkUtil.getParam(systemMsg.getMsgContent(), "new_count");
                    }
                    final Intent intent = new Intent();
                    intent.setAction("cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS_NEW");
                    intent.putExtra("cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS_NEW_COUNT",
                            newCount);
                    mService.sendBroadcast(intent);
                } else if (!"7".equals(systemMsg.getMsgType())){
                    values.put("msg_content", systemMsg.getMsgContent());
                    values.put("auto", systemMsg.getAuto());
                    values.put("begin_time", systemMsg.getBeginTime());
                    values.put("content_type", systemMsg.getContentType());
                    values.put("domain_value", systemMsg.getDomainValue());
                    values.put("end_time", systemMsg.getEndTime());
                    values.put("event_type", systemMsg.getEventType());
                    values.put("mini", systemMsg.getMini());
                    values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss",
                            System.currentTimeMillis()).toString());
                    values.put("msg_id", systemMsg.getMsgId());
                    values.put("msg_type", systemMsg.getMsgType());
                    values.put("msg_url", systemMsg.getMsgUrl());
                    values.put("show_once", systemMsg.getShowOnce());
                    values.put("msg_operation_type", 3);
                    contentResolver.insert(PrinofenProviderUris.systemMessageUri, values);
                    PrinofenLog.log("ReceiverLogic", "doSystemMessageNotify " + values);
                    
                    // The same ContentValues object is reused for the conversation row, so the
                    // system message columns must be cleared first or they would be written into
                    // that row.
                    values.clear();
                    values.put("message_category", 3);
                    values.put("message_type", 1);
                    values.put("content", systemMsg.getMsgContent());
                    values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss",
                            System.currentTimeMillis()).toString());
                    values.put("send_sort_key", System.currentTimeMillis());
                    values.put("target", "system_target");
                    storeOrUpdateRecentConversation(values, -1);

                    Intent intent = new Intent(
                            "cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
                    intent.putExtra(
                            "cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID",
                            String.valueOf(-1));
                    intent.putExtra(
                            "cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE",
                            3);
                    mService.sendBroadcast(intent);
                }
            }
        }
    }

    private void doGetPgGroupList(Packet receivePacket) {
        BNPGGroupListV5ReqArgs body = (BNPGGroupListV5ReqArgs) receivePacket.getBody();
        // body itself is assumed non-null. A null or empty group list leaves storage unchanged.
        if (body.getGroups() != null && body.getGroups().size() > 0) {
            String newVersion = body.getVersion();
            String currentVersion = null;
            Cursor versionQueryCursor = null;
            try {
                // The user row is selected by the value of mService.getAppVersion(-1). A query
                // failure leaves currentVersion null, which forces reprocessing.
                versionQueryCursor = mService.getContentResolver().query(
                        PrinofenProviderUris.userUri, new String[] {
                            "pg_group_version"
                        }, "_id=?", new String[] {
                            "" + mService.getAppVersion(-1)
                        }, null);
                if (versionQueryCursor != null && versionQueryCursor.moveToFirst()) {
                    currentVersion = versionQueryCursor.getString(versionQueryCursor
                            .getColumnIndex("pg_group_version"));
                }
            } catch (Exception e) {
                PrinofenLog.log("ReceiverLogic", "method doGetPgGroupList has exception:"
                        + e.getMessage());
            } finally {
                if (versionQueryCursor != null) {
                    versionQueryCursor.close();
                }
            }

            // The list is reprocessed when staged additions exist, when no version is stored, or
            // when the server version differs. With the same version and nothing staged, the
            // packet is ignored.
            if (mOperationsAddGroupList != null || TextUtils.isEmpty(currentVersion)
                    || !currentVersion.equals(newVersion)) {
                List<BNPGGroupListReq> groups = body.getGroups();
                final int groupCount = groups.size();
                if (groupCount > 0 && mOperationsAddGroupList == null) {
                    mOperationsAddGroupList = new HashMap<String, ContentValues>();
                }
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(
                        groupCount);
                
                List<String> localUris = new ArrayList<String>();
                Cursor localUriCursor = null;
                try {
                    localUriCursor = mService.getContentResolver().query(
                            PrinofenProviderUris.pgGroupUri, new String[] {
                                "uri"
                            }, null, null, null);
                    if (localUriCursor != null) {
                        if (localUriCursor.getCount() > 0) {
                            while (localUriCursor.moveToNext()) {
                                localUris.add(localUriCursor.getString(localUriCursor
                                        .getColumnIndex("uri")));
                            }
                        }
                    }
                } catch (Exception e) {
                    PrinofenLog.log("ReceiverLogic", "method doGetPgGroupList has exception:"
                            + e.getMessage());
                } finally {
                    if (localUriCursor != null) {
                        localUriCursor.close();
                    }
                }
                
                List<String> nativUris = new ArrayList<String>();
                for(BNPGGroupListReq group : groups) {
                    String uri = group.getUri();
                    nativUris.add(uri);
                    if(!localUris.contains(uri)) {
                        ContentValues values = new ContentValues();
                        values.put("uri", uri);
                        values.put("identity", group.getIdentity());
                        // identity must be a numeric string, or Integer.valueOf throws
                        // NumberFormatException out of this method. Identity 4 sorts as 1 and
                        // every other value as 0.
                        int identity = Integer.valueOf(group.getIdentity());
                        values.put("identify_sort", identity == 4 ? 1 : 0);
                        // New groups are not inserted here. They are staged by uri until their
                        // details arrive and batchUpdatePgInfo merges them into the insert.
                        mOperationsAddGroupList.put(uri, values);
                    }
                }
                
                for(String localUri : localUris) {
                    if(!nativUris.contains(localUri)) {
                        // A group missing from the server list loses its group row, its messages
                        // and its recent conversation, all matched by the group uri.
                        operations.add(ContentProviderOperation
                                .newDelete(PrinofenProviderUris.pgGroupUri)
                                .withSelection("uri=?", new String[]{localUri}).build());
                        operations.add(ContentProviderOperation
                                .newDelete(PrinofenProviderUris.messageUri)
                                .withSelection("target=?", new String[]{localUri}).build());
                        operations.add(ContentProviderOperation
                                .newDelete(PrinofenProviderUris.recentConversationUri)
                                .withSelection("target=?", new String[]{localUri}).build());
                    }else {
                        // nativUris is filled in the same order as groups, so its index also
                        // locates the matching group.
                        BNPGGroupListReq group = groups.get(nativUris.indexOf(localUri));
                        ContentValues values = new ContentValues();
                        values.put("identity", group.getIdentity());
                        int identity = Integer.valueOf(group.getIdentity());
                        values.put("identify_sort", identity == 4 ? 1 : 0);
                        operations.add(ContentProviderOperation
                                .newUpdate(PrinofenProviderUris.pgGroupUri)
                                .withValues(values)
                                .withSelection("uri=?", new String[]{localUri})
                                .build());
                    }
                }
                
                // The new version goes into the same batch as the group changes, so a failed batch
                // leaves the old version and the list is processed again next time.
                ContentValues userValues = new ContentValues();
                userValues.put("pg_group_version", newVersion);
                operations.add(ContentProviderOperation
                        .newUpdate(PrinofenProviderUris.userUri)
                        .withValues(userValues)
                        .withSelection("_id=?", new String[]{""+mService.getAppVersion(-1)})
                        .build());
                
                if (operations.size() > 0) {
                    try {
                        mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider",
                                operations);
                    } catch (Exception e) {
                        PrinofenLog.log("ReceiverLogic", "Batch Insert PgGroup exception:"
                                + e.getMessage());
                    }
                }
            }
        }
    }
    
    private class UpdatePgInfoTask extends TimerTask {

        private boolean mHaveFinish = false;
        
        @Override
        public void run() {
            // The lock keeps this flush from interleaving with doGetPgGroupInfo adding to the
            // cache or rescheduling the task.
            synchronized (updatePgInfoLockObject) {
                batchUpdatePgInfo();
                // isFinish() is read under the same lock, so a finished task is never cancelled.
                mHaveFinish = true;
            }
        }
        
       public boolean isFinish() {
           return mHaveFinish;
       }
        
    }
    
    /**
     * Callers hold updatePgInfoLockObject. Each cached group becomes an update when a row with its
     * uri exists and an insert otherwise, and the recent conversation's title follows the group
     * name.
     */
    private void batchUpdatePgInfo() {
        if(updateGroupInfosCaches != null && updateGroupInfosCaches.size() > 0) {
            String[] resetColumns = new String[] { "name" };
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            for (BNAsynPGGetGroupInfoV5Group group : updateGroupInfosCaches) {
                ContentValues values = null;
                String uri = group.getUri();
                if(mOperationsAddGroupList != null && mOperationsAddGroupList.size() > 0) {
                    // Rows staged by doGetPgGroupList (uri, identity, identify_sort) are taken out
                    // of the map, so each staged row is merged into one insert or update only
                    // once. Groups with no staged row start from empty values.
                    values = mOperationsAddGroupList.remove(uri);
                }
                if(values == null) {
                    values = new ContentValues();
                }
                values.put("name", group.getName());
                values.put("uri", uri);
                values.put("group_id", cutOutGroupIdFromUri(group.getUri()));
                values.put("bulletin", group.getBulletin());
                values.put("category", group.getCategory());
                values.put("create_time", group.getCreateTime());
                values.put("current_member_count", group.getCurrentMemberCount());
                values.put("destroy_time", group.getDestroyTime());
                values.put("enable_member_invited", group.getEnableMemberInvited());
                values.put("get_group_portrait_hds", group.getGetGroupPortraitHds());
                values.put("group_rank", group.getGroupRank());
                values.put("group_type", group.getGroupType());
                values.put("introduce", group.getIntroduce());
                values.put("join_approved_type", group.getJoinApprovedType());
                values.put("limit_member_count", group.getLimitMemberCount());
                values.put("max_rank", group.getMaxRank());
                values.put("portrait_crc", group.getPortraitCrc());
                values.put("searchable", group.getSearchable());
                values.put("set_group_portrait_hds", group.getSetGroupPortraitHds());
                values.put("version", group.getAttributesVersion());
                Cursor cursor = null;
                try {
                    cursor = mService.getContentResolver().query(
                            PrinofenProviderUris.pgGroupUri, 
                            new String[] {"portrait_crc"}, 
                            "uri=?", 
                            new String[] {group.getUri()}, 
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // The stored and received portrait CRCs are read but not compared
                        cursor.getString(cursor.getColumnIndex("portrait_crc"));
                        group.getPortraitCrc();
                        PrinofenProvider.resetContactValues(values, resetColumns);
                        operations.add(ContentProviderOperation
                                .newUpdate(PrinofenProviderUris.pgGroupUri)
                                .withValues(values)
                                .withSelection("uri=?", new String[] {
                                    group.getUri()
                                }).build());
                    } else {
                        PrinofenProvider.resetContactValues(values, resetColumns);
                        operations.add(ContentProviderOperation.newInsert(
                                PrinofenProviderUris.pgGroupUri).withValues(
                                values).build());
                    }
                    ContentValues values2 = new ContentValues();
                    values2.put("display_title", group.getName());
                    operations.add(ContentProviderOperation
                            .newUpdate(PrinofenProviderUris.recentConversationUri)
                            .withValues(values2)
                            .withSelection("target=?",
                                    new String[] {
                                        group.getUri()
                                    }).build());
                    values2.clear();
                    } finally {
                        if(cursor != null) {
                            cursor.close();
                        }
                    }
            }
            try {
                mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operations);
                // The cache is cleared only after a successful batch. On failure the groups stay
                // cached and are written again with the next flush.
                updateGroupInfosCaches.clear();
            } catch (Exception e) {
                PrinofenLog.log("ReceiverLogic", "method doGetPgGroupInfo exception:"
                                + e.getMessage());
            }
       }
       // This broadcast is sent even when the cache was empty or the batch failed.
       Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_GET_GROUP_INFO");
       mService.sendBroadcast(intent);
    }

    private void doGetPgGroupInfo(Packet receivePacket) {
        BNAsynPGGetGroupInfoV5ReqArgs body = (BNAsynPGGetGroupInfoV5ReqArgs) receivePacket
                .getBody();
        List<BNAsynPGGetGroupInfoV5Group> groups = body.getGroupsGroupList();
        synchronized (updatePgInfoLockObject) {
            updateGroupInfosCaches.addAll(groups);
            // At 10 or more cached groups the cache is written at once. Below that, a 500 ms task
            // is rescheduled on every packet, so a burst of small packets is written as one batch
            // after the last one arrives.
            if(updateGroupInfosCaches.size() >= 10) {
                boolean result = true;
                if (updatePgInfoTask != null && !updatePgInfoTask.isFinish()) {
                    // If the pending task has already started it is blocked on this lock, so
                    // cancel() returns false and no flush or new schedule happens here; once this
                    // method releases the lock, that running task will also write the groups just
                    // added. The field is cleared either way, so the next packet starts a fresh
                    // task.
                    result = updatePgInfoTask.cancel();
                    updatePgInfoTask = null;
                }
                if(result) {
                    batchUpdatePgInfo();
                }
            }else {
                boolean result = true;
                if (updatePgInfoTask != null && !updatePgInfoTask.isFinish()) {
                    result = updatePgInfoTask.cancel();
                    updatePgInfoTask = null;
                }
                
                if(result) {
                    updatePgInfoTask = new UpdatePgInfoTask();
                    updatePgInfoTimer.schedule(updatePgInfoTask, 500);
                }
            }
       }
    }

    private void doPgInviteJoinGroup(Packet receivePacket) {
    }
    
    public String cutOutGroupIdFromUri(String uri) {
        // This takes the text between index 6 and the first '@'. For "abcdef123@x" it returns
        // "123". It throws StringIndexOutOfBoundsException when there is no '@' or the '@' comes
        // before index 6.
        return uri.substring(6, uri.indexOf('@'));
    }

    /**
     * Returns null when no contact has this uri.
     */
    public String getIdFromUri(String uri) {
        String userId = null;
        ContentResolver cr = mService.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(PrinofenProviderUris.contactUri,
                    new String[] {
                        "user_id"
                    },
                    "uri=?", new String[] {
                        uri
                    },
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                userId = cursor.getString(cursor.getColumnIndex("user_id"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userId;
    }
    
    private void insertRichTextMessage(PicMessageHolder messageInserter, MsgSpliter.SpliteMsg item,
            Uri sendFrom) {
        // Only pictures with a conversation uri whose id is not -1 are recorded.
        if (item.isPicture == false || sendFrom == null || ContentUris.parseId(sendFrom) == -1) {
            return;
        }
        String filePath = item.content;
        ContentResolver cr = mService.getContentResolver();
        ContentValues values = new ContentValues();
        long conversationId = ContentUris.parseId(sendFrom);
        values.put("conversation_id", conversationId);
        values.put("rich_message_type", 2);
        cr.insert(PrinofenProviderUris.richTextMessageUri, values);
        // The conversation id for a file path is always replaced with the latest one, but the
        // message body is added only the first time that path is seen.
        boolean has = messageInserter.hasConversationId(filePath);
        messageInserter.setConversationId(filePath, conversationId);
        if (!has) {
            messageInserter.addMessageBody(filePath, item);
        }
    }
}
