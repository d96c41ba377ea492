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
import android.util.Log;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ConfigVersions;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.protobuf.account.ACK_GetVersions;
import cn.com.prinofen.protobuf.account.GetVersionsRequest;
import cn.com.prinofen.protobuf.user.ContactGroup;
import cn.com.prinofen.protobuf.user.GetContactGroupReqArgs;
import cn.com.prinofen.protobuf.user.GetContactGroupRspArgs;
import cn.com.prinofen.protobuf.user.GetContactListInfoReqArgs;
import cn.com.prinofen.protobuf.user.GetContactListInfoRspArgs;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class UserLogic extends BaseLogic {        
    private boolean mGetContactGroupIng;
    private boolean mGetContactIng;
            
    private long mTempContactVersion; 
    private long mTempContactGroupVer;
    
    private final PrinofenService mService;
    
    protected boolean mIsPopulationFlagTotal;
    
    /**
     * 删除该会话的所有消息
     */
    private void deleteConversationAllMessage(String conversationId) {
        ContentResolver resolver = mService.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(PrinofenProviderUris.messageUri, null, 
                            "ower_id=? and target=?",
                            new String[] { mService.getAppVersion(-1) +"", conversationId }, null);

            // The query only checks that rows exist. With no messages, no table is touched,
            // including the recent conversation.
            if (cursor != null && cursor.getCount() > 0) {
                String selection = "conversation_id in "
                                + "(select _id from message where ower_id = ? and target = ?) ";
                // Rich text rows must go before message rows. Their selection finds message ids
                // through a subquery on the message table, which would return nothing once those
                // rows are deleted.
                resolver.delete(PrinofenProviderUris.richTextMessageUri, selection,
                                new String[] { mService.getAppVersion(-1) + "", conversationId });

                resolver.delete(PrinofenProviderUris.messageUri,
                                "ower_id =? and target = ? ",
                                new String[] { mService.getAppVersion(-1) + "", conversationId });

                resolver.delete(PrinofenProviderUris.recentConversationUri,
                                "ower_id =? and target = ?", 
                                new String[] { mService.getAppVersion(-1) + "", conversationId });
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取版本信息
     */
    private void getVersions(final Intent aIntent) {
        GetVersionsRequest request = new GetVersionsRequest();
        Log.i("getVersions", "Request=" + request.toString());
        SocketRequest<ACK_GetVersions> socketRequest = new SocketRequest<ACK_GetVersions>(request,
            new HttpClient3.SocketResponseListener<ACK_GetVersions>() {

                @Override
                public void onSocketResponse(boolean isServerResponse, ACK_GetVersions response, int requestId) {
                    // On failure the extras are not set. The later reads then default to -1, which
                    // makes every sync fetch.
                    if (isServerResponse && response != null && response.getStatusCode() == 200) {
                        Log.i("getVersions", "Response=" + response);
                        aIntent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", response.getStatusCode());
                        aIntent.putExtra("EXTRA_BLACKLISTVERSION", response.getBlackListVersion());
                        aIntent.putExtra("EXTRA_CONTACTGROUPVERSION", response.getContactGroupVersion());
                        aIntent.putExtra("EXTRA_CONTACTLISTINFOVERSION", response.getContactListInfoVersion());
                        aIntent.putExtra("EXTRA_DGGROUPLISTINFOVERSION", response.getDgGroupListInfoVersion());
                        aIntent.putExtra("EXTRA_PGGROUPLISTINFOVERSION", response.getPgGroupListInfoVersion());
                        aIntent.putExtra("EXTRA_PROFILEINFOVERSION", response.getProfileInfoVersion());
                        aIntent.putExtra("EXTRA_PUBLICPLATFORMLISTVERSION", response.getPublicPlatformListVersion());
                    } else {
                        Log.i("getVersions", "isServerResponse=" + isServerResponse);
                    }
                    // Called on success and failure alike, so syncing always goes on after the
                    // version request.
                    onGetVersionsFinished(aIntent);
                }
            });
        socketRequest.setTimeout(30 * 1000);
        mService.sendRequest(socketRequest);
    }

    /**
     * 获得版本后,再发送同步联系人,群组,黑名单的协议
     */
    private void onGetVersionsFinished(Intent aIntent) {
        // A null intent is replaced so every version read falls back to -1.
        if (aIntent == null) {
            aIntent = new Intent();
        }
        getContactGroup(aIntent.getLongExtra("EXTRA_CONTACTGROUPVERSION", -1L));
        getContactListInfo(
                aIntent.getLongExtra("EXTRA_CONTACTLISTINFOVERSION", -1L),
                false,
                aIntent);
        doGetBlackList(aIntent, aIntent.getLongExtra("EXTRA_BLACKLISTVERSION", -1L));
    }

    /**获取通讯录分组信息*/
    private synchronized void getContactGroup(final long contactGroupVer) {
        // A call that arrives while a request is in flight is dropped, not queued.
        if(mGetContactGroupIng) {
            return;
        }
        mGetContactGroupIng = true;
        String version = ConfigVersions.getContactGroupVersion(mService, mService.getAppVersion(-1), "0");
        long localContactGroupVer = Long.parseLong(version);
        // -1 means the server version is unknown, so the fetch still goes ahead. Example: local 5
        // and server 5 skip the request, while local 5 and server -1 send a request with version
        // 5.
        if(localContactGroupVer >= contactGroupVer && contactGroupVer != -1) {
            mGetContactGroupIng = false;
            return;
        }
        GetContactGroupReqArgs request = new GetContactGroupReqArgs();
        request.setContactGroupVersion(localContactGroupVer);
        SocketRequest<GetContactGroupRspArgs> socketRequest = new SocketRequest<GetContactGroupRspArgs>(request,
            new HttpClient3.SocketResponseListener<GetContactGroupRspArgs>() {

                @Override
                public void onSocketResponse(boolean isServerResponse, GetContactGroupRspArgs response, int requestId) {
                    try {
                        if (isServerResponse && response != null && 200 == response.getStatusCode()) {
                            List<ContactGroup> contactGroups = response.getContactGroups();
                            // A version of 0 is stored as null.
                            String version = response.getContactGroupVersion() != 0L ? Long.toString(response
                                            .getContactGroupVersion()) : null;
                            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                            ContentResolver resolver = mService.getContentResolver();
                            // 0分组（系统默认分组）设置（如果有则跳过）
                            if (contactGroups == null || contactGroups.isEmpty()) {// 没有数据
                                Cursor cursor = null;
                                try {
                                    cursor = resolver.query(PrinofenProviderUris.contactGroupUri, new String[] { "group_name" },
                                                    "group_id=0", null, null);
                                    if (cursor == null || !cursor.moveToFirst()) { // 不存在默认分组
                                        ContentValues cv = new ContentValues();
                                        cv.put("group_id", 0);
                                        cv.put("group_name", "未分组好友");
                                        cv.put("group_sort_key",NetworkUtil.getSortKey("未分组好友",0).toLowerCase());
                                        resolver.insert(PrinofenProviderUris.contactGroupUri, cv);
                                    }
                                } finally {
                                    if (cursor != null && !cursor.isClosed()) {
                                        cursor.close();
                                    }
                                }
                                return; // 服务器端没有返回好友分组，则不再进行更新操作
                            }
                            // 客户端删除服务端不存在的分组（group_id)
                            ContactGroup defaultGroup = new ContactGroup();
                            defaultGroup.setId(0);
                            // Group 0 is appended when contains() finds no equal entry. This keeps
                            // it out of the delete filters and gives it a name.
                            if (!contactGroups.contains(defaultGroup)) { 
                                defaultGroup.setName("未分组好友");
                                contactGroups.add(defaultGroup);
                            }
                            // Builds an id list closed by a trailing 0. Groups 3, 7 and 0 give
                            // "(3,7,0,0)", and the repeated 0 is harmless inside IN.
                            StringBuffer sb = new StringBuffer();
                            sb.append("(");
                            for (ContactGroup group : contactGroups) {
                                sb.append(group.getId()).append(",");
                            }
                            sb.append("0)");
                            // Group rows and their relations that the server no longer lists are
                            // removed. These deletes are queued ahead of the inserts added below.
                            operations.add(ContentProviderOperation
                                    .newDelete(PrinofenProviderUris.contactGroupUri)
                                    .withSelection("group_id not in "
                                                    + sb.toString(), null).build());
                            operations.add(ContentProviderOperation
                                    .newDelete(PrinofenProviderUris.contactGroupRelationUri)
                                    .withSelection("group_id not in "
                                                    + sb.toString(), null).build());
                            // 更新已有分组，更新不到的分组加入插入操作
                            for (ContactGroup group : contactGroups) {
                                ContentValues values = new ContentValues();
                                values.put("group_name", group.getName());
                                values.put("group_sort_key", NetworkUtil.getSortKey(group.getName(), group.getId()).toLowerCase());
                                // Updates run right away, outside the batch and before its deletes
                                // apply. Groups the update does not find are inserted through the
                                // batch.
                                int count = resolver.update(PrinofenProviderUris.contactGroupUri, values, "group_id=?", 
                                                new String[] { group.getId() + "" });
                                PrinofenLog.debug("--zyc--getContactGroup--", 
                                				"update group,name="+group.getName()+" id="+group.getId()+" count ="+count);
                                if(count < 1){
                                    values.put("group_id", group.getId());
                                    operations.add(ContentProviderOperation
                                    		.newInsert(PrinofenProviderUris.contactGroupUri)
                                    		.withValues(values)
                                    		.build());
                                }
                            }
                            try {
                                // The version is saved only after the batch applies. On failure
                                // the old version stays, so the next call asks again from there.
                                resolver.applyBatch("cn.com.prinofen.apad.provider", operations);
                                ContentValues values = new ContentValues();
                                values.put("contactgroup_version", version);
                                String mUserId = String.valueOf(mService.getAppVersion(-1));
                                int updateNum = resolver.update(PrinofenProviderUris.userUri, values, "_id=?", new String[] { mUserId });
                                PrinofenLog.debug("--zyc--getContactGroup--", "contact has save update,can update precence,version = "+version+" updateNum="+updateNum+", userId="+mUserId);
                            } catch (RemoteException e) {
                                PrinofenLog.error("--zyc--getContactGroup--", e.toString());
                            } catch (OperationApplicationException e) {
                                PrinofenLog.error("--zyc--getContactGroup--", e.toString());
                            }
                        }
                    } catch (Exception e) {
                        PrinofenLog.error("--zyc--getContactGroup--", e.toString());
                    } finally {
                        // 发送分组更新广播
                        mService.sendBroadcast(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO"));
                        mGetContactGroupIng = false;
                        // Runs on every outcome, including the empty-list return and exceptions.
                        // The flag is cleared first so this re-entry is not refused by the guard.
                        // A version of 0 ends the chain once the stored version is 0 or higher.
                        getContactGroup(mTempContactGroupVer);
                    }
                }
            });
        mService.sendRequest(socketRequest);

    }

    /** 
     * 获取在线、离线好友信息
     */
    private synchronized void getContactListInfo(final long contactListInfoVer, final boolean is_syncblack, final Intent af_syncblack) {
        // Same guard as for groups. Overlapping calls are dropped.
        if(mGetContactIng) {
            return;
        }
        mGetContactIng = true;
        PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo start t0=" + System.currentTimeMillis());
        ActionLog.write("getContactListInfo", "联系人：开始时间", "Action.log", false, true);
        // When is_syncblack is set, local version 0 is sent, which asks for the whole list.
        final long localContactVersion = (is_syncblack)?0:
            Long.parseLong(ConfigVersions.getContactVersion(mService, mService.getAppVersion(-1), "0"));
        // -2 marks a failed request. It skips the request but still runs the finish handling. -1
        // always fetches.
        if ((localContactVersion >= contactListInfoVer && contactListInfoVer != -1) || contactListInfoVer == -2) {
            PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo finished t7=" + System.currentTimeMillis());
            mGetContactIng = false;
            onGetContactListFinished(af_syncblack);
            return;
        }
        GetContactListInfoReqArgs request = new GetContactListInfoReqArgs();
        request.setContactListInfoVersion(localContactVersion);
        // Page size per request.
        request.setCount(100);
        SocketRequest<GetContactListInfoRspArgs> socketRequest = new SocketRequest<GetContactListInfoRspArgs>(request,
            new HttpClient3.SocketResponseListener<GetContactListInfoRspArgs>() {
                @Override
                public void onSocketResponse(final boolean isServerResponse, final GetContactListInfoRspArgs response, int requestId) {
                    PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo response start t2=" + System.currentTimeMillis());
                    // Stays true when the status is not 200, the contact list is null or the user
                    // id is -1. Those replies therefore also take the continue path.
                    boolean isNeedContinue = true;
                    String userIds = "";
                    try {
                        if (isServerResponse && response != null) {
                            if (200 == response.getStatusCode() && response.getContactInfos() != null) {
                                PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo response 200 t3=" + System.currentTimeMillis());
                                ActionLog.write("getContactListInfo", "结束时间", "Action.log", true, true);
                                int userId = mService.getAppVersion(-1);
                                // When the id is -1, nothing is written and the reply is treated
                                // as needing another page.
                                if(userId != -1){// 用户id无效时不更新联系人
                                    long t1 = System.currentTimeMillis();
                                    PrinofenLog.debug("--zyc--getContactList--", "zyc applyBatch started: t1="+t1+" rspArgs.getPopulationFlag() = "+response.getPopulationFlag()+" size="+response.getContactInfos().size());
                                    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                                    // 删除表更新操作
                                    if(response.getPopulationFlag() == 2){
                                        //delete contact table
                                        operations.add(ContentProviderOperation
                                                        .newDelete(PrinofenProviderUris.contactUri)
                                                        .withSelection(
                                                                        "ower_id=" + String.valueOf(userId), null).build());
                                        //delete contact_group_relation
                                        operations.add(ContentProviderOperation
                                                        .newDelete(PrinofenProviderUris.contactGroupRelationUri)
                                                        .withSelection(
                                                                        "ower_id=" + String.valueOf(userId), null).build());
                                        // 重置联系人版本号
                                        operations.add(ContentProviderOperation
                                        		.newUpdate(PrinofenProviderUris.userUri)
                                        		.withValue("contact_version", "0")
                                        		.withSelection("_id=?", new String[]{String.valueOf(userId)})
                                        		.build());
                                        // Stays true until onGetContactListFinished resets it.
                                        mIsPopulationFlagTotal = true;
                                    }
                                    ContentResolver resolver = mService.getContentResolver();
                                    PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo response 200 t4=" + System.currentTimeMillis());
                                    // The full-list deletes, if any, are already in operations.
                                    // Saved rows are queued after them, so the wipe applies before
                                    // they land.
                                    userIds = saveOrUpdateContactList(resolver, operations, response.getContactInfos(), response.getContactInfoVersion(), userId, response.getPopulationFlag());
                                    PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo response 200 t5=" + System.currentTimeMillis());
                                    try {
                                        // 将操作批量执行
                                        resolver.applyBatch("cn.com.prinofen.apad.provider", operations);
                                        long t2 = System.currentTimeMillis();
                                        PrinofenLog.debug("--zyc--getContactList--", "zyc applyBatch finished t2:" + t2+", operations"+operations.size()+", t2 - t1 = "+(t2-t1));
                                        PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo response 200 finished t6=" + System.currentTimeMillis());
                                    } catch (RemoteException e) {
                                        PrinofenLog.error("--zyc--getContactList--", e.toString());
                                    } catch (OperationApplicationException e) {
                                        PrinofenLog.error("--zyc--getContactList--", e.toString());
                                    }
                                    // 1 means more pages remain on the server.
                                    if (response.getUnPullFlag() != 1) {// 不为1时，没有更多数据
                                        isNeedContinue = false;
                                    }
                                }
                            }
                        }
                    } finally {
                        // Must be cleared before the recursive calls below, or their guard would
                        // return at once.
                        mGetContactIng = false;
                        // A server reply continues the chain. Paging goes on with
                        // mTempContactVersion, and otherwise -1 forces a fresh fetch from the
                        // local version. A missing reply passes -2, which finishes without a
                        // request.
                        if (isServerResponse) {
                            if (isNeedContinue) {
                                getContactListInfo(mTempContactVersion,false, af_syncblack); // 继续获取联系人
                            } else {
                                getContactListInfo(-1, false, af_syncblack); // 获取新增、修改、删除的通讯录
                            }
                            //通讯录入库完成，发送广播通知UI更新
                            Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO");
                            // On a server reply without contact data the list id string stays
                            // empty, yet the broadcast is still sent.
                            intent.putExtra("EXTRA_CONTACT_USER_ID_LIST", userIds);
                            mService.sendBroadcast(intent);
                        } else {
                            getContactListInfo(-2 , false, af_syncblack); // 请求失败
                        }
                    }
                }
            });
        // 请求超时时间设置为3分钟
        socketRequest.setTimeout(180000);
        mService.sendRequest(socketRequest);
        PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo send t1=" + System.currentTimeMillis());
    }

    /**获取在线、离线好友信息后的处理逻辑*/
    private void onGetContactListFinished(Intent af_syncblack) {
        // Cleared on every finish, so a later full reload starts from false.
        mIsPopulationFlagTotal = false;
        // Without an intent, neither the offline notify nor the finish broadcast happens.
        // onGetVersionsFinished always passes a non-null intent.
        if(af_syncblack!=null) {
            getPersonalOfflineNotify();
            af_syncblack.setAction("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO_FINISH");
            mService.sendBroadcast(af_syncblack);
        }
    }
    
    private void updateAddBuddyMessage(){
        PrinofenLog.debug("UserLogic", "getContactlistInfo, call updateAddBuddyMessage");
        ContentResolver resolver = mService.getContentResolver();
        ContentValues values = new ContentValues();
        Cursor cursor = null;
        String msgCon = "", addBuddyWay = "", senderId = "";
        try {
            // 更新系统消息表
            cursor = resolver.query(PrinofenProviderUris.systemMessageUri, 
                            null,
                            "msg_type=? AND msg_content=?",
                            new String[] { String.valueOf(-10), addBuddyWay }, 
                            null);
            // This return also skips the recent conversation update and the broadcast below.
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            boolean found = false;
            // Stops at the first sender that is not a contact. The cursor stays on that row for
            // the title read below.
            while(cursor.moveToNext()) {
                senderId = cursor.getString(cursor.getColumnIndex("msg_sender_identifier"));
                if(!NetworkUtil.isContact(mService, senderId)) {
                    found = true;
                    break;
                }
            }
            // 没有符合条件的发送者时不更新系统消息
            if (found) {
                values.put("msg_type", -10);
                values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
                values.put("msg_operation_type", 1);
                msgCon = cursor.getString(cursor.getColumnIndex("msg_title"));
                if(TextUtils.isEmpty(msgCon)){
                    try{
                        // A non-numeric sender id throws here. The error is logged and msgCon
                        // keeps the title value.
                        msgCon = NetworkUtil.getDisplayName(mService, Integer.parseInt(senderId));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                values.put("msg_sender_identifier", senderId);
                values.put("msg_content", msgCon);
                // Applies the same selection as the query, so every matching row gets this sender
                // and content.
                resolver.update(PrinofenProviderUris.systemMessageUri, values, "msg_type=? AND msg_content=?", new String[] { String.valueOf(-10), addBuddyWay });
                PrinofenLog.debug("UserLogic", "getContactlistInfo, call updateAddBuddyMessage find and update");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The same ContentValues is reused, so the system message fields must be cleared first.
        values.clear();
        values.put("message_category", 7);
        values.put("message_type", -10);
        values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        values.put("send_sort_key", System.currentTimeMillis());
        values.put("content", msgCon);
        values.put("sender_nickname", msgCon);
        values.put("target", "system_apply_target");
        // Also reached when no sender was found, with msgCon and senderId still at their initial
        // values.
        storeOrUpdateRecentConversation(values,-1);
        Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
        intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", senderId);
        intent.putExtra("message_category", 7);
        intent.putExtra("message_type", -10);
        intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
        mService.sendBroadcast(intent);
    }
}
