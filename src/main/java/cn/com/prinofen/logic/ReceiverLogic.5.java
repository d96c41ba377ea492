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

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.client.ClientInfo;
import cn.com.prinofen.common.utils.FileUtil;
import cn.com.prinofen.common.utils.TimeUtils;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.parse.xml.AppUrlXmlParser;
import cn.com.prinofen.parse.xml.FileArgs;
import cn.com.prinofen.parse.xml.FileArgsXmlParser;
import cn.com.prinofen.parse.xml.InfoContextXmlParser;
import cn.com.prinofen.protobuf.receiver.BNPublicPlatformMsgV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNReceiveOfflineV5ReqArgs;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.protocol.socket.MsgSpliter;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Stores incoming one-to-one messages and public platform messages through the content provider,
 * keeps the recent conversation list in step, and broadcasts new-message intents. Public platform
 * audio is fetched through mUpDownloader, and image-text content through HTTP requests posted on
 * mService.
 */
public class ReceiverLogic extends BaseLogic {

    private final PrinofenService mService;

    protected final UpDownloader mUpDownloader;

    /**
     * 格式化服务器返回的日期格式，转换为时间戳
     *
     * @param date 日期
     * @return 时间戳
     */
    private String formatServerDate(String date) {
        // An English locale is needed so the day and month names parse whatever the device
        // language is. The format matches headers such as "Tue, 15 Nov 1994 08:12:31 GMT".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        // -1 marks a failed parse. A null or malformed date throws inside the try and leaves it
        // unchanged.
        long time = -1;
        try {
            time = simpleDateFormat.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns epoch milliseconds as a decimal string, so a time one second after the epoch
        // gives "1000". When parsing fails, the current time is used so the message still gets a
        // sort key.
        return (time == -1 ? System.currentTimeMillis() : time) + "";
    }

    /**
     * 插入 单人会话 一条消息
     *
     * @param receiveOfflineV5ReqArgs 消息参数
     */
    private void storeOrUpdateConversation(
            BNReceiveOfflineV5ReqArgs receiveOfflineV5ReqArgs) {

        // A null argument stores and broadcasts nothing.
        if (receiveOfflineV5ReqArgs != null) {
            ContentResolver resolver = mService.getContentResolver();
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(
                    1);
            String context = receiveOfflineV5ReqArgs.getContext();
            ContentValues contentValues = new ContentValues();
            ContentValues recentCV = new ContentValues();
            int fromUserId = receiveOfflineV5ReqArgs.getUserId();
            contentValues.put(
                    "message_category",
                    1);
            contentValues.put("target",
                    receiveOfflineV5ReqArgs.getUserId());
            contentValues.put("msg_id",
                    receiveOfflineV5ReqArgs.getMessageId());
            contentValues.put("send_flag", 1);
            contentValues.put("read_status", 0);
            contentValues.put("content_type",
                    receiveOfflineV5ReqArgs.getContentType());
            contentValues.put("create_date",
                    receiveOfflineV5ReqArgs.getSentdate());
            contentValues.put("send_sort_key", formatServerDate(receiveOfflineV5ReqArgs.getSentdate()));
            contentValues.put("receive_user_url", receiveOfflineV5ReqArgs.getSenderUri());
            recentCV.put("message_state", 1);
            long require = receiveOfflineV5ReqArgs.getRequire();
            String supported = receiveOfflineV5ReqArgs.getSupported();
            contentValues.put("require", require);

            // Messages with al "sms" or "cc" are stored with send_flag 0 and tagged with their al.
            // Later this also keeps the new-message broadcast from being sent for them.
            String al = receiveOfflineV5ReqArgs.getAl();
            if (!TextUtils.isEmpty(al)) {
                if (al.equals("sms") || al.equals("cc")) {
                    contentValues.put("message_al", al);
                    contentValues.put("send_flag", 0);
                }
            }
            ContentValues extraCV = new ContentValues();
            // History messages are stored without notifying the UI. Further down they also skip
            // the recent conversation update and the broadcasts.
            if ("historymsg".equals(supported)) {
                extraCV.put("SHOULD_NOTIFY_UI", false);
            }
            //是否是多媒体消息
            if (ObjectMsg.isMediaMsg(context)) {
                // Media message: one message row, then one extra row linked to it by the new row
                // id.
                contentValues.put("message_type", 5);
                ObjectMsg msg = ObjectMsg.unbuild(context);
                extraCV.put("rich_message_type", msg.type);
                extraCV.put("url", msg.url);

                // Only content of type other than 9 is passed through TimeUtils.encodeContent
                // before it is stored.
                if (msg.type != 9) {
                    context = TimeUtils.encodeContent(context);
                }
                contentValues.put("content", context);
                operations
                        .add(ContentProviderOperation.newInsert(
                                PrinofenProviderUris.MESSAGE_URI).withValues(
                                contentValues).build());
                recentCV.put("message_type", 4);

                Uri insertUri = resolver.insert(
                        PrinofenProviderUris.MESSAGE_URI, contentValues);
                // The extra row needs the message row id, so it is written only when the message
                // insert returned a URI.
                if (insertUri != null) {
                    extraCV.put("conversation_id",
                            ContentUris.parseId(insertUri));
                    resolver.insert(
                            PrinofenProviderUris.MESSAGE_EXTRA_URI, extraCV);
                }

                recentCV.put("message_category", 1);
                recentCV.put("content",
                        context);
                recentCV.put("last_active_date",
                        DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis())
                                .toString());
                recentCV.put(
                        "send_sort_key",
                        formatServerDate(receiveOfflineV5ReqArgs.getSentdate()));
                recentCV.put("target",
                        receiveOfflineV5ReqArgs.getUserId());
                recentCV.put(
                        "sid",
                        receiveOfflineV5ReqArgs.getSid());
                if (!"historymsg".equals(supported)) {
                    storeOrUpdateRecentConversation(recentCV, fromUserId);

                    Intent intent = new Intent(
                            "cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_POPUPWINDOW");
                    intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID",
                            String.valueOf(receiveOfflineV5ReqArgs
                                    .getUserId()));
                    mService.sendBroadcast(intent);
                }
            } else {
                // Plain content may split into several text and picture pieces, and each piece
                // becomes its own message row. A null or empty split stores nothing and sends
                // nothing.
                ArrayList<MsgSpliter.SpliteMsg> spliteMessage = MsgSpliter.spliteMessage(context, mService);
                if (spliteMessage != null && spliteMessage.size() > 0) {
                    for (MsgSpliter.SpliteMsg tempMsg : spliteMessage) {
                        // Each piece gets its own copy so that the content and type of one piece
                        // do not carry over into the next.
                        ContentValues contentClone = new ContentValues(
                                contentValues);
                        // For a picture piece the stored content is the file path under the
                        // message image directory, built from the piece's content.
                        if (tempMsg.isPicture) {
                            ActionLog.log(receiveOfflineV5ReqArgs.getMessageId() + ":单人会话图片接收");
                            contentClone.put(
                                    "content",
                                    new File(
                                            StoreConfig
                                                    .getPublicDir(StoreConfig.messageImageDirPath),
                                            tempMsg.content).getPath());
                            contentClone.put(
                                    "message_type",
                                    2);
                        } else {
                            ActionLog.log(receiveOfflineV5ReqArgs.getMessageId() + ":单人会话文本消息接收");
                            contentClone.put(
                                    "content",
                                    tempMsg.content);
                            if (!TextUtils.isEmpty(tempMsg.MD5id)) {
                                contentClone.put(
                                        "message_md5_id",
                                        tempMsg.MD5id);
                            } else if (!TextUtils.isEmpty(tempMsg.MD5id)) {
                                contentClone.put(
                                        "message_md5_id",
                                        "_" + tempMsg.MD5id);
                            }
                            contentClone
                                    .put("message_type",
                                            1);
                        }
                        Uri insertUri = null;
                        if (!"historymsg".equals(supported)) {
                            contentClone.put(
                                    "SHOULD_NOTIFY_UI",
                                    true);
                            insertUri = resolver.insert(
                                    PrinofenProviderUris.MESSAGE_URI, contentClone);
                        } else {
                            contentClone.put(
                                    "SHOULD_NOTIFY_UI",
                                    false);
                            insertUri = resolver.insert(
                                    PrinofenProviderUris.MESSAGE_URI, contentClone);
                        }
                        // extraCV is shared across pieces, so conversation_id and file_md5 are
                        // overwritten for each picture piece. Any SHOULD_NOTIFY_UI flag set
                        // earlier stays in it.
                        if (insertUri != null && tempMsg.isPicture) {
                            extraCV.put(
                                    "conversation_id",
                                    ContentUris.parseId(insertUri));
                            extraCV.put("file_md5", new File(
                                    StoreConfig
                                            .getPublicDir(StoreConfig.messageImageDirPath),
                                    tempMsg.content).getPath());
                            extraCV.put(
                                    "rich_message_type",
                                    2);
                            resolver.insert(
                                    PrinofenProviderUris.MESSAGE_EXTRA_URI,
                                    extraCV);
                        }

                    }

                    if (spliteMessage.size() > 0) {
                        // 最新会话内的消息类型只考虑最后一条
                        if (spliteMessage.get(spliteMessage.size() - 1).isPicture) {
                            recentCV.put(
                                    "message_type",
                                    2);
                        } else {
                            recentCV.put(
                                    "message_type",
                                    1);
                        }

                        recentCV.put(
                                "message_category",
                                1);
                        // A last piece that carries an MD5 id gets the
                        // "cn.com.prinofen.EXTRA.dynamic" suffix on its preview text.
                        if (!TextUtils.isEmpty(spliteMessage.get(spliteMessage.size() - 1).MD5id)) {
                            recentCV.put(
                                    "content",
                                    spliteMessage.get(spliteMessage.size() - 1).content + "cn.com.prinofen.EXTRA.dynamic");
                        } else {
                            recentCV.put(
                                    "content",
                                    spliteMessage.get(spliteMessage.size() - 1).content);
                        }
                        recentCV.put(
                                "last_active_date",
                                DateFormat
                                        .format("yyyy-MM-dd kk:mm:ss",
                                                System.currentTimeMillis())
                                        .toString());
                        recentCV.put(
                                "send_sort_key",
                                formatServerDate(receiveOfflineV5ReqArgs
                                        .getSentdate()));
                        recentCV.put(
                                "target",
                                receiveOfflineV5ReqArgs
                                        .getUserId());

                        recentCV.put(
                                "sid",
                                receiveOfflineV5ReqArgs.getSid());

                        recentCV.put("message_al", al);

                        Intent intent = new Intent(
                                "cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
                        intent.putExtra(
                                "cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID",
                                String.valueOf(receiveOfflineV5ReqArgs
                                        .getUserId()));
                        intent.putExtra(
                                "cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE",
                                1);
                        if (!"historymsg".equals(supported)) {
                            storeOrUpdateRecentConversation(recentCV, fromUserId);
                        }
                        // The notify broadcast is sent only for non-history messages whose al is
                        // empty or is neither "sms" nor "cc".
                        if (!"historymsg".equals(supported)) {
                            if (!TextUtils.isEmpty(al)) {
                                if (!al
                                        .equals("sms") &&
                                        !al.equals("cc")) {
                                    mService.sendBroadcast(intent);
                                }
                            } else {
                                mService.sendBroadcast(intent);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 获取本地的最大离线序号
     *
     * @return 本地最大离线序号
     */
    private long getLocalMaxMsgId(String target, int category) {
        long ms = 0;
        String targetWhere = "target" + "";
        // 个人会话
        if (category == 0) {
            // category 0 matches the target exactly. Categories 1 and 2 match a PG or DG prefix
            // followed by "@", so target "123" in category 1 gives "target like '%PG123@%'".
            targetWhere += "=" + target;
        } else if (category == 1) {// 普通群
            targetWhere += " like '%" + "PG" + target
                    + "@%'";
        } else if (category == 2) { //讨论组
            targetWhere += " like '%" + "DG" + target
                    + "@%'";
        }
        Cursor cursor = null;
        try {

            // Rows are sorted by require in ascending order, so the last row holds the maximum.
            cursor = mService.getContentResolver().query(
                    PrinofenProviderUris.OFFLINE_MESSAGE_URI, null, targetWhere, null,
                    "require");
            if (cursor != null && cursor.moveToLast()) {
                ms = cursor.getLong(cursor
                        .getColumnIndex("require"));
            } else {
                ms = 0;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ms;
    }

    /**
     * Drops senders the user has closed, and add-buddy messages. Otherwise it dispatches on the
     * content kind: image-text, audio, or plain info text.
     */
    private void storePublicPlatforConversation(final BNPublicPlatformMsgV5ReqArgs publicPlatformMsg) {
        String configKey = "public_system_message_receive_close";
        // The setting is a list of sender ids, each followed by "|". With "100|200|", messages
        // from 200 are dropped.
        String configValues = StoreConfig.UserConfig.getString(configKey, "");
        if (!configValues.equals(""))

            if (configValues.indexOf(publicPlatformMsg.getFromUserId() + "|") != -1) {
                return;
            }

        ContentResolver resolver = mService.getContentResolver();
        String context = publicPlatformMsg.getContext();
        // 排除验证好友关系的消息
        if (context.indexOf("cmd_add_buddy") < 0) {
            // 如果是图文消息
            if (context.indexOf("ppimage-text") >= 0) {
                // Image-text content without "appurl" is not stored at all. With it, storing
                // happens after the HTTP fetch.
                boolean isLinkMessage = context.indexOf("appurl") >= 0;

                if (isLinkMessage) {
                    String url = AppUrlXmlParser.parseAppUrl(context);
                    if (url != null) {
                        retrieveComposeInfo(publicPlatformMsg, url);
                    }
                }
            } else if (context.indexOf("audio-content") >= 0) {
                retrievePfAudoFile(publicPlatformMsg);
            } else {
                String temp = InfoContextXmlParser.parseInfoContext(context);
                // Blank or whitespace-only parsed text stores nothing.
                if (null != temp && temp.length() > 0 && temp.trim().length() > 0) {
                    ContentValues contentValues = new ContentValues();

                    int fromUserId = publicPlatformMsg.getFromUserId();
                    contentValues.put("message_category",
                            4);
                    contentValues.put("target", fromUserId);
                    // msg_id is set to the sender id, not to a message id.
                    contentValues.put("msg_id", fromUserId);
                    String al = publicPlatformMsg.getAl();
                    // "cc" is compared without regard to case. Such messages are stored as already
                    // read, tagged "cc" in the recent list, and get no broadcast.
                    if ("cc".equalsIgnoreCase(al)) {
                        contentValues.put("send_flag",
                                "0");
                        contentValues.put("read_status", 1);
                    } else {
                        contentValues.put("send_flag", 1);
                        contentValues.put("read_status", 0);
                    }
                    contentValues.put("create_date",
                            TimeUtils.getCurrentTime(null));
                    contentValues.put("send_sort_key",
                            System.currentTimeMillis());
                    contentValues.put("message_type",
                            1);

                    // This check is case-sensitive, and it accepts "al" as well as "cc". In this
                    // path content_type is not set.
                    if (publicPlatformMsg.getAl() != null && (publicPlatformMsg.getAl().equals("cc")
                            || publicPlatformMsg.getAl().equals("al"))) {
                        storePfEmotion(contentValues, temp);
                    } else {
                        contentValues.put("content", temp);
                        contentValues.put("content_type",
                                publicPlatformMsg.getContextType());
                    }

                    // The message row uses category 4, but the recent conversation row below uses
                    // category 5.
                    resolver.insert(PrinofenProviderUris.MESSAGE_URI,
                            contentValues);
                    Cursor cursor = null;
                    // nick stays null when the platform has no row for the sender.
                    String nick = null;
                    try {

                        cursor = resolver.query(
                                PrinofenProviderUris.PUBLIC_PLATFORM_URI,
                                new String[]{"nick_name"},
                                "user_id" + "=" + fromUserId,
                                null, null);

                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                if (cursor.moveToFirst()) {
                                    nick = cursor
                                            .getString(0);
                                }
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    ContentValues recentCV = new ContentValues();
                    recentCV.put("message_type",
                            1);
                    recentCV.put("message_category",
                            5);
                    recentCV.put("content",
                            temp);
                    recentCV.put("last_active_date",
                            DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
                    recentCV.put("send_sort_key",
                            System.currentTimeMillis());
                    recentCV.put("target", fromUserId);
                    recentCV.put("display_title", nick);
                    recentCV.put("sid", publicPlatformMsg.getFromSid());
                    if ("cc".equalsIgnoreCase(al)) {
                        recentCV.put("message_al",
                                "cc");
                    }
                    storeOrUpdateRecentConversation(recentCV, fromUserId);
                    Intent notifyIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
                    notifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(fromUserId));
                    notifyIntent.putExtra(
                            "message_category",
                            5);
                    if (!"cc".equalsIgnoreCase(al)) {
                        mService.sendBroadcast(notifyIntent);
                    }
                }
            }
        }
    }

    /**
     * Each non-picture piece overwrites content and message_type, so the last text piece wins. If
     * every piece is a picture, contentValues keeps no content.
     */
    private void storePfEmotion(ContentValues contentValues, String temp) {
        ArrayList<MsgSpliter.SpliteMsg> spliteMessage = MsgSpliter.spliteMessage(
                temp, mService);
        for (MsgSpliter.SpliteMsg spms : spliteMessage) {

            if (!spms.isPicture) {
                if (!TextUtils.isEmpty(spms.MD5id)) {
                    contentValues.put(
                            "message_md5_id",
                            spms.MD5id);
                } else if (!TextUtils.isEmpty(spms.MD5id)) {
                    contentValues.put(
                            "message_md5_id",
                            "_" + spms.MD5id);
                }
                contentValues.put("content",
                        spms.content);
                contentValues
                        .put("message_type",
                                1);
            }
        }
    }

    private void retrievePfAudoFile(final BNPublicPlatformMsgV5ReqArgs publicPlatformMsg) {
        FileArgs fileArgs = FileArgsXmlParser.parseFileArgs(publicPlatformMsg.getContext());
        // Without a parsed URL nothing is downloaded or stored.
        if (fileArgs.url != null) {
            String fileName = fileArgs.fileName;
            String downloadUrl = fileArgs.url;
            String size = fileArgs.fileSize;
            UpDownloader.DownloadCallback callback = new UpDownloader.DownloadCallback() {
                int downTimes = 0;

                @Override
                public void onStart(long fileSize) {
                }

                @Override
                public void onProgressUpdate(long speed, long sent) {
                }

                @Override
                public HttpResponse2 getHttpResult(HttpRequest2 req) {
                    return mService.getHttpResult(req);
                }

                // A successful download stores nothing here.
                @Override
                public void onSucceed(String localhsttp, String fileName) {
                }

                @Override
                public void onFailed() {
                    // A failed or expired download still stores a placeholder audio message with
                    // no bytes, marked with receive status 3.
                    storeAudio(null, null, null, 0, publicPlatformMsg);
                }

                @Override
                public void onExpired() {
                    storeAudio(null, null, null, 0, publicPlatformMsg);
                }
            };
            // "AndroidPad" and the client id are passed to the download together with the current
            // account.
            mUpDownloader.downloadForPfMultimedia(downloadUrl, fileName, AccountInfo.getCurrent(), "AndroidPad",
                    ClientInfo.getClientId(mService), callback);
        }
    }

    /**
     * 语音短信
     *
     */
    private void storeAudio(String localhsttp, String fileName, byte[] audioByte, long fileLenth, BNPublicPlatformMsgV5ReqArgs publicPlatformMsg) {
        FileOutputStream fileOutputStream = null;
        String XmlContext = publicPlatformMsg.getContext();
        int userId = publicPlatformMsg.getFromUserId();
        String sponsor = String.valueOf(userId);
        FileArgs fileArgs = FileArgsXmlParser.parseFileArgs(XmlContext);
        String Local = fileArgs.url;
        String timeLength = fileArgs.time;
        String savepath = StoreConfig.getPublicDir(StoreConfig.messageAudioDirPath) + File.separator
                + System.currentTimeMillis() + ".amr";
        try {
            // Removes any leftover file with the same name, so the stream below starts from an
            // empty file.
            FileUtil.deleteFile(new File(savepath));
            // The file is created even when audioByte is null, so content always names an existing
            // path.
            fileOutputStream = new FileOutputStream(new File(savepath));
            if (audioByte != null) {
                fileOutputStream.write(audioByte);
                fileOutputStream.flush();
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("message_category",
                    4);
            contentValues.put("target", userId);
            contentValues.put("msg_id", userId);
            contentValues.put("send_flag", 1);
            // 短消息类型
            contentValues
                    .put("message_type",
                            11);
            // 接受短信
            contentValues.put("receive_type", 1);
            contentValues.put("read_status", 0);
            contentValues.put("create_date",
                    TimeUtils.getCurrentTime(null));
            contentValues.put("send_sort_key",
                    System.currentTimeMillis());
            contentValues.put("send_status", 1);
            ContentResolver resolver = mService.getContentResolver();
            Cursor cursor = null;
            String nick = null;
            try {

                cursor = resolver.query(
                        PrinofenProviderUris.PUBLIC_PLATFORM_URI,
                        new String[]{"nick_name"},
                        "user_id" + "=" + userId,
                        null, null);

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            nick = cursor
                                    .getString(0);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            contentValues.put("sender_nick_name", nick);

            contentValues.put("content",
                    savepath);

            // If this insert returns null, parseId below throws. The catch ends the method then,
            // with no extra row and no broadcast.
            Uri resultUri = resolver.insert(
                    PrinofenProviderUris.MESSAGE_URI,
                    contentValues);

            ContentValues extraValues = new ContentValues();
            extraValues.put("conversation_id",
                    ContentUris.parseId(resultUri));
            extraValues.put(
                    "rich_message_type", 3);
            extraValues.put("save_path", savepath);
            // convid and conversation_id both hold the new message row id.
            extraValues.put("convid",
                    ContentUris.parseId(resultUri));
            extraValues.put("time_long", timeLength);
            extraValues.put("url", Local);
            // 3 means no audio bytes were received, and 2 means the bytes were saved.
            if (audioByte == null) {
                extraValues.put("receive_status", 3);
            } else {
                extraValues.put("receive_status", 2);
            }
            resolver.insert(
                    PrinofenProviderUris.MESSAGE_EXTRA_URI, extraValues);
            ContentValues recentCV = new ContentValues();
            recentCV.put("last_active_date",
                    DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
            recentCV.put("send_sort_key",
                    System.currentTimeMillis());
            recentCV.put("target", sponsor);
            recentCV.put("message_category", 5);//广播使用的category
            recentCV.put("sender_nickname", nick);
            recentCV.put("display_title", nick);
            recentCV.put("message_type", 3);
            // The recent conversation row is keyed by its target here, and -1 is passed in place
            // of a user id.
            storeOrUpdateRecentConversation(recentCV, -1);
            Intent notifyIntent = new Intent(
                    "cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
            notifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID",
                    String.valueOf(userId));
            notifyIntent.putExtra("message_category", 5);
            mService.sendBroadcast(notifyIntent);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * @param publicPlatformMsg 公众服务会话消息对象
     * @param uri               图文消息的请求地址
     */
    private void retrieveComposeInfo(
            final BNPublicPlatformMsgV5ReqArgs publicPlatformMsg, final String uri) {
        // The listener keeps the message so that it can be stored once the image-text page
        // arrives.
        ImageTextOnHttpResponse httpResponseListener = new ImageTextOnHttpResponse(
                publicPlatformMsg, uri);
        HttpRequest2 request2 = new HttpRequest2(uri,
                HttpRequest2.TYPE_DEFAULT, httpResponseListener);
        // The listener needs its request before the request is posted.
        httpResponseListener.setRequest(request2);
        request2.setHeader("Content-Type", "text/html; charset=utf-8");
        // A failed fetch is retried up to 3 times before the message is given up.
        request2.setRetryTimes(3);
        mService.postHttpRequest(request2);

    }

}
