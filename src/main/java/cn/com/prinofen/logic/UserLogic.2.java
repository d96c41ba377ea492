package cn.com.prinofen.logic;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import cn.com.prinofen.codec.io.TimerTaskManager;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.user.ACK_GetBlackListResponse;
import cn.com.prinofen.protobuf.user.AddToBlackListResult;
import cn.com.prinofen.protobuf.user.AddToBlacklistV5BlackedReq;
import cn.com.prinofen.protobuf.user.AddToBlacklistV5ReqArgs;
import cn.com.prinofen.protobuf.user.AddToBlacklistV5RspArgs;
import cn.com.prinofen.protobuf.user.BlackListInfo;
import cn.com.prinofen.protobuf.user.GetBlackListRequest;
import cn.com.prinofen.protobuf.user.RemoveFromBlacklistV5ReqArgs;
import cn.com.prinofen.protobuf.user.RemoveFromBlacklistV5RspArgs;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the user, contact and blacklist actions registered in the constructor, plus the login
 * and profile notifications. Each action string maps to exactly one branch of onHandleAction.
 */
public class UserLogic extends BaseLogic
{
    private final String fTag = "UserLogic";

    private final PrinofenService mService;

    private TimerTaskManager mTimerTaskManager = null;

    private UploadSystemContacsThread mUploadSystemContactsThread;

    /** 临时的保存联系人组的版本号 */
    private long mTempContactGroupVer = 0;

    /** 正在获取联系人组信息 */
    private boolean mGetContactGroupIng = false;

    /** 临时的保存联系人的版本号 */
    private long mTempContactVersion = 0;

    /** 正在获取联系人信息 */
    private boolean mGetContactIng = false;

    protected boolean mIsPopulationFlagTotal = false;

    /** 判断是否正在加载系统联系人 */
    private boolean isLoadingSystemContact = false;

    private boolean isNeedRedo = false;

    /** 在后台线程中上传系统联系人 */
    private class UploadSystemContacsThread extends Thread
    {
        private final Intent intent;

        public UploadSystemContacsThread(Intent intent)
        {
            this.intent = intent;
        }

        @Override
        public void run()
        {
            try
            {
                // Runs on this thread, not the one that handled the action. Any exception is
                // logged by its message and the thread then ends.
                UserLogic.this.doUploadSystemContacts(intent);
            }
            catch (Exception e)
            {
                PrinofenLog.error("UserLogic", "doUploadSystemContacts Exception:" + e.getMessage());
            }
            super.run();
        }
    }

