package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.codec.io.TimerTaskManager;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.protobuf.avchat.UASAVUdpBindReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVUdpBindRspArgs;
import cn.com.prinofen.protobuf.message.PublicPlatformMsgV5ReqArgs;
import cn.com.prinofen.protobuf.message.PublicPlatformMsgV5RspArgs;
import cn.com.prinofen.protobuf.receiver.BNAVAnswerV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAVReqArgs;
import cn.com.prinofen.protobuf.user.NTF_BecomeBuddyNotify;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.FontUtils;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

/**
 * Turns incoming server packets into local broadcasts and content-provider rows, and builds a few
 * outgoing requests.
 */
public class ReceiverLogic extends BaseLogic{

    private final PrinofenService mService;
    /**
     * Recent message IDs used for duplicate checks; duiplicateMsg keeps at most 200, dropping the
     * oldest first.
     */
    private final LinkedList<String> msgIdCache;
    /**
     * Pending audio messages keyed by message ID; an entry is removed only after the store methods
     * have written the message, the conversation and the broadcast.
     */
    private final Map<String, ContentValues> audioCache;
    /**
     * Created on the first become-buddy notification; destroy() cancels it and sets it to null, so
     * a later notification creates a new one.
     */
    private TimerTaskManager mTimerTaskManager;

    private void doBNAVAnswer(Packet packet) {
        BNAVAnswerV5ReqArgs bnav = (BNAVAnswerV5ReqArgs)packet.getBody();
        // The static call fields are set before the broadcast so that receivers of
        // ACTION_BNAVANSWER already see this call's ID, sequence and peer.
        AVLogic.callID = bnav.getCallID();
        AVLogic.callSeq = bnav.getCallSeq();
        AVLogic.toUserId = bnav.getToUserId();
        Intent bnavAnswerIntent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_BNAVANSWER");
        bnavAnswerIntent.putExtra("statusCode", bnav.getStatusCode());
        bnavAnswerIntent.putExtra("sdpStr", bnav.getSdpBody());
        mService.sendBroadcast(bnavAnswerIntent);
    }

    private void doAVOptNotify(Packet packet) {
        BNAVReqArgs avReq = (BNAVReqArgs)packet.getBody();
        Intent avOptNotifyIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_AV_OPT_NOTIFY");
        avOptNotifyIntent.putExtra("cn.com.prinofen.logic.AVLogic.EXTRA_AV_MESSAGE_ID", avReq.getMessageID());
        avOptNotifyIntent.putExtra("cn.com.prinofen.logic.AVLogic.EXTRA_AV_OPT_TYPE", avReq.getType());
        avOptNotifyIntent.putExtra("cn.com.prinofen.logic.AVLogic.EXTRA_CLIENT_TYPE", avReq.getClientType());
        avOptNotifyIntent.putExtra("cn.com.prinofen.logic.AVLogic.EXTRA_INVITE_USER", avReq.getInviteUser());
        mService.sendBroadcast(avOptNotifyIntent);
    }

    private void doAVBindFailedNotify(Packet packet) {
        UASAVUdpBindReqArgs udpBindReq = (UASAVUdpBindReqArgs)packet.getBody();
        Intent avBindfailedIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_AV_BIND_FAILED_NOTIFY");
        mService.sendBroadcast(avBindfailedIntent);
        UASAVUdpBindRspArgs rsp = new UASAVUdpBindRspArgs();
        rsp.setStatusCode(200);
        // The reply carries a 200 status and reuses the incoming packet's sequence number, so the
        // server can pair it with its bind request.
        SocketRequest udpBindRsp = new SocketRequest<>(rsp, null);
        mService.sendRequestWithConnect(udpBindRsp, true, 50143, packet.getSequence());
    }

