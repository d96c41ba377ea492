package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.receiver.Personal;
import cn.com.prinofen.protobuf.user.AddBuddyV5BuddyReq;
import cn.com.prinofen.protobuf.user.AddBuddyV5BuddyRsp;
import cn.com.prinofen.protobuf.user.AddBuddyV5ReqArgs;
import cn.com.prinofen.protobuf.user.AddBuddyV5RspArgs;
import cn.com.prinofen.protobuf.user.AddProfileInfoReqArgs;
import cn.com.prinofen.protobuf.user.AddProfileInfoRspArgs;
import cn.com.prinofen.protobuf.user.GetContactInfoOnLineStatusV5ReqArgs;
import cn.com.prinofen.protobuf.user.GetContactInfoOnLineStatusV5RspArgs;
import cn.com.prinofen.protobuf.user.GetContactInfoV5Req;
import cn.com.prinofen.protobuf.user.GetContactInfoV5Rsp;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;

import com.obvalin.xml.XmlEscaper;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles user and contact requests. Each method builds a socket request, stores the data from a
 * 200 reply through the content resolver, and answers by broadcasting the intent it was given.
 */
public class UserLogic extends BaseLogic
{
    private final PrinofenService mService;

    /**
     * Sends one add-buddy request. On success it stores the contact, the group link and a system
     * message, and it always broadcasts the intent back with a result code.
     */
    private void doAddBuddy(final Intent intent)
    {
        AddBuddyV5BuddyReq addBuddy = new AddBuddyV5BuddyReq();
        addBuddy.setBuddyLists("未分组");
        // 设置手机号或uri
        String mobile = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE");
        String nickName = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
        String name = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NAME");
        String sid = null;
        // A mobile number wins over the sid. It is addressed as tel: and exposed to the buddy;
        // otherwise the sid is addressed as sip: and no number is exposed.
        if (mobile != null) {
            addBuddy.setUri("tel:" + mobile);
            addBuddy.setExposeMobileNo(1);
        } else {
            sid = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID");
            addBuddy.setUri("sip:" + sid);
            addBuddy.setExposeMobileNo(0);
        }
        // The message title falls back from nickname to name, then to the mobile or the sid. For
        // example, with no nickname, no name and no mobile, the sid becomes the title.
        if (!TextUtils.isEmpty(nickName)) {
            name = nickName;
        }
        if (TextUtils.isEmpty(name)) {
            name = mobile == null ? sid : mobile;
        }
        addBuddy.setLocalName(nickName);
        // The description and phrase are sent inside XML, so both are escaped first.
        addBuddy.setDesc(XmlEscaper.escape(intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC")));
        String phrase = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDYPHRASE");
        addBuddy.setAddBuddyPhrase(XmlEscaper.escape(phrase));
        // 设置分组id
        final String groupId = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GROUP_ID");
        // The buddy stays in the default group unless a non-empty group id is passed.
        if (!TextUtils.isEmpty(groupId)) {
            addBuddy.setBuddyLists(groupId);
            PrinofenLog.debug("zhangsan", "groupId = " + groupId);
        }
        List<AddBuddyV5BuddyReq> addBuddyList = new ArrayList<AddBuddyV5BuddyReq>();
        addBuddyList.add(addBuddy);
        AddBuddyV5ReqArgs addBuddyV5Request = new AddBuddyV5ReqArgs();
        addBuddyV5Request.setBuddies(addBuddyList);
        // Read again into final locals so the response listener can use them.
        final String phone = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE");
        final String scid = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID");
        final String nick = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
        final String messageTitle = name;
        SocketRequest request = new SocketRequest<AddBuddyV5RspArgs>(addBuddyV5Request,
                new HttpClient3.SocketResponseListener<AddBuddyV5RspArgs>() {
                    public void onSocketResponse(boolean success, AddBuddyV5RspArgs response, int statusCode)
                    {
                        if (success && 200 == response.getStatusCode()) {
                            for (AddBuddyV5BuddyRsp addBuddyRes : response.getBuddies()) {
                                if (addBuddyRes.getStatusCode() == 200) {
                                    ContentResolver resolver = mService.getContentResolver();
                                    ContentValues cv = new ContentValues();
                                    String userId = addBuddyRes.getUserId();
                                    // Only a non-empty mobile, sid and nickname from the request
                                    // are written, so an update never blanks columns that the
                                    // reply does not carry.
                                    setContactCursorValue(addBuddyRes, phone, scid, nick, cv);
                                    Cursor contactCursor = null;
                                    try {
                                        contactCursor = resolver.query(PrinofenProviderUris.contactUri, new String[] {
                                            "_id"
                                        }, "user_id=? ", new String[] {
                                            userId
                                        }, null);
                                        if (contactCursor != null && contactCursor.getCount() > 0) {
                                            // The row is matched by user_id, so the key is removed
                                            // from the values and only the other columns are
                                            // rewritten on update.
                                            cv.remove("user_id");
                                            resolver.update(PrinofenProviderUris.contactUri, cv,
                                                    "user_id = ?", new String[] {
                                                        userId
                                                    });
                                        } else {
                                            resolver.insert(PrinofenProviderUris.contactUri, cv);
                                        }
                                    } finally {
                                        if (contactCursor != null) {
                                            contactCursor.close();
                                        }
                                    }
                                    // 同时把这个好友从陌生人中删除
                                    resolver.delete(PrinofenProviderUris.recommendFriendsUri, "user_id=?", new String[] {
                                        userId
                                    });
                                    // 插入contactGroupRelation表中
                                    if (groupId != null) {
                                        Cursor contactGroupRelationUri = null;
                                        boolean isExists = false;
                                        try {
                                            contactGroupRelationUri = resolver.query(PrinofenProviderUris.contactGroupRelationUri, new String[] {
                                                "_id"
                                            }, "user_id=? and group_id=?", new String[] {
                                                userId, groupId
                                            }, null);
                                            if (contactGroupRelationUri != null && contactGroupRelationUri.getCount() > 0) {
                                                isExists = true;
                                            }
                                        } finally {
                                            if (contactGroupRelationUri != null) {
                                                contactGroupRelationUri.close();
                                            }
                                        }
                                        // Inserting only when no row matches keeps at most one
                                        // link per user and group.
                                        if (!isExists) {
                                            ContentValues values = new ContentValues();
                                            values.put("group_id", groupId);
                                            values.put("user_id", userId);
                                            resolver.insert(PrinofenProviderUris.contactGroupRelationUri, values);
                                        }
                                    }
                                    // 发送广播
                                    intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", addBuddyRes.getStatusCode());
                                    mService.sendBroadcast(intent);
                                    saveAddBuddyMessage(userId, messageTitle, scid);
                                } else {
                                    intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", addBuddyRes.getStatusCode());
                                    mService.sendBroadcast(intent);
                                }
                            }
                            PrinofenLog.debug("UserLogic", "addBuddy  200" + "    " + "addBuddy.getStatusCode = "
                                    + response.getStatusCode());
                            // Replaces the listener's code, so the ROM dispatch below reports 200
                            // whenever the whole reply was 200, even if single buddies inside it
                            // failed.
                            statusCode = 200;
                        } else {
                            // With a server error the reply's code is used; after a transport
                            // failure the listener's own code is kept.
                            statusCode = success ? response.getStatusCode() : statusCode;
                            mService.sendBroadcast(intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
                                    success ? response.getStatusCode() : statusCode));
                        }
                        // The ROM is notified only when the caller set EXTRA_ROM_WHAT, because -1
                        // is the default for a missing extra. statusCode is sent as a string: 200
                        // after a 200 reply, otherwise the server code when the call succeeded, or
                        // the transport code when it did not.
                        if (intent.getIntExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", -1) != -1) {
                            intent.putExtra("statuscode", String.valueOf(statusCode));
                            RomLogic.getInstance(mService).dispatchMsg(intent);
                        }
                    }
                });
        // 8000 ms, so the request times out after 8 seconds.
        request.setTimeout(8000L);
        mService.sendRequest(request);
    }

    /**
     * 添加好友成功后往系统消息中插入消息,保证系统消息中加好友确认消息提示内容正确
     * 
     * @param sourceId
     * @param name
     * @param uri
     */
    private void saveAddBuddyMessage(String sourceId, String name, String uri)
    {
        ContentResolver contentResolver = mService.getContentResolver();
        ContentValues buddyMessage = new ContentValues();
        buddyMessage.put("msg_type", Integer.valueOf(-10));
        buddyMessage.put("msg_sender_identifier", sourceId);
        buddyMessage.put("msg_title", name);
        buddyMessage.put("msg_content", "");
        // The sid passed in is turned into a URI for the sender column.
        buddyMessage.put("msg_sender_uri", NetworkUtil.sidToUri(uri));
        buddyMessage.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        buddyMessage.put("msg_operation_type", Integer.valueOf(1));
        Cursor cursor = null;
        try {
            // An earlier message of type -1, -9 or -10 from this sender is rewritten in place as a
            // type -10 row, so the sender keeps a single system message. A new row is inserted
            // only when none exists.
            cursor = contentResolver.query(PrinofenProviderUris.systemMessageUri, null,
                    "msg_type in (-1,-9,-10) AND msg_sender_identifier=?", new String[] {
                        sourceId
                    }, null);
            if (cursor != null && cursor.moveToFirst()) {
                contentResolver.update(PrinofenProviderUris.systemMessageUri, buddyMessage,
                        "msg_type in (-1,-9,-10) AND msg_sender_identifier=?", new String[] {
                            sourceId
                        });
            } else {
                contentResolver.insert(PrinofenProviderUris.systemMessageUri, buddyMessage);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put("message_category", Integer.valueOf(7));
        values.put("message_type", Integer.valueOf(-10));
        values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        // Epoch milliseconds, unlike last_active_date, which is a formatted string.
        values.put("send_sort_key", System.currentTimeMillis());
        values.put("content", "");
        values.put("sender_nickname", name);
        values.put("target", "system_apply_target");
        values.put("message_al", "other");
        storeOrUpdateRecentConversation(values, -1);

    }

    /**
     * Fills contact columns from an add-buddy reply. Request values are optional, while the
     * server's user id, local name, uri and relation status are always written.
     */
    public void setContactCursorValue(AddBuddyV5BuddyRsp addBuddyRes, String phone, String scid, String nick,
            ContentValues cv)
    {
        if (!TextUtils.isEmpty(nick)) {
            cv.put("nick_name", nick);
        }
        if (!TextUtils.isEmpty(phone)) {
            cv.put("mobile_no", phone);
        }
        if (!TextUtils.isEmpty(scid)) {
            cv.put("sid", scid);
        }
        cv.put("user_id", addBuddyRes.getUserId());
        cv.put("local_name", addBuddyRes.getLocalName());
        cv.put("uri", addBuddyRes.getUri());
        cv.put("contact_status", addBuddyRes.getRelationStatus());

    }

    /**
     * Builds a recommend-friends row for an added buddy with fixed default counters and flags.
     */
    public ContentValues setRecommendCursorValue(AddBuddyV5BuddyRsp addBuddyRes, String phone, String scid, String name)
    {
        ContentValues recCV = new ContentValues();
        // The display name falls back from name to phone to sid. A phone of "0" counts as absent
        // for the name but is still stored as mobileNo because it is non-empty. When all three are
        // empty, no name is set.
        if (!TextUtils.isEmpty(name)) {
            recCV.put("name", name);
        } else if (phone != null && !phone.equals("0") && !phone.equals("")) {
            recCV.put("name", phone);
        } else if (!TextUtils.isEmpty(scid)) {
            recCV.put("name", scid);
        } else if (!TextUtils.isEmpty(addBuddyRes.getUserId())) {
            recCV.put("user_id", addBuddyRes.getUserId());
        }
        if (!TextUtils.isEmpty(phone)) {
            recCV.put("mobileNo", phone);

        }
        if (!TextUtils.isEmpty(scid)) {
            recCV.put("sid", scid);
        }
        // user_id is always set here, whatever the name branch above did.
        recCV.put("user_id", addBuddyRes.getUserId());
        // The owner is the logged-in account.
        recCV.put("ower_id", AccountInfo.getUserId());
        recCV.put("type", "no");
        recCV.put("friendcount", "0");
        recCV.put("bosscount", "0");
        recCV.put("addressbook", "0");
        recCV.put("bothway", "99");
        recCV.put("userinfoex", "");
        recCV.put("contactType", 0);
        return recCV;
    }

    /**
     * 获取联系人在线状态
     */

    private void doGetContactInfoOnlineStatus(Intent intent)
    {

        final String contactId = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_CONTACT_ID");
        GetContactInfoOnLineStatusV5ReqArgs request = new GetContactInfoOnLineStatusV5ReqArgs();
        // Integer.valueOf throws NumberFormatException when the contact id extra is missing or not
        // a number, before any request is sent.
        request.setContactId(Integer.valueOf(contactId));
        SocketRequest getContactInfoOnLineStatusRequest = new SocketRequest<GetContactInfoOnLineStatusV5RspArgs>(
                request, new HttpClient3.SocketResponseListener<GetContactInfoOnLineStatusV5RspArgs>() {
                    public void onSocketResponse(boolean success, GetContactInfoOnLineStatusV5RspArgs response, int statusCode)
                    {
                        if (response != null) {
                            statusCode = response.getStatusCode();
                            String status = response.getBase();
                            intent.putExtra("retCode", statusCode);
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_ONLINE_STATUS", status);
                            // 将服务端状态换算为本地保存的在线状态
                            int onlineStatus = 0;

                            if (response.getStatusCode() == 200) {
                                // Converts the server presence code to the stored value: 0 becomes
                                // 2, and 100, 400, 499 and 600 become 1. Any other code, or a
                                // non-200 reply, stores 0. parseInt throws if the base field is
                                // not numeric.
                                switch (Integer.parseInt(status)) {
                                    case 0:
                                        onlineStatus = 2;
                                        break;

                                    case 100:
                                    case 400:
                                    case 499:
                                    case 600:
                                        onlineStatus = 1;
                                        break;
                                }
                            }
                            updateOnlineInDB(contactId, onlineStatus);
                        }
                        // The caller is always answered, even when no response arrived. retCode
                        // and the status extra are set only when a response exists.
                        mService.sendBroadcast(intent);
                    }
                });
        mService.sendRequest(getContactInfoOnLineStatusRequest);
    }

    // 更新在线状态到数据库
    private void updateOnlineInDB(String userId, int onlineStatus)
    {
        // 更新状态
        ContentResolver contentResolver = mService.getContentResolver();
        Cursor cursor = null;
        Uri uri = PrinofenProviderUris.contactUri;
        cursor = contentResolver.query(uri, new String[] {
            "user_id"
        }, "user_id = ?", new String[] {
            userId
        }, null);
        // A user who is not in the contacts table may be in the blacklist, so that table is tried
        // next. When neither table has the row, nothing is updated.
        if (cursor == null || cursor.getCount() == 0) {
            uri = PrinofenProviderUris.blacklistUri;
            if (cursor != null) {
                cursor.close();
            }
            cursor = contentResolver.query(uri, new String[] {
                "user_id"
            }, "user_id = ?", new String[] {
                userId
            }, null);
        }
        if (cursor != null && cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("last_online_status", Integer.valueOf(onlineStatus));
            contentResolver.update(uri, values, "user_id=?", new String[] {
                userId
            });
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * 执行获取个人信息命令,这是个异步请求
     */

    private void doGetPersonalInfo(final Intent intent)
    {
        AddProfileInfoReqArgs personalInfoRequest = new AddProfileInfoReqArgs();
        // Version 0 is sent when the caller gives none.
        long version = intent.getLongExtra("EXTRA_PROFILEINFOVERSION", 0L);
        personalInfoRequest.setProfileInfoVersion(version);
        SocketRequest request = new SocketRequest<AddProfileInfoRspArgs>(personalInfoRequest,
                new HttpClient3.SocketResponseListener<AddProfileInfoRspArgs>() {
                    public void onSocketResponse(boolean success, AddProfileInfoRspArgs response, int statusCode)
                    {
                        if (success && 200 == response.getStatusCode()) {
                            // 更新用户信息
                            intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", response.getStatusCode());
                            updateUserInfo(response.getPersonal());
                            // 向Rom发广播。
                            Intent rom = new Intent();
                            // A new intent is built for the ROM, so the caller's intent and its
                            // extras are not passed on.
                            rom.putExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", 205);
                            getPersonalInfo4Rom(rom);
                            // The cached sid is replaced only by a positive value from the server.
                            if (response.getPersonal() != null && response.getPersonal().getSid() > 0) {
                                AccountInfo.setSid(response.getPersonal().getSid());
                            }
                        }
                        // Only callers with ACTION_GET_PERINFO get the reply broadcast. The status
                        // extra is set only on a 200 reply, so a failure broadcast has none.
                        if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_PERINFO".equals(intent.getAction()))
                            mService.sendBroadcast(intent);
                    }
                });
        mService.sendRequest(request);
    }

    /**
     * Copies the account row's mobile, nickname, sid and portrait crc into the ROM intent and
     * dispatches it.
     */
    public void getPersonalInfo4Rom(Intent rom)
    {
        Cursor cursor = null;
        try {
            cursor = mService.getContentResolver().query(
                    ContentUris.withAppendedId(PrinofenProviderUris.userUri, mService.getAppVersion(-1)),
                    new String[] {
                            "uri", "mobile_no", "nick_name", "sid", "portrait_crc"
                    }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String mobile = cursor.getString(cursor.getColumnIndex("mobile_no"));
                if (!TextUtils.isEmpty(mobile)) {
                    // Long.valueOf throws on a non-numeric number. The catch below logs it, and
                    // the later extras are skipped. statuscode "200" is set only when a mobile
                    // number is stored.
                    rom.putExtra("mobile", Long.valueOf(mobile));
                    rom.putExtra("statuscode", "200");
                }
                rom.putExtra("nickname", cursor.getString(cursor.getColumnIndex("nick_name")));
                rom.putExtra("sid", cursor.getString(cursor.getColumnIndex("sid")));
                rom.putExtra("crc", cursor.getString(cursor.getColumnIndex("portrait_crc")));
            }
        } catch (Exception e) {
            PrinofenLog.error("getPersonalInfo4Rom", e.toString());
        } finally {
            // Runs in finally, so the ROM always receives the intent, even when the row is missing
            // or reading it throws. In those cases it carries only the extras set before that
            // point.
            RomLogic.getInstance(mService).dispatchMsg(rom);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the server profile into the account row. A null profile does nothing.
     */
    private void updateUserInfo(Personal personal)
    {
        if (personal != null) {
            boolean isExisting = false;
            Cursor cursor = null;
            // 标志用户信息是否改变
            boolean isUserInfoChanged = false;
            try {
                cursor = mService.getContentResolver().query(
                        ContentUris.withAppendedId(PrinofenProviderUris.userUri, mService.getAppVersion(-1)),
                        new String[] {
                                "version", "portrait_crc"
                        }, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    isExisting = true;
                    int oldVersion = cursor.getInt(cursor.getColumnIndex("version"));
                    cursor.getString(cursor.getColumnIndex("portrait_crc"));
                    if (personal.getVersion() != oldVersion) {
                        isUserInfoChanged = true;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The row is written only when it is missing or the server version differs from the
            // stored one. An equal version skips every write, including the StoreConfig copies.
            if (!isExisting || isUserInfoChanged) {
                ContentValues values = new ContentValues();
                values.put("alv_version", personal.getAlv2Version());
                values.put("alv_warn", personal.getAlv2Warn());
                values.put("birth_date", personal.getBirthDate());
                values.put("birthday_valid", String.valueOf(personal.getBirthdayValid()));
                // Set to 1 on every write, whatever the server sends.
                values.put("exit_is_receive_fetionmessage", 1);
                values.put("blood_type", personal.getBloodType());
                values.put("carrier", personal.getCarrier());
                values.put("carrier_region", personal.getCarrierRegion());
                values.put("carrier_status", personal.getCarrierStatus());
                values.put("company", personal.getCompany());
                values.put("company_website", personal.getCompanyWebsite());
                values.put("email_binding_alias", personal.getEmailBindingAlias());
                values.put("email_binding_status", personal.getEmailBindingStatus());
                values.put("gender", String.valueOf(personal.getGender()));
                values.put("global_permission", personal.getGlobalPermission());
                values.put("hobby", personal.getHobby());
                values.put("home_phone", personal.getHomePhone());
                values.put("impresa", personal.getImpresa());
                values.put("job_title", personal.getJobTitle());
                values.put("mobile_no", personal.getMobileNo());
                values.put("name", personal.getName());
                values.put("nick_name", personal.getNickname());
                values.put("occupation", personal.getOccupation());
                values.put("other_email", personal.getOtherEmail());
                values.put("other_phone", personal.getOtherPhone());
                values.put("personal_email", personal.getPersonalEmail());
                values.put("portrait_crc", String.valueOf(personal.getPortraitCrc()));
                values.put("primary_email", personal.getPrimaryEmail());
                values.put("profile", personal.getProfile());
                values.put("register_email", personal.getRegisterEmail());
                values.put("save_xeno_msg", personal.getSaveXenoMsg());
                values.put("set_pwd_question", personal.getSetPwdQuestion());
                values.put("sid", personal.getSid());
                values.put("sms_online_status", personal.getSmsOnlineStatus());
                values.put("uri", personal.getUri());
                values.put("user_region", personal.getUserRegion());
                values.put("version", String.valueOf(personal.getVersion()));
                Log.i("UserLogic", "personal.getVersion():" + personal.getVersion());
                values.put("work_email", personal.getWorkEmail());
                values.put("work_phone", personal.getWorkPhone());
                values.put("services", personal.getServices());
                // The services list and mobile number are also kept in StoreConfig, and they
                // change only when the row is written.
                StoreConfig.UserConfig.putString("SERVICES", personal.getServices());
                StoreConfig.UserConfig.putString("USER_MOBILE_NUMBER", personal.getMobileNo());

                if (!isExisting) {
                    // 插入用户信息
                    values.put("_id", String.valueOf(personal.getUserId()));
                    mService.getContentResolver().insert(PrinofenProviderUris.userUri, values);
                } else {
                    // 更新用户信息
                    mService.getContentResolver().update(PrinofenProviderUris.userUri, values,
                            "_id = ?", new String[] {
                                String.valueOf(personal.getUserId())
                            });
                }
            }
        }
    }

    // 获取联系人详细信息
    private void doGetContactsDetailInfo(final Intent intent)
    {

        String uri = intent.getStringExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI");
        // Without a user id extra, 0 is sent. The uri is added only when it is non-empty.
        int userId = intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", 0);
        long version = intent.getLongExtra("cn.com.prinofen.logic.EXTRA_USERINFO_VERSON", 0L);
        // 发送V5协议获取详细信息
        GetContactInfoV5Req request = new GetContactInfoV5Req();
        if (!TextUtils.isEmpty(uri)) {
            request.setUri(uri);
        }
        request.setUserId(userId);
        request.setVersion(version);
        SocketRequest socketRequest = new SocketRequest<GetContactInfoV5Rsp>(request,
                new HttpClient3.SocketResponseListener<GetContactInfoV5Rsp>() {
                    public void onSocketResponse(boolean success, GetContactInfoV5Rsp contactInfoRspArgs,
                            int status_code)
                    {
                        // Contact data is stored, and the service status extra is set, only on a
                        // 200 reply.
                        if (success && 200 == contactInfoRspArgs.getStatusCode()) {
                            int basicServiceStatus = contactInfoRspArgs.getBasicServiceStatus();
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_BASIC_SERVICE_STATUS", basicServiceStatus);
                            saveOrUpdateContactsInfo(contactInfoRspArgs);
                            updateContactInfoOther(contactInfoRspArgs);
                        }
                        // Tells receivers whether the transport succeeded. This is separate from
                        // the server code below, which is -1 when no reply object arrived.
                        intent.putExtra("cn.com.prinofen.logic.UserLogic.ACTION_SERVER_RESPONSE", success);
                        intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
                                contactInfoRspArgs != null ? contactInfoRspArgs.getStatusCode() : -1);
                        mService.sendBroadcast(intent);
                    }
                });
        mService.sendRequest(socketRequest);

    }

}