    public UserLogic(PrinofenService service)
    {
        super(service);
        this.mService = service;

        // Each string must equal a branch in onHandleAction for the action to do anything in this
        // class.
        List<String> userActions = new ArrayList<String>();

        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_DELCONTACT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_DELCHAT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_PERINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_ADD_REQUEST");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_PUBLIC_MOBILE");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_INVITED_JOINGROUP");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_JOINGROUP_REQUEST");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_SET_CONTACTINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERPORTRAIT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_DYNAMIC_EMOTION");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_PERMISSION_RESPONSE");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_KICK_DEVICE");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO_ONLINE_STATUS");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_UPLOAD_SYSTEM_CONTACT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_SET_SYSTEM_CONTACT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_INIVTEUSER");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_INIVTEONLINEUSER");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_USERPORTRAIT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_ADD_TO_BLACKLIST");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_REMOVE_FROM_BLACKLIST");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_BLACKLIST");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_CREATE_QR_CODE");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_CODE");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_RECENT_IMAGES");
        mService.registerAction(this, userActions);

        // These go through registerAccountNotify rather than registerAction.
        // ACTION_CHANGE_PROFILEINFO is in this list, and onHandleAction treats it the same as
        // ACTION_GET_PERINFO.
        List<String> accountActions = new ArrayList<String>();
        accountActions.add("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN");
        accountActions.add("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE");
        accountActions.add("cn.com.prinofen.logic.UserLogic.ACTION_CHANGE_PROFILEINFO");
        mService.registerAccountNotify(this, accountActions);
    }

    @Override
    public void onHandleAction(Intent intent)
    {
        // Actions are matched by exact string; an action with no branch is ignored.
        String action = intent.getAction();

        if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN".equals(intent.getAction())
                || "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE".equals(intent.getAction()))
        {
        	// The status defaults to -1 when the extra is missing, so only an explicit 200 runs
        	// the post-login fetches.
        	int statusCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
			if(200 == statusCode) {
			    Intent tempIntent = new Intent();
	            // getVersions is given a fresh empty Intent, not the login intent.
	            getVersions(tempIntent);

	            if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE".equals(intent.getAction()))
	            {
	            	// Only the cache login also refreshes personal info here, and it passes the
	            	// login intent on.
	            	doGetPersonalInfo(intent);
	            }
	            doDownloadDynamicEmotion();
			}
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_CHANGE_PROFILEINFO".equals(action)
                || "cn.com.prinofen.logic.UserLogic.ACTION_GET_PERINFO".equals(action))
        {
        	PrinofenLog.debug("UserLogic", "进入获取个人资料 action = " + action);
        	doGetPersonalInfo(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO".equals(action))
        {
            // A missing extra gives version 0. The value is kept in mTempContactGroupVer before
            // the fetch starts.
            mTempContactGroupVer = intent.getLongExtra("contact_group_info_version", 0L);
            getContactGroup(mTempContactGroupVer);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO".equals(action))
        {
        	long contactVersion = intent.getLongExtra("contact_list_info_version", 0L);
        	// -1 requests with the flag true and leaves mTempContactVersion unchanged. Any other
        	// value, including 0 from a missing extra, is stored first and requested with the flag
        	// false.
        	if (contactVersion == -1)
        	{
        		getContactListInfo(-1, true, null);
        	}
        	else
        	{
        		mTempContactVersion = contactVersion;
                getContactListInfo(mTempContactVersion, false, null);
        	}
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY".equals(action))
        {
        	doAddBuddy(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_DELCONTACT".equals(action))
        {
        	doDelContact(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_DELCHAT".equals(action))
        {
        	doDelChat(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO".equals(action))
        {
        	doSetUserInfo(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_SET_CONTACTINFO".equals(action))
        {
        	doSetContactInfo(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_ADD_REQUEST".equals(action))
        {
        	doProcessAddBuddyRequest(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO".equals(action))
        {
        	doGetContactsDetailInfo(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_PUBLIC_MOBILE".equals(action))
        {
        	doProcessPublicMobile(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERPORTRAIT".equals(action))
        {
        	doSetUserPortrait(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_PERMISSION_RESPONSE".equals(action))
        {
        	doPermssionResponse(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_INVITED_JOINGROUP".equals(action))
        {
        	doPermssionInvitedJoinGroup(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_JOINGROUP_REQUEST".equals(action))
        {
        	doPermssionJoinGroupRequest(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO_ONLINE_STATUS".equals(action))
        {
        	doGetContactInfoOnlineStatus(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_UPLOAD_SYSTEM_CONTACT".equals(action))
        {
        	// Each action starts a new thread. The field keeps only the latest one, so an earlier
        	// upload may still be running alongside it.
        	mUploadSystemContactsThread = new UploadSystemContacsThread(intent);
        	mUploadSystemContactsThread.start();
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_USERPORTRAIT".equals(action))
        {
        	doDownloadHDPortrait(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_SET_SYSTEM_CONTACT".equals(action))
        {
        	doSetSAystemContacts(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_INIVTEUSER".equals(action))
        {
        	doInivteUser(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_KICK_DEVICE".equals(action))
        {
        	doKickDevice(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_INIVTEONLINEUSER".equals(action))
        {
        	doInviteOnlineUser(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_ADD_TO_BLACKLIST".equals(action))
        {
        	doAddToBlackList(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_REMOVE_FROM_BLACKLIST".equals(action))
        {
        	doRemoveFromBlackList(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_BLACKLIST".equals(action))
        {
        	// -1 forces the fetch regardless of the stored blacklist version.
        	doGetBlackList(intent, -1L);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_CREATE_QR_CODE".equals(action))
        {
        	doCreatQRCode(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_CODE".equals(action))
        {
        	doAnalysisQRimg(intent);
        }
    }
    /**
     * 获取黑名单
     * 
     * @param intent
     */
    private void doGetBlackList(final Intent intent, final long blackVersion)
    {
        Cursor cursorP = null;

        long _Version = -1;
        String version = null;

        try
        {
            // The user row is looked up by _id equal to mService.getAppVersion(-1). The same key
            // is used for ower_id and for every user row update below.
            cursorP = mService.getContentResolver().query(PrinofenProviderUris.userUri,
                    new String[]
                    {
                        "blacklist_version",
                    },
                    "_id=?",
                    new String[]
                    {
                        "" + mService.getAppVersion(-1),
                    },
                    null);
            if (cursorP != null)
            {
            	//取出本地的黑名单版本号
                if (cursorP.moveToFirst())
                {
                    version = cursorP.getString(cursorP.getColumnIndex("blacklist_version"));
                }
            }
        }
        finally
        {
            if (cursorP != null)
            {
                cursorP.close();
            }
        }

        // An empty stored version is treated the same as none and leaves _Version at -1, which is
        // also the version the request then carries. A non-numeric value makes Long.parseLong
        // throw NumberFormatException out of this method before any request is sent.
        if (version != null && !"".equals(version))
        {
            _Version = Long.parseLong(version);
        }

        // A caller passing -1 always sends the request. Any other value sends it only when it
        // differs from the stored version. When they match, nothing is sent and the intent is
        // never broadcast back.
        if (blackVersion == -1 || blackVersion != _Version)
        {
            GetBlackListRequest req = new GetBlackListRequest();
            req.setBlackListVersion(_Version);
            Log.i("doGetBlackList", "Request=" + req.toString());
            // The server version is compared as text against the stored string. For example,
            // server 12 and stored "12" leave the table untouched. A null local version never
            // matches, so the first fetch always rewrites the table.
            final String localVersion = version;
            SocketRequest socketRequest = new SocketRequest<>(
                    req, new HttpClient3.SocketResponseListener<ACK_GetBlackListResponse>()
            {
                @Override
                public void onSocketResponse(boolean result, ACK_GetBlackListResponse response,
                        int statusCode)
                {
                	//当服务器的版本号和客户端的版本号不一致的时候才直接更新数据库
                    if (result && 200 == response.getStatusCode()
                            && !String.valueOf(response.getBlackListVersion()).equals(localVersion))
                    {
                        List<BlackListInfo> blackList = response.getBlackList();
                        ContentResolver resolver = mService.getContentResolver();
                        ContentValues cv = new ContentValues();
                        // Every blacklist row of this owner is deleted before the server list is
                        // inserted. The table therefore ends up holding exactly the server's list,
                        // not a merge. When the list comes back null or empty, the rows are still
                        // removed and blacklist_version is left as it was.
                        int deleteCount = resolver.delete(PrinofenProviderUris.blacklistUri,
                                "ower_id=?",
                                new String[] { "" + mService.getAppVersion(-1) });
                        Log.i("doGetBlackList", "delete blacklist count-->" + deleteCount);
                        if (blackList != null && blackList.size() > 0)
                        {
                            for (BlackListInfo contact : blackList)
                            {
                                // cv is reused across contacts, so it is cleared first. Otherwise
                                // a field present on one contact would carry over to the next
                                // contact whose value is empty.
                                cv.clear();
                                if (!TextUtils.isEmpty(contact.getLocalName()))
                                {
                                    cv.put("local_name", contact.getLocalName());
                                }
                                if (!TextUtils.isEmpty(contact.getUri()))
                                {
                                    String uri = contact.getUri();
                                    cv.put("uri", uri);
                                }
                                if (!TextUtils.isEmpty(contact.getNickname()))
                                {
                                    cv.put("nick_name", contact.getNickname());
                                }
                                if (!TextUtils.isEmpty(contact.getImpresa()))
                                {
                                    cv.put("impresa", contact.getImpresa());
                                }

                                cv.put("user_id", Integer.valueOf(contact.getUserId()));
                                // Every row written from this list gets contact_status 4, whatever
                                // the server sends for the contact.
                                cv.put("contact_status", Integer.valueOf(4));
                                Log.i("doGetBlackList", "insert contact black uri-->"
                                        + resolver.insert(PrinofenProviderUris.blacklistUri,
                                                NetworkUtil.addToContentValues(cv)));
                            }
                            cv.clear();
                            // The version is stored only after all rows are inserted, so a failure
                            // partway leaves the old version in place.
                            cv.put("blacklist_version", Long.valueOf(response.getBlackListVersion()));
                            resolver.update(PrinofenProviderUris.userUri, cv,
                                    "_id=?", new String[]
                                    {
                                        "" + mService.getAppVersion(-1),
                                    });
                        }
                        else
                        {
                            Log.i("doGetBlackList", "no server response");
                        }
                    }

                    // The response object is read only when result is true; otherwise the
                    // transport statusCode is reported. The intent is broadcast for every
                    // response, whether or not the database changed.
                    intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
                            result ? response.getStatusCode() : statusCode);
                    mService.sendBroadcast(intent);
                }
            });
            // Requests in this class time out after 30000 ms, i.e. 30 seconds.
            socketRequest.setTimeout(30000L);
            mService.sendRequest(socketRequest);
        }
    }

    /**
     * 移除黑名单之后刷新本地数据库先
     * 
     * @param intent
     */
    private void doRemoveFromBlackList(final Intent intent)
    {
        final String userId = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
        // With no user id, nothing is sent and no broadcast follows.
        if (userId != null)
        {
            RemoveFromBlacklistV5ReqArgs req = new RemoveFromBlacklistV5ReqArgs();
            ArrayList<Integer> idList = new ArrayList<Integer>();
            // The request carries a one-element id list. A non-numeric id makes Integer.parseInt
            // throw NumberFormatException before anything is sent.
            idList.add(Integer.valueOf(Integer.parseInt(userId)));
            req.setId(idList);
            SocketRequest socketRequest = new SocketRequest<>(
                    req, new HttpClient3.SocketResponseListener<RemoveFromBlacklistV5RspArgs>()
            {
                @Override
                public void onSocketResponse(boolean result, RemoveFromBlacklistV5RspArgs response,
                        int statusCode)
                {
                    if (result && 200 == response.getStatusCode())
                    {
                        ContentResolver resolver = mService.getContentResolver();
                        int deleteCount = resolver.delete(PrinofenProviderUris.blacklistUri,
                                "user_id=?", new String[]
                                {
                                        userId
                                });
                        Log.i("doRemoveFromBlackList", "delete blacklist count-->" + deleteCount);
                        // The stored version is touched only when a local row was actually
                        // deleted. If no row matched, the server's new version is not recorded.
                        if (deleteCount > 0)
                        {
                            ContentValues cv = new ContentValues();
                            if (response.getBuddyListVersion() != null
                                    && !"".equals(response.getBuddyListVersion()))
                            {
                                // The buddy list version from the response goes into
                                // blacklist_version, and only when non-empty.
                                cv.put("blacklist_version", response.getBuddyListVersion());
                            }
                            Log.i("doRemoveFromBlackList", "update User count-->"
                                    + resolver.update(PrinofenProviderUris.userUri, cv,
                                            "_id=?", new String[]
                                            {
                                                "" + mService.getAppVersion(-1),
                                            }));
                        }
                    }
                    intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
                            result ? response.getStatusCode() : statusCode);
                    mService.sendBroadcast(intent);
                }
            });
            // Same 30 second timeout as the other blacklist requests.
            socketRequest.setTimeout(30000L);
            mService.sendRequest(socketRequest);
        }
    }

    /**
     * 添加联系人到黑名单
     * 
     * @param intent
     */
    private void doAddToBlackList(final Intent intent)
    {
        final String userId = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
        final String localName = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_LOCAL_NAME");
        // With no user id, nothing is sent and no broadcast follows.
        if (userId != null)
        {
            AddToBlacklistV5ReqArgs req = new AddToBlacklistV5ReqArgs();
            AddToBlacklistV5BlackedReq blackContact = new AddToBlacklistV5BlackedReq();
            // Integer.parseInt throws NumberFormatException for a non-numeric id, before the
            // request is built.
            blackContact.setUserId(Integer.parseInt(userId));
            blackContact.setLocalName(localName);
            List<AddToBlacklistV5BlackedReq> list = new ArrayList<AddToBlacklistV5BlackedReq>();
            list.add(blackContact);
            req.setBlacklist(list);
            SocketRequest socketRequest = new SocketRequest<>(req,
                    new HttpClient3.SocketResponseListener<AddToBlacklistV5RspArgs>()
                    {
                        @Override
                        public void onSocketResponse(boolean result,
                                AddToBlacklistV5RspArgs response, int statusCode)
                        {
                            // On failure the local blacklist is left unchanged; the caller still
                            // gets the broadcast with the status.
                            if (result && 200 == response.getStatusCode())
                            {
                                List<AddToBlackListResult> addToBlackListResult = response.getAddToBlackListResult();
                                if (addToBlackListResult != null)
                                {
                                    ContentResolver resolver = mService.getContentResolver();
                                    ContentValues cv = new ContentValues();
                                    for (AddToBlackListResult result1 : addToBlackListResult)
                                    {
                                        cv.clear();
                                        // The plain uri is preferred over the SIP uri. When both
                                        // are empty no uri column is written, so an update keeps
                                        // the stored one.
                                        if ((result1.getUri() != null && !"".equals(result1.getUri()))
                                                || (result1.getSipUri() != null && !""
                                                        .equals(result1.getSipUri())))
                                        {
                                            cv.put(
                                                    "uri",
                                                    result1.getUri() != null
                                                            && !"".equals(result1.getUri()) ? result1
                                                            .getUri() : result1.getSipUri());
                                        }
                                        if (result1.getLocalName() != null
                                                && !"".equals(result1.getLocalName()))
                                        {
                                            cv.put("local_name",
                                                    result1.getLocalName());
                                            // sort_key is derived only from the server-supplied
                                            // local name, never from a name taken from the
                                            // contacts table.
                                            cv.put("sort_key",
                                                    hanZiZhuanPinYin(result1.getLocalName()));
                                        }

                                        Cursor c = resolver.query(
                                                PrinofenProviderUris.contactUri, new String[]
                                                {
                                                        "sid",
                                                        "local_name",
                                                        "nick_name",
                                                        "impresa",
                                                }, "user_id=?",
                                                new String[]
                                                {
                                                    "" + result1.getUserId(),
                                                }, null);
                                        try
                                        {
                                            if (c != null && c.moveToFirst())
                                            {
                                                String l = c.getString(c
                                                        .getColumnIndex("local_name"));
                                                String nick = c.getString(c
                                                        .getColumnIndex("nick_name"));
                                                String impresa = c.getString(c
                                                        .getColumnIndex("impresa"));
                                                String sid = c.getString(c
                                                        .getColumnIndex("sid"));
                                                // A local_name sent by the server wins; the one from
                                                // the contacts table is used only when the server
                                                // sent none. nick_name, impresa and sid come only
                                                // from the contacts table.
                                                if (!TextUtils.isEmpty(l)
                                                        && !cv.containsKey(
                                                                "local_name"))
                                                {
                                                    cv.put("local_name", l);
                                                }
                                                if (!TextUtils.isEmpty(nick))
                                                {
                                                    cv.put("nick_name", nick);
                                                }
                                                if (!TextUtils.isEmpty(impresa))
                                                {
                                                    cv.put("impresa", impresa);
                                                }
                                                if (!TextUtils.isEmpty(sid))
                                                {
                                                    cv.put("sid", sid);
                                                }
                                            }
                                            else
                                            {
                                                // With no matching contact row, the nickname extra
                                                // from the calling intent is the only source for
                                                // nick_name.
                                                String nicknam = intent
                                                        .getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
                                                if (!TextUtils.isEmpty(nicknam))
                                                {
                                                    cv.put("nick_name", nicknam);
                                                }
                                            }
                                        }
                                        finally
                                        {
                                            if (c != null)
                                            {
                                                c.close();
                                            }
                                        }

                                        Cursor cursor = resolver.query(
                                                PrinofenProviderUris.blacklistUri, null,
                                                "user_id=?", new String[]
                                                {
                                                    "" + result1.getUserId(),
                                                }, null);
                                        try
                                        {
                                            // An existing row is updated in place and keeps its
                                            // user_id. user_id is put into cv only on the insert
                                            // path.
                                            if (cursor != null && cursor.moveToFirst())
                                            {
                                                Log.i(
                                                        "doAddToBlackList",
                                                        "update count-->"
                                                                + resolver
                                                                        .update(
                                                                                PrinofenProviderUris.blacklistUri,
                                                                                cv,
                                                                                "user_id=?",
                                                                                new String[]
                                                                                {
                                                                                    ""
                                                                                            + result1
                                                                                                    .getUserId(),
                                                                                }));
                                            }
                                            else
                                            {
                                                cv.put("user_id",
                                                        Integer.valueOf(result1.getUserId()));
                                                Log.i("doAddToBlackList",
                                                        "insert uri-->"
                                                                + resolver
                                                                        .insert(PrinofenProviderUris.blacklistUri,
                                                                                NetworkUtil
                                                                                        .addToContentValues(cv)));
                                            }
                                        }
                                        finally
                                        {
                                            if (cursor != null)
                                            {
                                                cursor.close();
                                            }
                                        }
                                    }
                                    // cv is cleared so that the last contact's fields are not
                                    // written into the user row along with the version.
                                    cv.clear();
                                    // The buddy list version from the response is stored as
                                    // blacklist_version, and only when it is non-empty.
                                    if (response.getBuddyListVersion() != null
                                            && !"".equals(response.getBuddyListVersion()))
                                    {
                                        cv.put("blacklist_version",
                                                response.getBuddyListVersion());
                                        Log.i("doAddToBlackList",
                                                "update user blacklist_version count-->"
                                                        + resolver
                                                                .update(
                                                                        PrinofenProviderUris.userUri,
                                                                        cv,
                                                                        "_id=?",
                                                                        new String[]
                                                                        {
                                                                            ""
                                                                                    + mService.getAppVersion(-1),
                                                                        }));
                                    }
                                }
                            }
                            intent.putExtra(
                                    "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
                                    result ? response.getStatusCode()
                                            : statusCode);
                            mService.sendBroadcast(intent);
                        }
                    });
            // Same 30 second timeout as the other blacklist requests.
            socketRequest.setTimeout(30000L);
            mService.sendRequest(socketRequest);
        }
    }

}