    private void doBecomeBuddyNotification(Packet packet) {
        final NTF_BecomeBuddyNotify notify = (NTF_BecomeBuddyNotify)packet.getBody();
        final String userId = String.valueOf(notify.getContactId());
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        updateAddBuddyMessage(userId);
        // Lazy creation lets a notification after destroy() still be handled.
        if (mTimerTaskManager == null) {
            mTimerTaskManager = new TimerTaskManager("ReceiverLogic");
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // 获取用户的userUrl
                int q = NetworkUtil.getUserUrl(mService, userId);
                // -1 and 0 both mean no usable user URL, so no success message is stored.
                if (q != -1 && q != 0)
                    // 存储添加好友成功消息
                    createAddBuddySuccessMessage(userId, String.valueOf(q));
            }

        };
        // The user URL lookup runs after a 5 second delay instead of right away.
        mTimerTaskManager.schedule(runnable, 5000L);
    }

    /**
     * 资源回收方法
     * */
    @Override
    public void destroy() {
        if (this.mTimerTaskManager != null) {
            mTimerTaskManager.cancel();
            mTimerTaskManager = null;
        }
    }

    /**
     * Returns true only when msgId is already cached. A new ID is appended, and the head is
     * evicted once 200 are held, so the cache never grows past 200. A repeated ID is not moved, so
     * eviction follows first arrival, not last sighting.
     */
    private boolean duiplicateMsg(String msgId) {
        boolean isDuiplicate = false;
        if (msgIdCache.size() <= 0) {
            msgIdCache.add(msgId);
        } else if (msgIdCache.contains(msgId)) {
            isDuiplicate = true;
        } else {
            if (msgIdCache.size() >= 200) {
                msgIdCache.remove(0);
            }
            msgIdCache.add(msgId);
        }
        return isDuiplicate;
    }

    private boolean checkMessageIsExit(long rowId, String msgId) {
        boolean isDuiplicate = false;
        return isDuiplicate;
    }

    /**
     * 判断插入的消息是否已经存在
     */
    private boolean checkMessageIsExit(String msgId) {
        ContentResolver resolver = mService.getContentResolver();
        if (resolver != null) {
            String WHERE_MESSAGE = "msg_id=?";
            Cursor cursor = null;
            // The finally block closes the cursor on both the early true return and the
            // fall-through.
            try {
                cursor = resolver.query(PrinofenProviderUris.messageUri, null, WHERE_MESSAGE,
                        new String[] { msgId }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return true;
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        // A null resolver or no matching row both count as "not present".
        return false;
    }

    /**
     * 解码
     * 
     * @param src
     * @return
     */
    private String checkPercent(String src) {
        // Only strings containing '%' are changed. Every character except '%' is URL-decoded on
        // its own, so '+' becomes a space and '%' sequences stay as written; "a+%20" gives "a
        // %20". A null src throws NullPointerException.
        StringBuilder sb = new StringBuilder();
        if (src.contains("%")) {
            char[] scrArr = src.toCharArray();
            int len = src.length();
            for (int i = 0; i < len; i++) {
                if (scrArr[i] == '%') {
                    sb.append(scrArr[i]);
                } else {
                    sb.append(URLDecoder.decode("" + scrArr[i]));
                }
            }
            src = sb.toString();
        }
        return src;
    }

    /**
     * <p>
     * Description: 解码 "&amp;apos;"、"&amp;quot;"、"&amp;lt;"、"&amp;gt;" 四个转义符号，null 返回空串 </br>
     * @param str
     * @return
     */
    public String changeMarks(String str) {
        // replaceAll takes a regex, but none of the four entities contain regex metacharacters, so
        // they match literally. "&amp;" is not decoded.
        if (str != null) {
            if (str.indexOf("&apos;") != -1) {
                str = str.replaceAll("&apos;", "'");
            }
            if (str.indexOf("&quot;") != -1) {
                str = str.replaceAll("&quot;", "\"");
            }
            if (str.indexOf("&lt;") != -1) {
                str = str.replaceAll("&lt;", "<");
            }
            if (str.indexOf("&gt;") != -1) {
                str = str.replaceAll("&gt;", ">");
            }
        } else {
            str = "";
        }
        return str;
    }

    public void getPublicPlatformMsg(final int oldTime, final int sysTime) {

        String subStr = String.valueOf(AccountInfo.getUserId());
        Cursor c = mService.getContentResolver().query(
                Uri.withAppendedPath(PrinofenProviderUris.userUri, subStr), null, null, null, null);
        // Without a row for the current user, no request is sent and sysTime is not stored.
        if (c == null || !c.moveToFirst()) {
            return;
        }

        String nickname = c.getString(c.getColumnIndex("nick_name"));
        nickname = changeMarks(nickname);
        int userId = c.getInt(c.getColumnIndex("_id"));
        int gender = c.getInt(c.getColumnIndex("gender"));
        String mobile = c.getString(c.getColumnIndex("mobile_no"));
        String birth =c.getString(c.getColumnIndex("birth_date")) ;
        String sid = c.getString(c.getColumnIndex("sid")) ;
        String area = c.getString(c.getColumnIndex("carrier_region")) ;
        String carrier = c.getString(c.getColumnIndex("carrier")) ;
        if(c != null){
            c.close();
        }

        // If the birth date is null or cannot be parsed, the exception is caught and userage is
        // sent as 0.
        int age = 0 ;
        try {
            age = getAge(new Date(birth));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Values are concatenated as they are. Any null field becomes the text "null" inside the
        // attribute, and quotes or '<' in a value are not escaped.
        StringBuffer context = new StringBuffer();
        context.append("<msg>");
        context.append("<cmd type=\"ppsystemmsgv1.0\">");
        context.append("<args key=\"clientversion\" value=\""+oldTime+"\"/>");
        context.append("<args key=\"systemversion\" value=\""+sysTime+"\"/>");
        context.append("<args key=\"clientcarrier\" value=\""+carrier+"\"/>");
        context.append("<args key=\"nickname\" value=\""+nickname+"\"/>");
        context.append("<args key=\"gendervalue\" value=\""+gender+"\"/>");
        context.append("<args key=\"userage\" value=\""+age+"\"/>");
        context.append("<args key=\"birthdayvalue\" value=\""+birth+"\"/>");
        context.append("<args key=\"mobile\" value=\""+mobile+"\"/>");
        context.append("<args key=\"sid\" value=\""+sid+"\"/>");
        context.append("<args key=\"clienttype\" value=\""+"ANDROID"+"\"/>");
        context.append("<args key=\"versioninfo\" value=\""+getVersionCode(mService.getApplicationContext())+"\"/>");
        context.append("<args key=\"area\" value=\""+area+"\"/>");
        context.append("</cmd>");
        context.append("</msg>");

        PublicPlatformMsgV5ReqArgs req = new PublicPlatformMsgV5ReqArgs();
        req.setClientType("AndroidPad");
        req.setSupported("PublicPlatformMsgEX");
        req.setContext(context.toString());
        req.setTargetUri("757994637");
        // A _id of 0 leaves the target user ID unset.
        if(userId !=0){
            req.setTargetUserId(Integer.valueOf(userId));
        }
        SocketRequest request = new SocketRequest<>(req, new HttpClient3.SocketResponseListener<PublicPlatformMsgV5RspArgs>() {

            @Override
            public void onSocketResponse(boolean failed, PublicPlatformMsgV5RspArgs p,
                    int cmdType) {
                // The system message version is saved only on status 200, so a failed or empty
                // response leaves the old version and the request is sent again next time.
                if(p != null && p.getStatusCode() == 200){
                    StoreConfig.UserConfig.putInt("public_system_msg_version", sysTime);
                }
            }
        });
        mService.sendRequest(request);
         
    }


    /**
     * 获取应用的版本名称(versionName)，获取失败时返回 null
     *
     * @param context
     * @return
     */
    public String getVersionCode(Context context) {

        String ret = null;
        try {
            ret = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 根据出生日期计算年龄
     *
     * @param birthDay
     * @return
     */
    public int getAge(Date birthDay) throws Exception {  
        Calendar cal = Calendar.getInstance();  
        if (cal.before(birthDay)) {  
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");  
        }  
        int yearNow = cal.get(Calendar.YEAR);  
        int monthNow = cal.get(Calendar.MONTH)+1;  
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);  
        cal.setTime(birthDay);  

        int yearBirth = cal.get(Calendar.YEAR);  
        int monthBirth = cal.get(Calendar.MONTH)+1;  
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);  
        // Starts from the year difference and subtracts one if this year's birthday is still
        // ahead. Example: year difference 30, current month 3, birth month 7 gives 29. Same month,
        // today day 19, birth day 20 also gives 29. On the birthday itself it stays 30.
        int age = yearNow - yearBirth;  
        if (monthNow <= monthBirth) {  
            if (monthNow == monthBirth) {  
                if (dayOfMonthNow < dayOfMonthBirth) age--;  
            }else{  
                age--;  
            }  
        }  
        return age;  
    }  

    private void storeDgAudioMessage(ContentValues values, String msgId_Audio,
            String vctLen) {

        ContentResolver resolver = mService.getContentResolver();

        values.getAsBoolean("SHOULD_NOTIFY_UI");
        //音频路径
        String audioPath = values.getAsString("content");
        String userid = values.getAsString("target");
        // The message row is inserted first because its row ID becomes both conversation_id and
        // convid of the rich-text row. A null URI from insert would make parseId throw.
        Uri insertedUri = resolver.insert(PrinofenProviderUris.messageUri, values);

        ContentValues richContent = new ContentValues();
        richContent.put("conversation_id", ContentUris.parseId(insertedUri));
        // Rich message type 3 matches message_type 3 on the recent-conversation row.
        richContent.put("rich_message_type", 3);
        richContent.put("save_path", audioPath);
        richContent.put("convid", ContentUris.parseId(insertedUri));
        richContent.put("time_long", vctLen);


        resolver.insert(PrinofenProviderUris.richTextMessageUri, richContent);


        ContentValues recentConvContent = new ContentValues();
        // send_sort_key must be stored as a String holding epoch milliseconds. Another type fails
        // the cast, and a non-numeric string fails Long.valueOf.
        recentConvContent.put("send_sort_key",
                (String) values.get("send_sort_key"));
        recentConvContent.put("last_active_date",
                DateFormat.format("yyyy-MM-dd kk:mm:ss",
                        Long.valueOf((String) values.get("send_sort_key"))).toString());

        recentConvContent.put("target", userid);
        recentConvContent.put("message_category", 2);
        recentConvContent.put("sender_nickname",
                values.getAsString("sender_nick_name"));
        recentConvContent.put("message_type", 3);

        Cursor dgroupCusor = null;
        try {
            dgroupCusor = resolver
                    .query(PrinofenProviderUris.dgroupUri,
                            new String[] { "group_name" }, "group_uri=?",
                            new String[] { values.getAsString("target") }, null);
            // With no discussion-group row for the target, the method returns after the message
            // and rich-text inserts. No recent conversation is written, no broadcast is sent, and
            // the audioCache entry stays.
            if (dgroupCusor != null) {
                if (dgroupCusor.moveToFirst()) {
                    recentConvContent
                    .put("display_title", dgroupCusor.getString(0));
                } else {
                    return;
                }
            } else {
                return;
            }
        } finally {
            if (dgroupCusor != null) {
                dgroupCusor.close();
                dgroupCusor = null;
            }
        }
        storeOrUpdateRecentConversation(recentConvContent, -1);
        Intent newMsgNotifyIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
        newMsgNotifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", userid);
        // Broadcast type 2 matches message_category 2 set above.
        newMsgNotifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 2);
        mService.sendBroadcast(newMsgNotifyIntent);
        audioCache.remove(msgId_Audio);
    }



    private void storePgAudioMessage(ContentValues values, String msgId_Audio,
            String vctLen) {
        ContentResolver resolver = mService.getContentResolver();

        values.getAsBoolean("SHOULD_NOTIFY_UI");
        String audioPath = values.getAsString("content");
        String userid = values.getAsString("target");
        Uri insertedUri = resolver.insert(PrinofenProviderUris.messageUri, values);

        ContentValues richContent = new ContentValues();
        richContent.put("conversation_id", ContentUris.parseId(insertedUri));
        richContent.put("rich_message_type", 3);

        richContent.put("save_path", audioPath);

        richContent.put("convid", ContentUris.parseId(insertedUri));
        richContent.put("time_long", vctLen);
        resolver.insert(PrinofenProviderUris.richTextMessageUri, richContent);


        ContentValues recentConvContent = new ContentValues();
        recentConvContent.put("send_sort_key",
                (String) values.get("send_sort_key"));
        recentConvContent.put("last_active_date", DateFormat.format(
                "yyyy-MM-dd kk:mm:ss", Long.valueOf((String) values.get("send_sort_key")))
                .toString());

        recentConvContent.put("target", userid);
        recentConvContent.put("message_category", 4);
        recentConvContent.put("sender_nickname", values.getAsString("sender_nick_name"));
        recentConvContent.put("message_type", 3);
        Cursor pgGroupCursor = null;
        try {
            pgGroupCursor = resolver.query(PrinofenProviderUris.pgGroupUri, new String[] { "name" },
                    "uri=?", new String[] { values.getAsString("target") }, null);
            // Unlike the discussion-group variant, a missing group row only leaves display_title
            // unset. The conversation is still stored and broadcast.
            if (pgGroupCursor != null && pgGroupCursor.moveToFirst()) {
                recentConvContent.put("display_title",
                        pgGroupCursor.getString(0));
            }
        } finally {
            if (pgGroupCursor != null) {
                pgGroupCursor.close();
                pgGroupCursor = null;
            }
        }
        storeOrUpdateRecentConversation(recentConvContent, -1);
        Intent newMsgNotifyIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
        newMsgNotifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", userid);
        // Broadcast type 4 matches message_category 4 set above.
        newMsgNotifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 4);
        mService.sendBroadcast(newMsgNotifyIntent);
        audioCache.remove(msgId_Audio);
    }

    /**
     * 
     * 更新添加好友消息
     * 
     * @param userId
     */
    private void updateAddBuddyMessage(String userId) {
        ContentResolver resolver = mService.getContentResolver();
        ContentValues systemValues = new ContentValues();
        systemValues.put("msg_type", -10);
        systemValues.put("msg_sender_identifier", userId);
        systemValues.put("msg_create_time",
                DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        systemValues.put("msg_operation_type", 1);

        //更新系统消息表
        final String WHERE_MESSAGE = "msg_type=? AND msg_sender_identifier=? AND msg_content=?";
        String SystemMsgType = String.valueOf(-10);
        String[] whereSelectionArgs = new String[] { SystemMsgType, userId, "" };

        ContentValues messageCVS = new ContentValues();
        Cursor systeMsgCursor = null;
        String displayTitle = null;
        try {
            systeMsgCursor = resolver.query(PrinofenProviderUris.systemMessageUri, null, WHERE_MESSAGE,
                    whereSelectionArgs, null);
            if (systeMsgCursor != null && systeMsgCursor.moveToFirst()) {
                displayTitle = systeMsgCursor.getString(systeMsgCursor
                        .getColumnIndex("msg_title"));
                if (TextUtils.isEmpty(displayTitle)) {
                    // userId must be numeric here, or parseInt throws.
                    displayTitle = NetworkUtil.getDisplayName(mService, Integer.parseInt(userId));
                }
                systemValues.put("msg_content", displayTitle);
                resolver.update(PrinofenProviderUris.systemMessageUri, systemValues, WHERE_MESSAGE,
                        whereSelectionArgs);
            } else {
                // Without a matching system message there is no recent-conversation update and no
                // broadcast.
                return;
            }
        } finally {
            if (systeMsgCursor != null) {
                systeMsgCursor.close();
                systeMsgCursor = null;
            }
        }
        systemValues.clear();

        //更新最近会话
        messageCVS.put("message_category", 7);
        messageCVS.put("message_type", -10);
        messageCVS.put("last_active_date",
                DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        messageCVS.put("send_sort_key", System.currentTimeMillis());

        messageCVS.put("content", displayTitle);
        messageCVS.put("sender_nickname", displayTitle);
        messageCVS.put("target", "system_apply_target");
        storeOrUpdateRecentConversation(messageCVS, -1);

        Intent newMsgNotifyIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
        newMsgNotifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", userId);
        newMsgNotifyIntent.putExtra("message_category", 7);
        newMsgNotifyIntent.putExtra("message_type", -10);
        // The broadcast sends both category 7 and EXTRA_MESSAGE_TYPE 3. Receivers read whichever
        // key they expect.
        newMsgNotifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
        mService.sendBroadcast(newMsgNotifyIntent);
    }

    private long createAddBuddySuccessMessage(final String userId, final String userUrl) {
        // 存储聊天消息
        final String msgId = UUID.randomUUID().toString();
        final String userIdStr = String.valueOf(userId);

        final String newContent = FontUtils.buildFontTag(FontUtils
                .getFontName(0), "\u6211\u4eec\u5df2\u7ecf\u6210\u4e3a\u597d\u53cb\u4e86\uff0c\u5f00\u59cb\u4ea4\u6d41\u5427\uff01");

        long curMillis = System.currentTimeMillis();

        ContentValues values = new ContentValues();
        values.put("target", userIdStr);
        values.put("msg_id", msgId);

        values.put("content", "\u6211\u4eec\u5df2\u7ecf\u6210\u4e3a\u597d\u53cb\u4e86\uff0c\u5f00\u59cb\u4ea4\u6d41\u5427\uff01");

        values.put("receive_user_url", NetworkUtil.buildUserUri(userUrl));

        values.put("formated_content", newContent);
        values.put("create_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", curMillis).toString());
        values.put("message_type", 1);
        values.put("read_status", 1);
        values.put("receive_type", 1);
        values.put("send_flag", "1");
        values.put("send_sort_key", System.currentTimeMillis());
        values.put("send_status", 1);
        values.put("message_category", 1);
        values.put("content_type", "text/plain");
        values.put("ower_id", mService.getAppVersion(-1));
        String maxRequireString = "require";
        Cursor maxRequireCursor = null;
        try {
            // The rows are ordered by "require", so the last row carries the largest value, and
            // the new message gets that plus one; "41" yields "42". With no earlier message for
            // this target, "require" is left unset. A non-numeric value makes parseLong throw.
            maxRequireCursor = mService.getContentResolver()
                    .query(PrinofenProviderUris.messageViewUri, null, "target = ? ",
                            new String[] { userIdStr }, maxRequireString);
            if (maxRequireCursor != null && maxRequireCursor.moveToLast()) {
                String max = maxRequireCursor.getString(maxRequireCursor
                        .getColumnIndex("require"));
                values.put("require", "" + (Long.parseLong(max) + 1));

            }
        } finally {
            if (maxRequireCursor != null) {
                maxRequireCursor.close();
                maxRequireCursor = null;
            }
        }
        // The insert itself is flagged not to notify the UI; the broadcast below refreshes it only
        // when a row was created.
        values.put("SHOULD_NOTIFY_UI", false);
        Uri insterted = mService.getContentResolver().insert(PrinofenProviderUris.messageUri, values);
        // Stays -1, and is returned as -1, when the insert gives no URI.
        long msgTableId = -1;
        if (insterted != null) {
            msgTableId = ContentUris.parseId(insterted);
        }
        if (msgTableId > 0) {
            // 告诉UI更新
            mService.sendBroadcast(new Intent("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI"));
        }

        // The display name lookup needs a numeric userId; an empty one skips it and display_title
        // is left out.
        String displayName = null;
        if (!TextUtils.isEmpty(userId)) {
            displayName = NetworkUtil.getDisplayName(mService, Integer.parseInt(userId));
        }
        ContentValues values1 = new ContentValues();
        values1.put("last_active_date", DateFormat.format(
                "yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        values1.put("send_sort_key", System.currentTimeMillis());

        values1.put("target", userIdStr);
        values1.put("receive_user_url", NetworkUtil.buildUserUri(userUrl));
        values1.put("message_category", 1);
        values1.put("message_type", 1);
        values1.put("content", "\u6211\u4eec\u5df2\u7ecf\u6210\u4e3a\u597d\u53cb\u4e86\uff0c\u5f00\u59cb\u4ea4\u6d41\u5427\uff01");
        if (!TextUtils.isEmpty(displayName)) {
            values1.put("display_title", displayName);
        }

        values1.put("send_flag", "1");
        values1.put("conversation_type", 0);
        values1.put("message_state", 1);

        values1.put("sid",
                NetworkUtil.getSidFromUri(String.valueOf(userUrl)));

        // The conversation entry is written even when the message insert failed.
        storeOrUpdateAddBuddySuccessConversation(values1);
        return msgTableId;
    }
}
