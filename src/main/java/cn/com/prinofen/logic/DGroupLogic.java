package cn.com.prinofen.logic;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.common.util.TimeCounter;
import cn.com.prinofen.config.ConfigVersions;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SendStatusChecker;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.protobuf.group.DGCreateGroupReqArgs;
import cn.com.prinofen.protobuf.group.DGCreateGroupRspArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupAllMembersReqArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupAllMembersRsp;
import cn.com.prinofen.protobuf.group.DGGetGroupAllMembersRspArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupListInfoReqArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupListInfoRspArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupMembersTopReqArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupMembersTopRspArgs;
import cn.com.prinofen.protobuf.group.DGGetOfflineNotifyReqArgs;
import cn.com.prinofen.protobuf.group.DGGetOfflineNotifyRspArgs;
import cn.com.prinofen.protobuf.group.DGGroupListInfo;
import cn.com.prinofen.protobuf.group.DGInviteJoinGroupReqArgs;
import cn.com.prinofen.protobuf.group.DGInviteJoinGroupRspArgs;
import cn.com.prinofen.protobuf.group.DGQuitGroupReqArgs;
import cn.com.prinofen.protobuf.group.DGQuitGroupRspArgs;
import cn.com.prinofen.protobuf.group.DGSendImageReqArgs;
import cn.com.prinofen.protobuf.group.DGSendImageRspArgs;
import cn.com.prinofen.protobuf.group.DGSendMessageReqArgs;
import cn.com.prinofen.protobuf.group.DGSendMessageRspArgs;
import cn.com.prinofen.protobuf.group.DGSendMultimediaReqArgs;
import cn.com.prinofen.protobuf.group.DGSendMultimediaRspArgs;
import cn.com.prinofen.protobuf.group.DGShareMultimediaFile;
import cn.com.prinofen.protobuf.group.DGUpdateGroupInfoReqArgs;
import cn.com.prinofen.protobuf.group.DGUpdateGroupInfoRspArgs;
import cn.com.prinofen.protobuf.group.DGUpdatePersonalInfoReqArgs;
import cn.com.prinofen.protobuf.group.DGUpdatePersonalInfoRspArgs;
import cn.com.prinofen.protobuf.message.ACKSendDGMsg;
import cn.com.prinofen.protobuf.message.SVCSendDGMsg;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProvider;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;

import com.obvalin.xml.IdGenerator;
import com.obvalin.xml.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 讨论组访问后台的类 DGroupLogic.
 */
public class DGroupLogic extends BaseMessageLogic
{
    private StringBuffer sb;

    /**
     * Each ACTION_ constant is passed to the base constructor and matched by exact string in
     * onHandleAction, so a receiver must use these exact values to get the matching broadcast
     * back.
     */
    public static final String ACTION_DG_CREATE = "cn.com.prinofen.logic.GroupLogic.ACTION_DG_CREATE";

    public static final String ACTION_DG_INVITEJOINGROUP = "cn.com.prinofen.logic.GroupLogic.ACTION_DG_INVITEJOINGROUP";

    public static final String ACTION_DG_SENDMESSAGE = "cn.com.prinofen.logic.GroupLogic.ACTION_DG_SENDMESSAGE";

    public static final String ACTION_DG_QUITGROUP = "cn.com.prinofen.logic.GroupLogic.ACTION_DG_QUITGROUP";

    public static final String ACTION_DG_UPDATE_GROUPINFO = "cn.com.prinofen.logic.GroupLogic.ACTION_DG_UPDATE_GROUPINFO";

    public static final String ACTION_DG_UPDATE_PERSONAL_INFO = "cn.com.prinofen.logic.GroupLogic.ACTION_DG_UPDATE_PERSONALINFO";

    public static final String ACTION_DG_GET_ALL_MEMBERS = "cn.com.prinofen.logic.GroupLogic.ACTION_DG_GET_ALL_MEMBERS";

    public static final String ACTION_DG_GET_MEMBERS_TOP = "cn.com.prinofen.logic.GroupLogic.ACTION_DG_GET_MEMBERS_TOP";

    public static final String ACTION_DG_GET_GROUP_LIST = "cn.com.prinofen.logic.GroupLogic.ACTION_DG_GET_GROUP_LIST";

    /**
     * Forwarded messages arrive under this action and go through the base class's five-argument
     * sendTextMessage, not through the two-argument overload defined in this class.
     */
    public static final String ACTION_MESSAGE_TRANSPOND = "cn.com.prinofen.logic.DGroupLogic.ACTION_MESSAGE_TRANSPOND";

    /** log tag. */
    public final static String TAG = "DGroupLogic";

    /** extra. */
    public final static String EXTRA_DG_SELECT_FRIENDS = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_SELECT_FRIENDS";

    /** extra. */
    public final static String EXTRA_DP_INVITED_FRIEND = "cn.com.prinofen.logic.GroupLogic.EXTRA_DP_INVITED_FRIEND";

    /** extra. */
    public final static String EXTRA_DG_CREATE_RESAULT = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_CREATE_RESAULT";

    /** extra. */
    public final static String EXTRA_DG_CREATE_TIME = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_CREATE_TIME";

    /** extra. */
    public final static String EXTRA_DG_NAME = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_NAME";

    /** extra. */
    public final static String EXTRA_DG_MSG = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_MSG";

    /** extra. */
    public final static String EXTRA_DG_FORMAT_MSG = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_FORMAT_MSG";

    /** 讨论组URI extra. */
    public final static String EXTRA_DG_URI = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_URI";

    /** log extra. */
    public final static String EXTRA_RESPONSE_RESAULT = "cn.com.prinofen.logic.GroupLogic.EXTRA_RESPONSE_RESAULT";

    /** search pglist extra. */
    public final static String EXTRA_RESAULT_SEARCHGROUP = "cn.com.prinofen.logic.GroupLogic.EXTRA_RESAULT_SEARCHGROUP";

    /** search pglist extra. */
    public final static String EXTRA_SEARCHTYPE = "cn.com.prinofen.logic.GroupLogic.EXTRA_SEARCHTYPE";

    /** get group list extra. */
    public final static String EXTRA_RESULT_GETGROUPLIST = "cn.com.prinofen.logic.GroupLogic.EXTRA_RESULT_GETGROUPLIST";

    /** 接收短信方式. */
    public final static String EXTRA_DG_SMSRECVPOLICY = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_SMSRECVPOLICY";

    /** 接收消息方式. */
    public final static String EXTRA_DG_MSGRECVPOLICY = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_MSGRECVPOLICY";

    /** 邀请加入讨论组的总人数. */
    public final static String EXTRA_DG_INVITE_JOIN_GROUP_TOTAL_NUMBER = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_INVITE_JOIN_GROUP_SUSSIC_NUMBER";

    /** 邀请加入讨论组失败的人数. */
    public final static String EXTRA_DG_INVITE_JOIN_GROUP_FAILT_NUMBER = "cn.com.prinofen.logic.GroupLogic.EXTRA_DG_INVITE_JOIN_GROUP_SUSSIC_FAILT";

    public static final String EXTRA_GROUP_KEYWORD = "cn.com.prinofen.logic.GroupLogic.EXTRA_GROUP_KEYWORD";

    public static final String EXTRA_SEARCH_PAGE = "cn.com.prinofen.logic.GroupLogic.EXTRA_SEARCH_PAGE";

    public static final String EXTRA_PG_MESSAGE = "cn.com.prinofen.logic.GroupLogic.EXTRA_PG_GROUPURI";

    public static final String EXTRA_PG_GROUPURI = "cn.com.prinofen.logic.GroupLogic.EXTRA_PG_GROUPURI";

    public static final String EXTRA_PG_GROUPNAME = "cn.com.prinofen.logic.GroupLogic.EXTRA_PG_GROUPNAME";

    public static final String EXTRA_IS_FIRST_CREATE_SUCCESS = "cn.com.prinofen.logic.GroupLogic.EXTRA_IS_FIRST_CREATE_SUCCESS";

    /**
     * Set to true only on the invite intent that doDgCreateGroup builds after a successful create,
     * so receivers of the invite result can tell it apart from a user-started invite.
     */
    public static final String EXTRA_IS_AFTER_CREATE_DG = "cn.com.prinofen.logic.GroupLogic.EXTRA_IS_AFTER_CREATE_DG";

    /** 群的搜索类型，按照群号搜索 */
    public static final int SEARCHTYPE_BYID = 0;

    /** 群的搜索类型，按照群的信息搜索 */
    public static final int SEARCHTYPE_BYCONDITION = 1;

    /** 发送创建讨论组广播. */
    public static final String RESAULT_DG_CREATE = "cn.com.prinofen.logic.GroupLogic.RESAULT_DG_CREATE";

    /** 获取讨论组离线通知. */
    public static final String ACTION_DG_GET_OFFLINE_NOTIFY = "cn.com.prinofen.logic.GroupLogic.DGGetOfflineNotifyLogic";

    /** 服务器的讨论组列表版本. */
    public static final String EXTRA_LONG_DG_SERVER_VERSION = "cn.com.prinofen.logic.GroupLogic.EXTRA_LONG_DG_SERVER_VERSION";

    /** 获取讨论组信息请求的本地缓存的版本. */
    public static final String EXTRA_LONG_DG_NATIVE_VERSION = "cn.com.prinofen.logic.GroupLogic.EXTRA_LONG_DG_NATIVE_VERSION";

    /**
     * 获取讨论组列表前是否比较本地版本与服务器版本，false表示不比较直接请求.
     */
    public static final String EXTRA_BOOLEAN_DG_CHECK_VERSION = "cn.com.prinofen.logic.GroupLogic.EXTRA_BOOLEAN_DG_CHECK_VERSION";

    /**
     * 获取讨论组邀请通知标示，true表示讨论组列表请求完成后再发起获取离线通知的请求，false不需要发送获取讨论组邀请通知.
     */
    public static final String EXTRA_BOOLEAN_DG_IS_GET_OFFLINE_NOTIFY = "cn.com.prinofen.logic.GroupLogic.EXTRA_BOOLEAN_DG_IS_GET_OFFLINE_NOTIFY";

    /**
     * 请求进行中时收到的最新的讨论组列表服务器版本.
     */
    private long dgGroupListServerVersionCache = -1;

    /**
     * 标示讨论组列表请求是否正在发送.
     */
    private boolean isSendDgGroupListRequest = false;

    /**
     * Timing marks for one group-list pull: markSendTime when the request goes out,
     * markResponseTime when a good reply arrives, markSaveEndTime after storing, and stop when the
     * whole sequence ends. The values are only written to the log.
     */
    private final TimeCounter mTimeThread = new TimeCounter();

    /**
     * 讨论组逻辑实现类.
     * 
     * @param service server
     */
    public DGroupLogic(PrinofenService service)
    {
        // Registers the eleven actions this class answers; onHandleAction has a branch for each of
        // them.
        super(service,
            ACTION_DG_CREATE,
            ACTION_DG_INVITEJOINGROUP,
            ACTION_DG_QUITGROUP,
            ACTION_DG_SENDMESSAGE,
            ACTION_DG_UPDATE_GROUPINFO,
            ACTION_DG_UPDATE_PERSONAL_INFO,
            ACTION_DG_GET_ALL_MEMBERS,
            ACTION_DG_GET_MEMBERS_TOP,
            ACTION_DG_GET_GROUP_LIST,
            ACTION_DG_GET_OFFLINE_NOTIFY,
            ACTION_MESSAGE_TRANSPOND);
    }

    @Override
    public void onHandleAction(Intent intent)
    {
        String action = intent.getAction();
        // Exact string match on the action; an action that matches no branch is ignored. Most
        // handlers return as soon as the socket request is queued, and the result comes back later
        // as a broadcast of the same intent with status extras added.
        if (ACTION_DG_CREATE.equals(action))
        {
            doDgCreateGroup(intent);
        }
        else if (ACTION_MESSAGE_TRANSPOND.equals(action))
        {
            // The content type defaults to -1 when the extra is absent; it is passed both raw and
            // after messageTypeToRecentMessageType, and the literal 2 is the same value
            // sendMessage receives for ACTION_DG_SENDMESSAGE.
            int messageType = intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", -1);
            sendTextMessage(intent, false, 2,
                messageTypeToRecentMessageType(messageType), messageType);
        }
        else if (ACTION_DG_INVITEJOINGROUP.equals(action))
        {
            doDgInviteJoinGroup(intent);
        }
        else if (ACTION_DG_SENDMESSAGE.equals(action))
        {
            // Plain group messages go through the base class's sendMessage; this class only
            // supplies the request builders and overrides it calls back into.
            sendMessage(intent, 2);
        }
        else if (ACTION_DG_QUITGROUP.equals(action))
        {
            doDgQuitGroup(intent);
        }
        else if (ACTION_DG_UPDATE_GROUPINFO.equals(action))
        {
            doDgUpdateGroupInfo(intent);
        }
        else if (ACTION_DG_UPDATE_PERSONAL_INFO.equals(action))
        {
            doDgUpdatePersonalInfo(intent);
        }
        else if (ACTION_DG_GET_GROUP_LIST.equals(action))
        {
            doDgGetGroupList(intent);
        }
        else if (ACTION_DG_GET_OFFLINE_NOTIFY.equals(action))
        {
            doDgGetOfflineNotify(intent);
        }
        else if (ACTION_DG_GET_MEMBERS_TOP.equals(action))
        {
            doDgGetMembersTop(intent);
        }
        else if (ACTION_DG_GET_ALL_MEMBERS.equals(action))
        {
            doDgGetAllMembers(intent);
        }
    }

    /**
     * 获取成员.
     * 
     * @param intent intent
     */
    private void doDgGetAllMembers(final Intent intent)
    {
        DGGetGroupAllMembersReqArgs args = new DGGetGroupAllMembersReqArgs();
        String groupUri = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
        // The locally stored major and minor member versions go into the request;
        // getGroupMemberVersion returns 0 for either one when the group row or the column value is
        // missing.
        int[] version = getGroupMemberVersion(groupUri);
        int majorVersion = version[0];
        int minorVersion = version[1];
        args.setMembersMajorVersion(majorVersion);
        args.setMembersMinorVersion(minorVersion);
        args.setUri(groupUri);
        SocketRequest request =
            new SocketRequest<>(args, new SocketResponseListener<DGGetGroupAllMembersRspArgs>()
            {
                @Override
                public void onSocketResponse(boolean isServerResponse,
                                             DGGetGroupAllMembersRspArgs sokcetRspArgs,
                                             int nativeStatusCode)
                {
                    // Without a server response the locally produced status code is reported; the
                    // response object is read only when isServerResponse is true.
                    int statusCode = nativeStatusCode;
                    if (isServerResponse)
                    {
                        statusCode = sokcetRspArgs.getStatusCode();

                    }
                    // Both extras are written before the broadcast so receivers can tell a server
                    // status code from a locally produced one.
                    intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
                    intent.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", isServerResponse);
                    // Only a 200 status rewrites local member data. doBuildDgRelation runs on the
                    // callback's thread and finishes its database writes before the broadcast
                    // below, so receivers that query the tables see the new members.
                    if (200 == statusCode)
                    {
                        doBuildDgRelation(sokcetRspArgs);
                    }
                    PrinofenLog.d(TAG, "doDgGetAllMembers.status=" + statusCode);
                    // The same intent that started the request is broadcast, now carrying the
                    // status extras and still carrying its original group target.
                    mService.sendBroadcast(intent);
                }
            });
        mService.sendRequest(request);
    }

    /**
     * 获取群日排行.
     * 
     * @param intent intent
     */
    private void doDgGetMembersTop(final Intent intent)
    {
        DGGetGroupMembersTopReqArgs args = new DGGetGroupMembersTopReqArgs();
        String groupUri = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
        // Asks the server for the top three members of the group given as conversation target.
        args.setMembercount(3);
        args.setGroupUri(groupUri);
        SocketRequest request =
            new SocketRequest<>(args, new SocketResponseListener<DGGetGroupMembersTopRspArgs>()
            {
                @Override
                public void onSocketResponse(boolean isServerResponse,
                                             DGGetGroupMembersTopRspArgs sokcetRspArgs,
                                             int nativeStatusCode)
                {
                    int statusCode = nativeStatusCode;
                    if (isServerResponse)
                    {
                        statusCode = sokcetRspArgs.getStatusCode();
                    }
                    intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
                    if (isServerResponse && 200 == sokcetRspArgs.getStatusCode())
                    {
                        sokcetRspArgs.getDgGetGroupMembers().get(0).getUri();
                    }
                    PrinofenLog.d(TAG, "doDgGetMembersTop.status=" + statusCode);
                }
            });
    }

    /**
     * 检查服务器版本与本地版本.
     * 
     * @param intent 携带参数 版本号和本地版本
     * @return 如果本地版本小于服务器返回true
     */
    private boolean checkServerVersion(final Intent intent)
    {
        // An absent extra reads as -1, which means no server version is known; in that case a
        // request is always wanted.
        long serversion = intent.getLongExtra(EXTRA_LONG_DG_SERVER_VERSION, -1);
        boolean isRequestGetNewVersion = true;
        // Only a known server version is compared with the local one. Example: server 12 and local
        // 12 give false (already current); server 12 and local 10 give true, so the list is
        // requested.
        if (serversion > -1)
        {
            // 比较本地的讨论组版本和服务器返回的讨论组版本
            long nativeVersion = getDGNativeVersion(intent);
            // 本地版本大于或等于服务器返回的版本
            if (nativeVersion >= serversion)
            {
                isRequestGetNewVersion = false;
            }
        }
        else if (serversion != -1)
        {
            // Any other negative server version, for example -5, also suppresses the request.
            isRequestGetNewVersion = false;
        }
        return isRequestGetNewVersion;
    }

    /**
     * 获取本地缓存的讨论组列表的版本号.
     * 
     * @param intent 携带参数
     * @return 本地的版本号
     */
    private long getDGNativeVersion(Intent intent)
    {
        // A value read from the database is written back into the intent, so later steps of the
        // same pull, such as getRequestVersion and re-entries through onStartCommand, reuse it.
        // Putting -1 into this extra forces a fresh database read, which
        // handleGetDgListRequestOver does when it re-runs for a cached server version.
        long nativeVersion = intent.getLongExtra(EXTRA_LONG_DG_NATIVE_VERSION, -1);
        // 没有传递本地版本时直接从数据库获取版本
        if (nativeVersion == -1)
        {
            nativeVersion = getDGNativeVersionByDB();
            intent.putExtra(EXTRA_LONG_DG_NATIVE_VERSION, nativeVersion);
        }
        return nativeVersion;
    }

    /**
     * 从数据库中获取本地版本号.
     * 
     * @return 本地版本号
     */
    private long getDGNativeVersionByDB()
    {
        // getUserId(-1) is used as the owner id here and in every insert of this class. A
        // missing stored version falls back to "0". A non-numeric stored value makes parseLong
        // throw NumberFormatException.
        int ownerId = mService.getUserId(-1);
        // Example: a stored value "37" gives 37, which checkServerVersion compares with the server
        // version using >=.
        String nativeVersion = ConfigVersions.getDGroupVersion(mService, ownerId, "0");
        return Long.parseLong(nativeVersion);
    }

    /**
     * 判断本地是否存在该群.
     * 
     * @param groupUri 群URI
     * @return 该群存在返回true.
     */
    private boolean hasGDUri(String groupUri)
    {
        // Only existence matters, so a single column is projected and the first row decides the
        // answer.
        Cursor cursor =
            mService.getContentResolver().query(
                PrinofenProviderUris.dgroupUri,
                new String[]
                {
                    "group_id"
                },
                "group_uri".concat("=?"),
                new String[]
                {
                    groupUri
                },
                null);
        try
        {
            if (cursor != null && cursor.moveToNext())
            {
                return true;
            }
        }
        finally
        {
            // Closing in finally releases the cursor even when the method returns true from inside
            // the try block.
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }

    /**
     * 根据讨论组列表信息的操作类型生成对应的数据库操作.
     * 
     * @param grouplistInfo 服务器返回的讨论组信息
     * @param operList 数据库操作列表
     */
    private void storeContentProviderOperationByOpers(DGGroupListInfo grouplistInfo,
                                                      ArrayList<ContentProviderOperation> operList)
    {
        // 添加与更新的处理相同，移除时删除本地记录
        String opers = grouplistInfo.getAction();
        // The action text is trimmed so padded values such as " add " still match; a null or
        // unknown action matches no branch and adds no operation.
        if (opers != null)
        {
            opers = opers.trim();
        }
        if ("update".equals(opers) || "add".equals(opers))
        {
            String groupName = grouplistInfo.getGroupName();
            String[] omitAttribute =
                new String[]
                {
                    "group_name"
                };
            ContentValues value = new ContentValues();
            value.put("group_name", groupName);
            value.put("msg_receive_policy", grouplistInfo.getMsgReceivePolicy());
            PrinofenProvider.resetContactValues(value, omitAttribute);

            // 执行添加和更新讨论组列表操作
            ContentProviderOperation operation;
            String groupURI = grouplistInfo.getGroupURI();
            // Add and update share this path: an existing row for the URI becomes an update and a
            // missing one becomes an insert, so a repeated "add" for a stored group does not
            // create a second row. hasGDUri sees only rows already stored, not operations queued
            // earlier in the same batch.
            if (hasGDUri(groupURI))
            {
                operation =
                    ContentProviderOperation.newUpdate(PrinofenProviderUris.dgroupUri).withSelection(
                        "group_uri=?",
                        new String[]
                        {
                            groupURI
                        }).withValues(value).build();
                // 更新最近联系人的信息
                updateRecentConversation(groupURI, groupName);
            }
            else
            {
                int ownerId = mService.getUserId(-1);
                // For a new row, group_id is derived from the URI by
                // NetworkUtil.getGroupIdFromUri, and ower_id ties the row to the current user like
                // the other inserts in this class.
                String loginMobile = NetworkUtil.getGroupIdFromUri(groupURI);
                value.put("group_uri", groupURI);
                value.put("group_id", loginMobile);
                value.put("ower_id", ownerId);
                operation = ContentProviderOperation.newInsert(PrinofenProviderUris.dgroupUri).withValues(value).build();
            }
            operList.add(operation);
            // Runs for inserts and updates alike, before the batch is applied; it writes directly
            // to the recent-conversation table, so the title changes even if the batch later
            // fails.
            updateRecentConversation(groupURI, groupName);
        }
        else if ("remove".equals(opers))
        {
            // Remove deletes only the group row. Its messages, recent conversation and member
            // relations stay until clearNotNeedNativeDGGroupRelatedTable runs, which
            // handleDGGroupListInfoRsponse does when the pull completes.
            String uri = grouplistInfo.getGroupURI();
            String[] selectionArgs =
                new String[]
                {
                    uri
                };
            operList.add(ContentProviderOperation.newDelete(PrinofenProviderUris.dgroupUri).withSelection(
                "group_uri=?",
                selectionArgs).build());
        }
    }

    /**
     * 更新最近对话列表信息.
     * 
     * @param targetName 联系人ID
     * @param displayName 显示名称
     */
    private void updateRecentConversation(String targetName, String displayName)
    {
        ContentResolver cr = mService.getContentResolver();

        // 开始更新
        ContentValues values = new ContentValues();
        // Title and message_state change on every recent-conversation row whose target equals the
        // group URI; when no such row exists the update count is 0 and no broadcast is sent.
        values.put("display_title", displayName);
        values.put("message_state", 1);
        int row =
            cr.update(PrinofenProviderUris.recentConversationUri, values, "target=?",
                new String[]
                {
                    targetName
                });

        // 发送广播
        if (row > 0)
        {
            // The broadcast repeats the row's current content, message type and sender nickname
            // under fixed keys, with EXTRA_MESSAGE_TYPE 1 and message_category 2.
            Intent broadcast =
                new Intent("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_SEND_CACHE_INTENT");
            Cursor userinfo = null;
            try
            {
                userinfo = cr.query(PrinofenProviderUris.recentConversationUri, null, "target=?", new String[]
                {
                    targetName
                }, null);
                // Only the first matching row is read; if the second query finds nothing, no
                // broadcast is sent even though rows were updated.
                if (userinfo != null && userinfo.moveToFirst())
                {
                    String contect =
                        userinfo.getString(userinfo.getColumnIndex("content"));
                    int contactType =
                        userinfo.getInt(userinfo.getColumnIndex("message_type"));
                    String nickName =
                        userinfo.getString(userinfo.getColumnIndex("sender_nickname"));

                    broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", targetName);

                    broadcast.putExtra("content", contect);
                    broadcast.putExtra("content_type", contactType);
                    broadcast.putExtra("sender_nickname", nickName);

                    broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 1);
                    broadcast.putExtra("message_category", 2);

                    mService.sendBroadcast(broadcast);
                }
            }
            finally
            {
                if (userinfo != null)
                {
                    userinfo.close();
                }
            }
        }
    }

    /**
     * 讨论组接收服务器返回数据库操作.
     * 
     * @param serverDGList 服务器返回的列表
     * @param currentVersion 当次获取列表的版本号
     * @return 存储成功失败
     */
    private boolean storeServerDGList(List<DGGroupListInfo> serverDGList, long currentVersion)
    {
        // 批量执行数据库操作对象
        ArrayList<ContentProviderOperation> operList = new ArrayList<ContentProviderOperation>();
        // 保存讨论组列表数据库操作语句
        for (DGGroupListInfo grouplistInfo : serverDGList)
        {
            storeContentProviderOperationByOpers(grouplistInfo, operList);
        }
        // An empty operation list, for example when every entry carries an unknown action, returns
        // false without storing the version; handleDGGroupListInfoRsponse treats that as a failed
        // store and ends the pull.
        if (operList.isEmpty())
        {
            return false;
        }
        else
        {
            // 保存版本号数据库
            ContentValues mCurrentVersionValue = new ContentValues();
            mCurrentVersionValue.put("dgroup_version", currentVersion);
            int ownerId = mService.getUserId(-1);
            // The new list version is written to the current user's row and appended as the last
            // operation of the same batch, after all group operations.
            ContentProviderOperation setVersion =
                ContentProviderOperation.newUpdate(PrinofenProviderUris.userUri).withValues(mCurrentVersionValue)
                    .withSelection("_id=?",
                        new String[]
                        {
                            "" + ownerId
                        }).build();
            operList.add(setVersion);

            // 执行更新操作
            try
            {
                ContentProviderResult[] cprs =
                    mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operList);
                // 操作数据库和缓存数量比较
                if (cprs != null && operList.size() == cprs.length)
                {
                    return true;
                }
                else
                {
                    PrinofenLog.w(TAG,
                        "storeServerDGList() According to the discussion group list database operation failure。 Article on success number:"
                            + (cprs == null ? 0 : cprs.length));
                }
            }
            catch (RemoteException e)
            {
                PrinofenLog.e(TAG,
                    "storeServerDGList() excutor ContentResolver.applyBatch happen RemoteException",
                    e);
            }
            catch (OperationApplicationException e)
            {
                PrinofenLog.e(TAG,
                    "storeServerDGList() excutor ContentResolver.applyBatch happen OperationApplicationException",
                    e);
            }
        }
        return false;
    }

    /**
     * 清理本地讨论组表中的缓存数据.
     */
    public void clearNativeDGGroupTable()
    {
        // Deletes every row of the group table with no owner filter; handleDGGroupListInfoRsponse
        // calls it before storing a full pull.
        mService.getContentResolver()
            .delete(PrinofenProviderUris.dgroupUri, null, null);
    }

    /**
     * 清理所有讨论组的相关数据表: 1.讨论组关联列表<br/>
     * 2.消息<br/>
     * 3.最近联系人
     */
    private void clearNativeDGGroupRelatedTable()
    {
        // 保存操作对数据库表修改
        ArrayList<ContentProviderOperation> operList = new ArrayList<ContentProviderOperation>();

        // 定义要清理的表格
        ContentProviderOperation query =
            ContentProviderOperation.newDelete(PrinofenProviderUris.dgroupRelationshipUri).build();
        // The LIKE pattern 'sip:DG%' selects discussion-group targets in the message and
        // recent-conversation tables, while the relationship table is emptied without any filter.
        ContentProviderOperation message =
            ContentProviderOperation.newDelete(PrinofenProviderUris.messageUri)
                .withSelection("target like 'sip:DG%'", null).build();
        ContentProviderOperation conversation =
            ContentProviderOperation.newDelete(PrinofenProviderUris.recentConversationUri)
                .withSelection("target like 'sip:DG%'", null).build();
        operList.add(query);
        operList.add(message);
        operList.add(conversation);
        // The three deletes go out as one batch; failures are printed and swallowed, so callers
        // get no result.
        try
        {
            mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operList);
        }
        catch (RemoteException e1)
        {
            e1.printStackTrace();
        }
        catch (OperationApplicationException e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * 清理应该清理的冗余数据.
     */
    private void clearNotNeedNativeDGGroupRelatedTable()
    {

        // The group URIs still stored locally decide what is kept: every related row whose target
        // or group_uri is not in this set is deleted below.
        Set<String> groupUris = getNativeDGroupList();
        if (groupUris.isEmpty())
        {
            // 如果数据库中没有群信息，直接清理所有相关数据
            clearNativeDGGroupRelatedTable();
        }

        ArrayList<ContentProviderOperation> operList = new ArrayList<ContentProviderOperation>();

        // The " not in (...)" fragment is built once and reused in all four selections. Single
        // quotes inside a URI are doubled so the SQL literal stays valid. Example: {sip:DG1@a,
        // sip:DG2@a} gives not in ('sip:DG1@a','sip:DG2@a').
        StringBuffer whereSb = new StringBuffer(" not in (");
        /**
         * 生成where条件
         */
        for (String uri : groupUris)
        {
            whereSb.append("'").append(uri.replace("'", "''")).append("'").append(",");
        }
        // Drops the trailing comma left by the loop; with an empty set there is no comma and the
        // fragment becomes " not in ()".
        if (whereSb.lastIndexOf(",") >= 0)
        {
            whereSb.deleteCharAt(whereSb.length() - 1);
        }
        whereSb.append(")");

        // Rich-text rows are matched through conversation_id against message _id, so they are
        // deleted in a batch step placed before the message delete; once the messages are gone the
        // subquery could no longer find them.
        StringBuilder where =
            new StringBuilder("conversation_id in (select _id from message where target")
                .append(whereSb.toString())
                .append(" and target").append(" like 'sip:DG%'")
                .append(")");
        // 富文本消息
        ContentProviderOperation richmessage =
            ContentProviderOperation.newDelete(PrinofenProviderUris.richTextMessageUri)
                .withSelection(where.toString(),
                    null).build();
        // Operations run in the order they are added: rich text, messages, recent conversations,
        // then relations.
        operList.add(richmessage);
        where =
            new StringBuilder("target").append(whereSb.toString()).append(" and ")
                .append("target")
                .append(" like 'sip:DG%'");

        // 消息
        ContentProviderOperation message =
            ContentProviderOperation.newDelete(PrinofenProviderUris.messageUri)
                .withSelection(where.toString(), null).build();
        // Message rows are deleted only when the target both fails the not-in test and matches the
        // discussion-group prefix, so other conversations are never touched.
        operList.add(message);

        // 最近联系人
        where =
            new StringBuilder("target").append(whereSb.toString()).append(" and ")
                .append("target")
                .append(" like 'sip:DG%'");
        ContentProviderOperation conversation =
            ContentProviderOperation.newDelete(PrinofenProviderUris.recentConversationUri)
                .withSelection(where.toString(), null).build();
        operList.add(conversation);

        // 讨论组成员关联表
        where =
            new StringBuilder("group_uri").append(whereSb.toString());
        // Relationship rows are filtered by group_uri alone, with no prefix test, because that
        // table holds only group relations.
        ContentProviderOperation query =
            ContentProviderOperation.newDelete(PrinofenProviderUris.dgroupRelationshipUri).withSelection(
                where.toString(),
                null).build();
        operList.add(query);

        PrinofenLog.d(TAG, "clearNotNeedNativeDGGroupRelatedTable()  where : " + whereSb.toString());
        // The whole cleanup is one batch; exceptions are printed and swallowed.
        try
        {
            ContentProviderResult[] result =
                mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operList);
            // 删除的对象的数量
            int deleteSize = result.length;
        }
        catch (RemoteException e1)
        {
            e1.printStackTrace();
        }
        catch (OperationApplicationException e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the distinct non-empty group URIs of the local group table.
     */
    private Set<String> getNativeDGroupList()
    {
        Cursor cursor = null;
        try
        {
            // The set is created before the query so an error still returns whatever was collected
            // so far, possibly nothing.
            Set<String> groupUriSet = new HashSet<String>();
            String[] columns =
                new String[]
                {
                    "group_uri"
                };
            try
            {
                cursor = mService.getContentResolver().query(PrinofenProviderUris.dgroupUri, columns, null, null, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        String groupUri = cursor.getString(0);
                        if (!TextUtils.isEmpty(groupUri))
                        {
                            groupUriSet.add(groupUri);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                PrinofenLog.e(TAG, "getNativeDGGroupList()", e);
            }
            // Any query exception is logged and the partial set is returned; an empty result makes
            // clearNotNeedNativeDGGroupRelatedTable treat the user as having no groups.
            return groupUriSet;
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
                cursor = null;
            }
        }

    }

    /**
     * 处理服务器返回的讨论组列表信息. 1.保存到数据库中. <br/>
     * 2.保存版本号<br/>
     * 3.拉取完成后清理冗余数据<br/>
     * 4.继续或结束请求<br/>
     * 
     * @param intent intent携带的参数
     * @param mDgListRspArgs 发送获取讨论组列表返回的包
     */
    private void handleDGGroupListInfoRsponse(Intent intent,
                                              DGGetGroupListInfoRspArgs mDgListRspArgs)
    {
        // The reply's version is recorded as the intent's server version; when the pull is
        // complete both version extras are removed again below.
        long curVersion = mDgListRspArgs.getDgGroupListInfoVersion();

        // 保存版本号
        intent.putExtra(EXTRA_LONG_DG_SERVER_VERSION, curVersion);
        // 全量拉取的情况下清理数据
        if (mDgListRspArgs.isFullPull())
        {
            // A full pull wipes the group table before storing, so groups missing from the
            // response disappear; an incremental pull applies only the listed add, update and
            // remove actions.
            clearNativeDGGroupTable();
        }
        else
        {
            PrinofenLog.d(TAG, "onSocketResponse() Incremental pull");
        }
        List<DGGroupListInfo> serverDGList = mDgListRspArgs.getDgGroupInfoList();

        int dgListSize = 0;
        // With a null or empty list nothing is written, including the version row; the sequence
        // still goes on, and handleGetDgListRequestOver takes the version from the reply.
        if (serverDGList != null && !serverDGList.isEmpty())
        {
            dgListSize = serverDGList.size();
            // 操作返回的列表
            if (!storeServerDGList(serverDGList, curVersion))
            {
                // 存储失败，结束本次请求
                handleGetDgListRequestOver(false, intent, mDgListRspArgs);
                return;
            }
        }

        // Save time is measured from the marked response time to now; the numbers are only logged.
        long saveStartTime = mTimeThread.getResponseTime();
        long saveEndTime = mTimeThread.markSaveEndTime();
        long saveDgListElapsedTime = saveEndTime - saveStartTime;
        StringBuffer sb = new StringBuffer("doDgGetGroupList() save dgrouplist over saveVersion:");
        sb.append(curVersion).append(" dgListSize:").append(dgListSize).append(" saveEndTime:").append(saveEndTime).append(
            "  save dgrouplist elapsedTime:").append(saveDgListElapsedTime).append("\r\n");
        PrinofenLog.d(TAG, sb.toString());

        // 拉取完成，执行清理操作
        if (mDgListRspArgs.isPullComplete())
        {
            // Removing the version extras means a later run reads the native version from the
            // database again instead of reusing this pull's values.
            intent.removeExtra(EXTRA_LONG_DG_NATIVE_VERSION);
            intent.removeExtra(EXTRA_LONG_DG_SERVER_VERSION);
            // Cleanup of related tables runs only if no newer server version arrived during the
            // pull. Example: with curVersion 20, a cache of -1 or 20 cleans up, while 25 skips it
            // because handleGetDgListRequestOver will start another pull.
            if (dgGroupListServerVersionCache <= curVersion)
            {
                clearNotNeedNativeDGGroupRelatedTable();
            }
        }

        // 未拉取完成时继续发送请求
        handleGetDgListRequestOver(!mDgListRspArgs.isPullComplete(),
            intent,
            mDgListRspArgs);
    }

    /**
     * 获取请求使用的讨论组版本.
     * 
     * @param intent intent
     * @return 讨论组版本
     */
    private long getRequestVersion(Intent intent)
    {
        return getDGNativeVersion(intent);
    }

    /**
     * 处理获取讨论组列表结束的后续情况.
     * 
     * @param isResendCurrentRequest 是否继续发送本次请求
     * @param intent intent带过来的参数
     * @param dgListRspArgs 服务器返回的包，可能为空
     */
    private void handleGetDgListRequestOver(boolean isResendCurrentRequest,
                                            Intent intent,
                                            DGGetGroupListInfoRspArgs dgListRspArgs)
    {

        // 这个时候已经完成一次讨论组列表的请求
        isSendDgGroupListRequest = false;
        // The version compared with the cache is the reply's version when there is a reply,
        // otherwise the stored database version, as on send errors or a null reply.
        long nativeDgVersion =
            (dgListRspArgs != null) ? dgListRspArgs
                .getDgGroupListInfoVersion()
                : getDGNativeVersionByDB();

        // 如果缓存的后台版本号大于本地版本号时,需要继续处理请求
        boolean isCacheRequestVersion = ((dgGroupListServerVersionCache > nativeDgVersion) ? true : false);

        // 处理讨论组消息通知时的后续操作
        boolean isGetOfflineNotify =
            intent.getBooleanExtra(EXTRA_BOOLEAN_DG_IS_GET_OFFLINE_NOTIFY,
                false);
        // Three outcomes. Finished with a newer cached server version: re-run with the check on,
        // against that cached version, with -1 forcing a database read, then clear the cache.
        // Finished with nothing cached: stop timing, broadcast and maybe start the offline-notify
        // request. Not finished: resend without the check, asking from the version just received;
        // a cached version then waits for the last page.
        if (!isResendCurrentRequest && isCacheRequestVersion)
        {
            // 当前请求已经完成并且缓存依然有效，进行再次请求
            intent.putExtra(EXTRA_BOOLEAN_DG_CHECK_VERSION, true)
                .putExtra(EXTRA_LONG_DG_SERVER_VERSION, dgGroupListServerVersionCache)
                .putExtra(EXTRA_LONG_DG_NATIVE_VERSION, -1L);
            // Cleared so the re-run starts with no pending newer version; calls arriving during it
            // can raise it again.
            dgGroupListServerVersionCache = -1;
        }
        else if (!isResendCurrentRequest && !isCacheRequestVersion)
        {
            PrinofenLog.d(TAG, "doDgGetGroupList() Game Over  nativeDgVersion:" + nativeDgVersion);
            // 请求获取讨论组列表完成，停止计时
            mTimeThread.stop();
            // The result broadcast carries the intent's extras as they stand; after a complete
            // pull the version extras have already been removed.
            mService.sendBroadcast(intent);
            if (isGetOfflineNotify)
            {
                // The notify request uses a new intent aimed explicitly at PrinofenService. The old
                // intent has already been broadcast.
                intent.removeExtra(EXTRA_BOOLEAN_DG_IS_GET_OFFLINE_NOTIFY);
                // The notify request uses a new intent, so the list extras do not go with it.
                intent = new Intent(ACTION_DG_GET_OFFLINE_NOTIFY);
                intent.setComponent(new ComponentName(mService.getApplicationContext(), PrinofenService.class));
                mService.startService(intent);
            }
        }
        else if (isResendCurrentRequest)
        {
            // 继续发送本次请求
            intent.putExtra(EXTRA_BOOLEAN_DG_CHECK_VERSION, false).putExtra(EXTRA_LONG_DG_NATIVE_VERSION,
                nativeDgVersion);
        }

        // Re-entry is a direct call to the service's onStartCommand on the current thread; the
        // intent still carries the group-list action, so the next page or re-check is handled as a
        // new request.
        if (isResendCurrentRequest || isCacheRequestVersion)
        {
            // 后续操作由服务端的onStartCommand处理
            mService.onStartCommand(intent, 0, 0);
        }

    }

    /**
     * handle dg group list. 1.从本地数据库中比较,获取最新的版本号<br/>
     * 2.发送请求获取信息<br/>
     * 3.接收请求之后存储到本地数据库中<br/>
     * 4.判断当前的版本是否是最新的<br/>
     * 5.如果不是最新的版本继续发送请求（携带已经获取到的版本信息）<br/>
     * <p/>
     * Intent携带参数EXTRA_BOOLEAN_DG_CHECK_VERSION 表示是否进行检查，不进行检查就直接请求
     * 
     * @param intent 携带 版本信息等参数
     */
    private void doDgGetGroupList(final Intent intent)
    {
        final String ACTION = "doDgGetGroupList()";

        // 如果之前有请求正在发送，缓存服务器版本
        if (isSendDgGroupListRequest)
        {
            // While a pull is running, a new call only raises the cached server version to the
            // larger of the two. Example: cache 15 and request 18 give 18; a request without the
            // extra (-1) leaves the cache as it is.
            long requestVersion =
                intent.getLongExtra(EXTRA_LONG_DG_SERVER_VERSION, -1);
            dgGroupListServerVersionCache =
                ((dgGroupListServerVersionCache >= requestVersion) ? dgGroupListServerVersionCache
                    : requestVersion);
            PrinofenLog.d(
                TAG,
                new StringBuffer(ACTION)
                    .append(" get grouplist request has been sent  request may join requestCache  requestVersionCache:")
                    .append(dgGroupListServerVersionCache).toString());
            return;
        }

        // Defaults to true; the resend path sets it false so follow-up pages skip the version
        // comparison and always request.
        boolean isCheckVersion =
            intent.getBooleanExtra(EXTRA_BOOLEAN_DG_CHECK_VERSION, true);
        // 检查本地版本与后台返回的版本
        if (isCheckVersion && ! checkServerVersion(intent))
        {
            return;
        }
        // 获取本地缓存版本号
        final long requestVersion = getRequestVersion(intent);

        // 网络请求获取讨论组列表
        DGGetGroupListInfoReqArgs reqArgs = new DGGetGroupListInfoReqArgs();
        // Asks for changes since the native version, which is 0 when the user has never stored
        // one.
        reqArgs.setDgGroupListInfoVersion(requestVersion);
        SocketRequest request =
            new SocketRequest<>(reqArgs,
                new SocketResponseListener<DGGetGroupListInfoRspArgs>()
                {

                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 DGGetGroupListInfoRspArgs dgListRspArgs,
                                                 int nativeStatusCode)
                    {
                        // 发送出现错误
                        if (!isServerResponse)
                        {
                            // Each failure case ends the sequence without resending;
                            // handleGetDgListRequestOver falls back to the database version when
                            // the reply object is null.
                            handleGetDgListRequestOver(false, intent, dgListRspArgs);
                            return;
                        }
                        else if (dgListRspArgs == null)
                        {
                            handleGetDgListRequestOver(false, intent, dgListRspArgs);
                            return;
                        }

                        // 检查返回的结果
                        else if (!dgListRspArgs.checkStatusCode())
                        {
                            // A reply whose status check fails is handled like a send error: the
                            // pull ends, and a newer cached version, if any, still triggers a
                            // re-run.
                            handleGetDgListRequestOver(false, intent, dgListRspArgs);
                            return;
                        }

                        ActionLog.logAction("doDgGetGroupList", "结束时间", "Action.log", true,
                            true);
                        long sendTime = mTimeThread.getSendTime();
                        long responseTime = mTimeThread.markResponseTime();
                        StringBuffer sb = new StringBuffer(ACTION);
                        sb.append(" receiver socketResponse servertVersion:")
                            .append(dgListRspArgs.getDgGroupListInfoVersion()).append(" responseTime:").append(responseTime)
                            .append(
                                "  receive request elapsed time:").append(responseTime - sendTime);
                        PrinofenLog.d(TAG, sb.toString());
                        // Only replies with a good status reach storage; the timing marks above
                        // exist only for logging.
                        handleDGGroupListInfoRsponse(intent, dgListRspArgs);
                    }
                });

        // The flag is checked again inside a class-level lock so that two calls that both passed
        // the unlocked check cannot both send; the cache update here repeats the one in the early
        // check.
        synchronized (DGroupLogic.class)
        {
            if (isSendDgGroupListRequest)
            {
                // 如果之前有请求正在发送，缓存服务器版本
                long serverVersion =
                    intent.getLongExtra(EXTRA_LONG_DG_SERVER_VERSION,
                        -1);
                dgGroupListServerVersionCache =
                    ((dgGroupListServerVersionCache >= serverVersion) ? dgGroupListServerVersionCache
                        : serverVersion);
                PrinofenLog.d(
                    TAG,
                    new StringBuffer(ACTION)
                        .append(" get grouplist request has been sent  request may join requestCache  requestVersionCache:")
                        .append(dgGroupListServerVersionCache).toString());
                return;
            }
            else
            {
                PrinofenLog.d(TAG,
                    new StringBuffer(ACTION).append(" send request requestVersion:").append(requestVersion).append(
                        "  sendTime:").append(mTimeThread.markSendTime()).toString());
                // The request is queued and the flag set while the lock is held, so a caller
                // waiting on the lock finds the flag set and only updates the cache.
                mService.sendRequest(request);
                isSendDgGroupListRequest = true;
                ActionLog.logAction("doDgGetGroupList", "讨论组：开始时间", "Action.log", false, true);
            }
        }
    }

    /**
     * 获取离线的消息通知.
     * 
     * @param intent 携带参数
     */
    private void doDgGetOfflineNotify(final Intent intent)
    {
        final String ACTION = "doDgGetOfflineNotify()";
        // The request carries no arguments, and the reply is only logged; nothing is stored or
        // broadcast.
        DGGetOfflineNotifyReqArgs reqArgs = new DGGetOfflineNotifyReqArgs();
        SocketRequest request =
            new SocketRequest<>(reqArgs,
                new SocketResponseListener<DGGetOfflineNotifyRspArgs>()
                {

                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 DGGetOfflineNotifyRspArgs sokcetRspArgs,
                                                 int nativeStatusCode)
                    {
                        PrinofenLog.d(TAG,
                            ACTION + " SocketRequest.onSocketResponse() isServerResponse:isServerResponse "
                                + " nativeStatusCode " + " DGGetOfflineNotifyRspArgs:" + sokcetRspArgs);
                    }
                });
        mService.sendRequest(request);
    }

    /**
     * 获取讨论组当前的成员数量.
     * 
     * @param groupUri 讨论组URI
     * @param context 上下文
     * @return 成员数量
     */
    public static int getGroupMemberCount(String groupUri, Context context)
    {
        Cursor cursor = null;
        try
        {
            // Reads the member count that doBuildDgRelation stores from the server member list;
            // returns 0 when the group row is missing.
            cursor = context.getContentResolver().query(
                PrinofenProviderUris.dgroupUri,
                new String[]
                {
                    "invite_group_current_member_count"
                },
                "group_uri=?",
                new String[]
                {
                    groupUri
                },
                null);
            if (cursor != null && cursor.moveToFirst())
            {
                return cursor.getInt(cursor.getColumnIndex("invite_group_current_member_count"));
            }
            return 0;
        }
        finally
        {

            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * 判断指定成员是否是已经存在.
     * 
     * @param memberId 成员ID
     * @param context 上下文
     * @return 存在返回TRUE
     */
    public static boolean isMemberExist(String memberId, Context context)
    {
        Cursor cursor = null;
        try
        {
            // Matches member_id across the whole member table, so true means the user is known
            // from any group, not from one in particular.
            cursor = context.getContentResolver().query(
                PrinofenProviderUris.dgroupMemberUri,
                null,
                "member_id=?",
                new String[]
                {
                    memberId
                },
                null);
            int count = cursor == null ? 0 : cursor.getCount();
            return count > 0;
        }
        finally
        {

            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * 根据群ID和成员ID查找在讨论组中是否已经存在当前成员.
     * 
     * @param memberId 成员ID
     * @param groupUri 群ID
     * @return 是否存在 存在true 不存在false
     */
    private boolean isMemberInGroup(String memberId, String groupUri)
    {
        Cursor cursor;
        // Checks the relationship table for the exact group-and-user pair; saveInvitedMember uses
        // it to avoid inserting the same pair twice.
        cursor =
            mService.getContentResolver().query(PrinofenProviderUris.dgroupRelationshipUri,
                null,
                "group_uri=? and user_id=?", new String[]
                {
                    groupUri, memberId
                }, null);
        try
        {
            int count = cursor == null ? 0 : cursor.getCount();
            return count > 0;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * 获取保存的某个讨论组的成员版本号.
     * 
     * @param groupUri 群ID
     * @return int[2] 主版本号和次版本号
     */
    private int[] getGroupMemberVersion(String groupUri)
    {
        String membersMinorVersion = null;
        // Returns {major, minor}; both start at 0 and stay 0 when the group row or a value is
        // missing.
        int[] versionNum = new int[2];
        String majorVersion = null;
        String[] projection =
            new String[]
            {
                "member_minor_version",
                "member_major_version"
            };
        String[] parms =
            new String[]
            {
                groupUri
            };
        Cursor cursor = null;
        try
        {
            cursor = mService.getContentResolver().query(PrinofenProviderUris.dgroupUri, projection, "group_uri=?", parms, null);
            if (cursor != null && cursor.moveToFirst())
            {
                majorVersion =
                    cursor.getString(cursor.getColumnIndex("member_major_version"));
                membersMinorVersion =
                    cursor.getString(cursor.getColumnIndex("member_minor_version"));
            }

            // Versions are stored as text and parsed here. Example: stored "3" and "7" give {3,
            // 7}; a non-numeric stored value makes Integer.valueOf throw.
            versionNum[0] = !TextUtils.isEmpty(majorVersion) ? Integer.valueOf(majorVersion).intValue() : 0;

            versionNum[1] = !TextUtils.isEmpty(membersMinorVersion) ? Integer.valueOf(membersMinorVersion).intValue() : 0;

        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return versionNum;
    }

    /** 根据服务器返回的成员列表同步本地的讨论组成员关系和成员信息. */
    private void doBuildDgRelation(DGGetGroupAllMembersRspArgs mRequestArgs)
    {

        String uri = null;
        List<String> newMembers = null;
        String cacheId = null;
        List<String> cacheIds = new ArrayList<String>();
        ArrayList<ContentProviderOperation> operlist;
        Cursor cursor = null;
        try
        {
            int major, minor;
            uri = mRequestArgs.getUri();
            major = mRequestArgs.getMembersMajorVersion();
            minor = mRequestArgs.getMembersMinorVersion();
            // A missing or empty member list returns before any change, so stored versions, counts
            // and relations stay as they were.
            if (mRequestArgs.getDgGetGroupMembers() == null || mRequestArgs.getDgGetGroupMembers().isEmpty())
            {
                return;
            }

            List<DGGetGroupAllMembersRsp> members = mRequestArgs.getDgGetGroupMembers();

            // User ids are compared as strings because the relationship cursor returns user_id as
            // text.
            newMembers = new ArrayList<String>();
            for (DGGetGroupAllMembersRsp member : members)
            {
                newMembers.add(String.valueOf(member.getUserId()));
            }

            operlist = new ArrayList<ContentProviderOperation>();

            cursor =
                mService.getContentResolver().query(PrinofenProviderUris.dgroupRelationshipUri,
                    new String[]
                    {
                        "user_id"
                    }, "group_uri=?", new String[]
                    {
                        uri
                    }, null);
            if (cursor != null)
            {
                // Each stored relation whose user is absent from the server list is queued for
                // deletion, and all stored ids are collected for the insert check below. Example:
                // stored {1,2,3} and server {2,3,4} delete 1 and insert 4.
                while (cursor.moveToNext())
                {
                    cacheId =
                        cursor.getString(cursor.getColumnIndex("user_id"));
                    cacheIds.add(cacheId);
                    if (!newMembers.contains(cacheId))
                    {
                        ContentProviderOperation delete =
                            ContentProviderOperation.newDelete(PrinofenProviderUris.dgroupRelationshipUri).withSelection(
                                "user_id=? and group_uri=?", new String[]
                                {
                                    cacheId, mRequestArgs.getUri()
                                }).build();
                        operlist.add(delete);
                    }
                }
                // The new-member ids are the server ids not already stored, converted back to
                // integers for saveInvitedMember.
                ArrayList<Integer> inVitedMembers = new ArrayList<Integer>();
                // 新加入的成员
                for (String tmp : newMembers)
                {
                    if (!cacheIds.contains(tmp))
                    {
                        inVitedMembers.add(Integer.valueOf(tmp));
                    }
                }
                // New relations are inserted one at a time right away, before the batch with the
                // deletions and the group update is applied.
                saveInvitedMember(inVitedMembers, uri);

                // The member count written here is the server list size, which is what
                // getGroupMemberCount returns afterwards.
                ContentValues values = new ContentValues();
                values.put("member_minor_version", minor);
                values.put("member_major_version", major);
                values.put("invite_group_current_member_count",
                    members.size());
                ContentProviderOperation updateGroup =
                    ContentProviderOperation.newUpdate(PrinofenProviderUris.dgroupUri).withSelection(
                        "group_uri=?", new String[]
                        {
                            mRequestArgs.getUri()
                        }).withValues(values).build();
                operlist.add(updateGroup);

                // The first batch holds the relation deletions and the group row update with the
                // new versions and count.
                mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operlist);

                // 讨论组成员信息
                String[] projection =
                    new String[]
                    {
                        "user_id"
                    };
                ContentValues value = new ContentValues();
                String mUri, memberName, protraitName, memberNickName, version;
                int owerId, memberUserId;
                owerId = mService.getUserId(-1);
                // Local contact names keyed by user id take priority when choosing each member's
                // display name.
                Map<Integer, String> localNameMap = doGetPGroupMemeberLocalname();
                for (DGGetGroupAllMembersRsp member : members)
                {
                    memberUserId = member.getUserId();
                    mUri = member.getUri();
                    String memberLocalname = localNameMap.get(memberUserId);
                    memberNickName = member.getNickName();
                    protraitName = NetworkUtil.getSidFromUri(mUri);
                    // Display name precedence: local contact name, then member nickname, then the
                    // sid taken from the member URI; if all three are empty, memberName keeps the
                    // local-name value.
                    memberName = memberLocalname;
                    // 如果本地通信录有好友定义的本地名称，直接使用本地名称
                    if (!TextUtils.isEmpty(memberLocalname))
                    {
                        memberName = memberLocalname;
                    }// 如果没有本地别名，则使用群成员昵称
                    else if (!TextUtils.isEmpty(memberNickName))
                    {
                        memberName = memberNickName;
                    }// 前两者都没有，则使用群成员的号码
                    else if (!TextUtils.isEmpty(protraitName))
                    {
                        memberName = protraitName;
                    }
                    int crc =
                        member.getCrc();
                    value.clear();
                    value.put("uri", mUri);
                    value.put("sid", protraitName);
                    value.put("member_id", memberUserId);
                    value.put("nick_name", memberNickName);
                    value.put("local_name", memberLocalname);
                    // Each sync resets photo_path to empty and stores the server crc as text in
                    // protrait_crc.
                    value.put("photo_path", "");
                    value.put("protrait_crc", String.valueOf(crc));
                    version = "";
                    value.put("version", version);
                    value.put("user_id", memberUserId);
                    value.put("ower_id", owerId);
                    String _OMITTED_KEYS_SORTKEY = "sort_key";
                    String[] omittedKeys =
                        new String[]
                        {
                            _OMITTED_KEYS_SORTKEY
                        };
                    // 防止特殊字符
                    value.put("sort_key", memberName);
                    // sort_key first holds the raw display name when resetContactValues is called
                    // with sort_key as its omitted key; afterwards it is replaced by
                    // hanZiZhuanPinYin(memberName) in lower case.
                    PrinofenProvider.resetContactValues(value, omittedKeys);
                    memberName = hanZiZhuanPinYin(memberName);
                    value.put("sort_key", memberName.toLowerCase());
                    // 已存在的成员直接更新，不存在的批量插入
                    Cursor memberCursor = null;
                    try
                    {
                        memberCursor =
                            mService.getContentResolver().query(PrinofenProviderUris.dgroupMemberUri, projection, "sid = ?", new String[]
                            {
                                protraitName
                            }, null);
                        // Existing member rows, matched by sid rather than user id, are updated at
                        // once; members without a row are queued as inserts for the final batch.
                        if (memberCursor != null && memberCursor.moveToFirst())
                        {
                            mService.getContentResolver().update(PrinofenProviderUris.dgroupMemberUri, value, "sid = ?", new String[]
                            {
                                protraitName
                            });
                        }
                        else
                        {
                            // Inserts are appended to the same operation list used for the first
                            // batch and applied by the applyBatch after the loop.
                            operlist.add(ContentProviderOperation.newInsert(PrinofenProviderUris.dgroupMemberUri).withValues(value).build());
                        }
                    }
                    finally
                    {
                        if (memberCursor != null)
                        {
                            memberCursor.close();
                        }
                    }
                }

                mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operlist);
            }
        }
        catch (RemoteException e)
        {
            // Batch failures are printed and swallowed; doDgGetAllMembers still broadcasts the 200
            // status afterwards.
            e.printStackTrace();
        }
        catch (OperationApplicationException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
    }

    /** 获取联系人的本地名称，key为用户ID. */
    private Map<Integer, String> doGetPGroupMemeberLocalname()
    {
        String displayName;
        Map<Integer, String> mResutls = new HashMap<Integer, String>();
        Cursor cursor = null;
        try
        {

            String[] projection =
                new String[]
                {
                    "local_name", "user_id"
                };

            // All contacts are read without a filter; if a user id appears twice, the last local
            // name read wins.
            cursor =
                mService.getContentResolver().query(PrinofenProviderUris.contactUri, projection, null, null, null);

            while (cursor != null && cursor.moveToNext())
            {

                displayName =
                    cursor.getString(cursor.getColumnIndex("local_name"));

                // The map is keyed by integer user id so doBuildDgRelation can look it up with a
                // member's getUserId value.
                mResutls.put(cursor.getInt(cursor.getColumnIndex("user_id")),
                    displayName);
            }

        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
                cursor = null;
            }
        }

        return mResutls;
    }

    /**
     * 创建讨论组
     * 
     */
    private void doDgCreateGroup(final Intent intent)
    {
        // The name is captured as final so the callback can put it back into the intent for
        // receivers.
        final String name = intent.getStringExtra(EXTRA_DG_NAME);

        DGCreateGroupReqArgs dgCreateGroupReq = new DGCreateGroupReqArgs();
        dgCreateGroupReq.setGroupName(name);

        SocketRequest request =
            new SocketRequest<>(dgCreateGroupReq,
                new SocketResponseListener<DGCreateGroupRspArgs>()
                {

                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 DGCreateGroupRspArgs rspArgs,
                                                 int nativeStatusCode)
                    {
                        int statusCode = nativeStatusCode;
                        if (isServerResponse)
                        {
                            statusCode = rspArgs.getStatusCode();
                        }
                        intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
                        intent.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", isServerResponse);
                        intent.putExtra(EXTRA_DG_NAME, name);
                        // Only a server 200 makes the new group URI the conversation target; other
                        // results are broadcast with status only.
                        if (isServerResponse && 200 == rspArgs.getStatusCode())
                        {
                            String groupUri = rspArgs.getGroupUri();
                            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", groupUri);
                            // With more than one selected friend, an invite for the new group is
                            // started directly on a fresh intent rather than through the service;
                            // with exactly one friend, or none, no invite is sent.
                            ArrayList<Integer> validFriends =
                                intent.getIntegerArrayListExtra(EXTRA_DG_SELECT_FRIENDS);
                            // 选择的好友多于一人时邀请他们加入新建的讨论组
                            if (validFriends != null && validFriends.size() > 1)
                            {
                                Intent inviteMember = new Intent();
                                inviteMember.setAction(ACTION_DG_INVITEJOINGROUP);
                                inviteMember.putExtra(EXTRA_DG_URI, rspArgs.getGroupUri());
                                inviteMember.putExtra(EXTRA_IS_AFTER_CREATE_DG, true);
                                inviteMember.putIntegerArrayListExtra(EXTRA_DG_SELECT_FRIENDS, validFriends);
                                doDgInviteJoinGroup(inviteMember);
                            }
                        }
                        // The create result is broadcast after the invite request is queued; the
                        // invite result arrives later as its own broadcast.
                        mService.sendBroadcast(intent);
                    }
                });
        mService.sendRequest(request);
    }

    /**
     * 邀请入群.
     */
    private void doDgInviteJoinGroup(final Intent intent)
    {
        // createDgInviteJoinGroupReq resolves the selected ids through the contact table, so ids
        // without a contact row are neither invited nor counted.
        DGInviteJoinGroupReqArgs reqArgs = createDgInviteJoinGroupReq(intent);
        int usersCount = reqArgs.getGroupUsers().size();
        // Before the reply, total and failed are both set to the request size, so a reply without
        // a user list reports everyone as failed.
        intent.putExtra(EXTRA_DG_INVITE_JOIN_GROUP_TOTAL_NUMBER, usersCount);
        intent.putExtra(EXTRA_DG_INVITE_JOIN_GROUP_FAILT_NUMBER, usersCount);

        SocketRequest request =
            new SocketRequest<>(reqArgs,
                new SocketResponseListener<DGInviteJoinGroupRspArgs>()
                {
                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 DGInviteJoinGroupRspArgs rspArgs,
                                                 int nativeStatusCode)
                    {

                        String uri = intent.getStringExtra(EXTRA_DG_URI);
                        intent.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", isServerResponse);

                        int statusCode = 0;
                        if (isServerResponse)
                        {
                            statusCode = rspArgs.getStatusCode();
                        }
                        else
                        {
                            statusCode = nativeStatusCode;
                        }
                        intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
                        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", uri);
                        // With per-user results, the total becomes the reply's user count and
                        // failed counts users whose own status is not 200. Example: five users
                        // with two non-200 give total 5 and failed 2.
                        if (rspArgs != null && rspArgs.getGroupUsers() != null)
                        {
                            int failCount = 0;
                            for (DGInviteJoinGroupRspArgs.User user : rspArgs.getGroupUsers())
                            {
                                if (user.getStatusCode() != 200)
                                {
                                    failCount++;
                                }
                            }

                            intent.putExtra(EXTRA_DG_INVITE_JOIN_GROUP_TOTAL_NUMBER,
                                rspArgs.getGroupUsers().size());
                            intent.putExtra(EXTRA_DG_INVITE_JOIN_GROUP_FAILT_NUMBER, failCount);

                            // Both branches broadcast; they differ only in whether the counts were
                            // replaced by the reply's.
                            mService.sendBroadcast(intent);
                        }
                        else
                        {
                            mService.sendBroadcast(intent);
                        }

                    }
                });
        mService.sendRequest(request);
    }

    private DGInviteJoinGroupReqArgs createDgInviteJoinGroupReq(Intent intent)
    {
        String groupUri = intent.getStringExtra(DGroupLogic.EXTRA_DG_URI);
        List<Integer> validFriends = intent.getIntegerArrayListExtra(DGroupLogic.EXTRA_DG_SELECT_FRIENDS);
        List<DGInviteJoinGroupReqArgs.User> invitedFriends = new ArrayList<DGInviteJoinGroupReqArgs.User>();
        DGInviteJoinGroupReqArgs dgInviteJoinGroupReqArgs = new DGInviteJoinGroupReqArgs();

        String[] projection =
            new String[]
            {
                "user_id", "nick_name"
            };

        // Builds an IN list from the integer ids, which need no quoting. Example: [7, 9] gives
        // "(7,9)" after the trailing comma is removed.
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (Integer validFriend : validFriends)
        {
            sb.append(String.valueOf(validFriend)).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        String selection = "user_id in " + sb.toString();

        Cursor cursor = null;
        String nickName;
        int contactId;
        try
        {
            cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri, projection, selection, null, null);
            while (cursor != null && cursor.moveToNext())
            {
                nickName =
                    cursor.getString(cursor.getColumnIndex("nick_name"));
                contactId =
                    cursor.getInt(cursor.getColumnIndex("user_id"));
                DGInviteJoinGroupReqArgs.User user = new DGInviteJoinGroupReqArgs.User();
                // A contact without a nickname is sent with its user id as the nickname.
                if (nickName == null)
                {
                    nickName = "" + contactId;
                }

                user.setNickname(nickName);
                user.setUserId(contactId);
                invitedFriends.add(user);
            }
            // Group URI and user list are set after the cursor loop; only contacts that exist in
            // the table end up in the list.
            dgInviteJoinGroupReqArgs.setGroupUri(groupUri);
            dgInviteJoinGroupReqArgs.setGroupUsers(invitedFriends);

        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
        return dgInviteJoinGroupReqArgs;
    }

    /**
     * 保存新邀请的讨论组成员关系.
     * 
     * @param invitedFriends 被邀请的用户ID
     * @param groupUri 讨论组URI
     */
    private void saveInvitedMember(ArrayList<Integer> invitedFriends, String groupUri)
    {
        // Null or empty input does nothing; each id is inserted on its own, not batched, after
        // checking that the pair is absent.
        if (invitedFriends != null && invitedFriends.size() > 0)
        {
            for (Integer memberId : invitedFriends)
            {
                // 讨论组成员关联表中不存在时增加
                if (!isMemberInGroup(String.valueOf(memberId), groupUri))
                {
                    ContentValues cv = new ContentValues();
                    // 所属讨论组
                    cv.put("group_uri", groupUri);
                    // 被邀请人ID
                    cv.put("user_id", memberId);
                    cv.put("ower_id", mService.getUserId(-1));
                    mService.getContentResolver().insert(PrinofenProviderUris.dgroupRelationshipUri, cv);
                }
            }
        }
    }

    protected void sendTextMessage(final Intent intent, final boolean isResend)
    {
        // -1 means no stored row; a resend needs a valid _id extra, while a new send always goes
        // ahead.
        long msgId = -1;
        if (isResend)
        {
            msgId = intent.getLongExtra("_id", -1l);
        }
        // A resend without an _id extra returns without doing anything.
        if (msgId != -1 || !isResend)
        {

            final String targetUri;
            final String content;
            final String contentType;

            final ContentResolver contentResolver = mService.getContentResolver();

            // A resend reloads content and target from the stored row; if the row is gone the
            // method returns early and leaves its state as it was.
            if (isResend)
            {
                Cursor c = null;
                try
                {
                    c =
                        contentResolver.query(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, msgId), null, null, null, null);
                    if (c == null)
                        return;
                    if (!c.moveToFirst())
                        return;
                    content = c.getString(c.getColumnIndex("content"));
                    targetUri = c.getString(c.getColumnIndex("target"));
                }
                finally
                {
                    if (c != null)
                    {
                        c.close();
                    }
                }
                contentType = null;
            }
            else
            {
                targetUri = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
                content = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT");
                contentType = intent.getStringExtra(EXTRA_DG_FORMAT_MSG);
            }

            DGSendMessageReqArgs dgSendMessageReq = new DGSendMessageReqArgs();

            dgSendMessageReq.setTargetGroupUri(targetUri);
            dgSendMessageReq.setMessageContent(content);
            dgSendMessageReq.setMessageId(String.valueOf(msgId));
            // The request's content type comes from the message-logic extra in both paths;
            // saveSendedDgMsg stores that same value as receive_type.
            dgSendMessageReq.setContentType(intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE"));
            dgSendMessageReq.setSupportList("");

            // A resend sets its row back to send_status 2 before the request; a new send inserts a
            // row that already has 2.
            if (isResend)
            {
                ContentValues values = new ContentValues();
                values.put("send_status", 2);
                contentResolver.update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri,
                    msgId), values, null, null);
            }
            else
            {
                // For a new send the message id in the request is replaced by the inserted row id;
                // a resend sends its existing row id.
                msgId = saveSendedDgMsg(dgSendMessageReq.getTargetGroupUri(), dgSendMessageReq.getContentType(), content);
                dgSendMessageReq.setMessageId(String.valueOf(msgId));
            }
            final long updateMsgId = msgId;

            // The recent-conversation entry is written before the request goes out, so it shows
            // the message while the send is still pending.
            ContentValues valueExtra = assembleValue(dgSendMessageReq);
            // 存储或者更新最近联系人消息
            storeOrUpdateRecentConversation(valueExtra);

            SocketRequest request =
                new SocketRequest<>(dgSendMessageReq,
                    new SocketResponseListener<DGSendMessageRspArgs>()
                    {

                        @Override
                        public void onSocketResponse(boolean isServerResponse,
                                                     DGSendMessageRspArgs rspArgs,
                                                     int nativeStatusCode)
                        {
                            int statusCode = nativeStatusCode;
                            if (isServerResponse)
                            {
                                statusCode = rspArgs.getStatusCode();
                            }

                            ContentValues value = new ContentValues();

                            // Success needs both a server reply and status 200; a local status of
                            // 200 without a server reply still counts as failure.
                            if (isServerResponse && 200 == statusCode)
                            {
                                // The group id is the text between index 6 and the first '@' of
                                // the target; for example "sip:DG42@h" gives "42", and it selects
                                // the group row whose last_msg_id is set to the server's require
                                // value.
                                String groupIdStr = targetUri.substring(6, targetUri.indexOf('@'));
                                value.put("send_status", 1);
                                value.put("error_reason", statusCode);

                                // A resend also gets a new sort key and creation time, taken at
                                // the moment of success.
                                if (isResend)
                                {
                                    value.put("send_sort_key", System.currentTimeMillis());
                                    value.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                }

                                // The server's require value goes both to the message row and to
                                // the group row's last_msg_id.
                                long require = rspArgs.getRequire();
                                value.put("require", require);

                                ContentValues groupConValue = new ContentValues();
                                groupConValue.put("last_msg_id", require);
                                mService.getContentResolver().update(PrinofenProviderUris.dgroupUri,
                                    groupConValue, "group_id=?", new String[]
                                    {
                                        groupIdStr
                                    });
                            }
                            else
                            {
                                // Any non-200 result, or a failure without a server reply, sets
                                // the row to 3.
                                value.put("send_status", 3);
                            }
                            contentResolver.update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri,
                                updateMsgId), value, null, null);
                            // The broadcast carries the status and its source in both outcomes,
                            // after the row has been updated.
                            intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
                            intent.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", isServerResponse);
                            mService.sendBroadcast(intent);
                        }
                    });
            mService.sendRequest(request);
        }
    }

    /**
     * 向消息表插入发送消息.
     * 
     * @param dgRelationGroupId 讨论组URI
     * @param messageContentnType 消息内容类型
     * @param messageContent 要发送的消息内容
     */
    private long saveSendedDgMsg(String dgRelationGroupId, String messageContentnType, String messageContent)
    {
        // Returns 0 if the insert gives no URI; the UI-update broadcast is sent only for an id
        // above 0.
        long msgId = 0l;
        ContentValues contentValues = new ContentValues();
        contentValues.put("receive_type", messageContentnType);
        contentValues.put("from_sms_down", false);
        contentValues.put("from_sms_up", false);
        contentValues.put("sender_user_id", mService.getUserId(-1));
        contentValues.put("ower_id", mService.getUserId(-1));
        contentValues.put("sender_nick_name", getCurrentUserNickName());
        contentValues.put("message_type", 1);
        contentValues.put("content", messageContent);
        contentValues.put("send_status", 2);
        contentValues.put("read_status", false);
        contentValues.put("error_reason", "");

        // 创建时间
        contentValues.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // 排序时间
        contentValues.put("send_sort_key", System.currentTimeMillis());
        // send_flag "0" is what this class writes for rows the user sends; the rename notice row
        // in doSaveUpdateDgName uses "1".
        contentValues.put("send_flag", "0");
        // 消息的来源
        contentValues.put("target", dgRelationGroupId);

        // 讨论组不需要提醒
        contentValues.put("SHOULD_NOTIFY_UI", false);
        Uri uri = mService.getContentResolver().insert(PrinofenProviderUris.messageUri, contentValues);
        // parseId takes the new row id from the returned URI; sendTextMessage uses this id for the
        // later status update.
        if (uri != null)
        {
            msgId = ContentUris.parseId(uri);
            if (msgId > 0)
            {
                mService.sendBroadcast(new Intent(
                    "cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI"));
            }
        }
        return msgId;
    }

    private ContentValues assembleValue(DGSendMessageReqArgs dgSendMessageReq)
    {
        ContentValues valueExtra = new ContentValues();

        // Builds the recent-conversation values for a text send: empty sender nickname,
        // message_type 1, category 2, and the message text as content.
        valueExtra.put("sender_nickname", "");
        long mCurTime = System.currentTimeMillis();
        String time =
            DateFormat.format("yyyy-MM-dd kk:mm:ss", mCurTime).toString();
        valueExtra.put("last_active_date", time);
        valueExtra.put("send_sort_key", System.currentTimeMillis());
        valueExtra.put("target", dgSendMessageReq.getTargetGroupUri());
        valueExtra.put("message_category", 2);
        valueExtra.put("message_type", 1);
        valueExtra.put("content", dgSendMessageReq.getMessageContent());
        return valueExtra;
    }

    /**
     * 获取当前用户的昵称.
     */
    private String getCurrentUserNickName()
    {
        Cursor cursor = null;
        String nickName = null;

        // Looks up the current user's row by id; returns null when the row or the value is
        // missing, and callers store that null as the sender nickname.
        String currentUserId = String.valueOf(mService.getUserId(-1));
        try
        {
            cursor =
                mService.getContentResolver().query(PrinofenProviderUris.userUri,
                    new String[]
                    {
                        "nick_name"
                    }, "_id=?", new String[]
                    {
                        currentUserId
                    }, null);

            if (cursor != null && cursor.moveToNext())
            {
                nickName =
                    cursor.getString(cursor.getColumnIndex("nick_name"));
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }

        return nickName;
    }

    /**
     * 退出讨论组.
     * 
     * @param intent 该意图包含所需参数
     */
    private void doDgQuitGroup(final Intent intent)
    {
        final String groupUri =
            intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");

        DGQuitGroupReqArgs reqArgs = new DGQuitGroupReqArgs();
        reqArgs.setGroupUri(groupUri);
        SocketRequest request =
            new SocketRequest<>(reqArgs,
                new SocketResponseListener<DGQuitGroupRspArgs>()
                {

                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 DGQuitGroupRspArgs rspArgs,
                                                 int nativeStatusCode)
                    {

                        int statusCode = nativeStatusCode;
                        if (isServerResponse)
                        {
                            statusCode = rspArgs.getStatusCode();
                        }
                        intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
                        intent.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", isServerResponse);
                        intent.putExtra(EXTRA_DG_URI, groupUri);
                        // On a server 200, ACTION_QUIT_GROUP_OTHER_CLIENT is broadcast before the
                        // result intent; this method changes no local table.
                        if (isServerResponse && 200 == rspArgs.getStatusCode())
                        {
                            // 通知其他客户端退出讨论组
                            Intent quitGroupOtherClient = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_QUIT_GROUP_OTHER_CLIENT");
                            mService.sendBroadcast(quitGroupOtherClient);
                            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", groupUri);
                        }

                        // The result broadcast always carries the group URI in EXTRA_DG_URI,
                        // whatever the status.
                        mService.sendBroadcast(intent);
                    }
                });
        mService.sendRequest(request);
    }

    /**
     * 修改讨论组的名称.
     * 
     * @param intent 该意图包含所需参数
     */
    private void doDgUpdateGroupInfo(final Intent intent)
    {
        final String newName =
            intent.getStringExtra(EXTRA_DG_NAME);
        final String uri =
            intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
        DGUpdateGroupInfoReqArgs updateGroupInfoReq =
            new DGUpdateGroupInfoReqArgs();
        updateGroupInfoReq.setName(newName);
        updateGroupInfoReq.setUri(uri);
        SocketRequest request =
            new SocketRequest<>(updateGroupInfoReq,
                new SocketResponseListener<DGUpdateGroupInfoRspArgs>()
                {

                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 DGUpdateGroupInfoRspArgs rspArgs,
                                                 int nativeStatusCode)
                    {

                        int statusCode = nativeStatusCode;
                        if (isServerResponse)
                        {
                            statusCode = rspArgs.getStatusCode();
                        }
                        intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
                        intent.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", isServerResponse);

                        // Only a server 200 writes the new name locally, through
                        // doSaveUpdateDgName, which finishes before the broadcast.
                        if (isServerResponse
                            && 200 == rspArgs.getStatusCode())
                        {
                            doSaveUpdateDgName(rspArgs, newName);
                            intent.putExtra(EXTRA_DG_NAME, newName);
                            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", uri);
                        }
                        mService.sendBroadcast(intent);
                    }
                });
        mService.sendRequest(request);
    }

    /**
     * 当讨论组名称修改成功后保存修改到数据库.
     * 
     * @param rspArgs 服务器返回的包
     * @param newName 新的名称
     */
    private void doSaveUpdateDgName(DGUpdateGroupInfoRspArgs rspArgs,
                                    String newName)
    {
        String uri = rspArgs.getUri();
        // The group row gets the new name and the version string from the reply, matched by the
        // URI the reply carries.
        String version = rspArgs.getVersion();
        ArrayList<ContentProviderOperation> operList = new ArrayList<ContentProviderOperation>();

        // 修改名称，修改版本号
        ContentValues value = new ContentValues();
        value.put("group_name", newName);
        value.put("version", version);
        ContentProviderOperation query =
            ContentProviderOperation.newUpdate(PrinofenProviderUris.dgroupUri).withSelection(
                "group_uri=?", new String[]
                {
                    uri
                }).withValues(value).build();
        operList.add(query);

        // 消息中增加一条信息
        value.clear();
        // A notice row with message_type 3 and member_action 3 is inserted with the new name as
        // content and empty sender fields.
        value.put("message_type", 3);
        value.put("content", newName);
        value.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        value.put("send_sort_key", System.currentTimeMillis());
        value.put("send_flag", "1");

        value.put("sender_nick_name", "");
        value.put("sender_user_id", "");


        value.put("target", uri);
        value.put("member_action", 3);

        // 获取最新的REQUIRE
        String requireSql = "require";

        Cursor require = null;
        try
        {
            // Messages of this target are read in require order and the last row's value plus one
            // becomes the notice's require. Example: a last require of 41 gives "42". With no
            // earlier messages, require is left unset.
            require =
                mService.getContentResolver().query(PrinofenProviderUris.messageViewUri,
                    null,
                    "target = ? ",
                    new String[] {uri},
                    requireSql);
            if (require != null && require.moveToLast())
            {
                String tmpRequire =
                    require.getString(require.getColumnIndex("require"));
                tmpRequire = "" + (Long.parseLong(tmpRequire) + 1);
                value.put("require", tmpRequire);
            }
        }
        finally
        {
            if (require != null)
            {
                require.close();
                require = null;
            }
        }

        operList.add(ContentProviderOperation.newInsert(PrinofenProviderUris.messageUri).withValues(
            value).build());

        // 最近联系人
        value.clear();
        // The recent-conversation title follows the new name in the same batch.
        value.put("display_title", newName);
        operList.add(ContentProviderOperation.newUpdate(PrinofenProviderUris.recentConversationUri)
            .withSelection("target=?", new String[]
            {
                uri
            }).withValues(value).build());

        try
        {
            // Group update, notice insert and title update go out as one batch; failures are
            // printed and swallowed after the success broadcast has already been decided.
            mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operList);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (OperationApplicationException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 修改个人在讨论组中的设置.
     * 
     * @param intent 该意图包含所需参数
     */
    private void doDgUpdatePersonalInfo(final Intent intent)
    {
        DGUpdatePersonalInfoReqArgs updatepersonalInfoReq =
            new DGUpdatePersonalInfoReqArgs();
        String uri =
            intent.getStringExtra(EXTRA_DG_URI);
        String smsRecvPolicy =
            intent.getStringExtra(EXTRA_DG_SMSRECVPOLICY);
        String msgRecvPolicy =
            intent.getStringExtra(EXTRA_DG_MSGRECVPOLICY);

        // Both policies are passed as strings straight from the intent; a missing extra is sent as
        // null.
        updatepersonalInfoReq.setUri(uri);
        updatepersonalInfoReq.setMsgRecvPolicy(msgRecvPolicy);
        updatepersonalInfoReq.setSmsRecvPolicy(smsRecvPolicy);

        SocketRequest request =
            new SocketRequest<>(updatepersonalInfoReq,
                new SocketResponseListener<DGUpdatePersonalInfoRspArgs>()
                {

                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 DGUpdatePersonalInfoRspArgs rspArgs,
                                                 int nativeStatusCode)
                    {

                        PrinofenLog.d(TAG,
                            "doDgUpdatePersonalInfo() onSocketResponse isServerResponse:" + isServerResponse
                                + " rspArgs:" + rspArgs);
                    }
                });
        // The reply is only logged: no broadcast is sent and no local row is updated.
        mService.sendRequest(request);
    }

    /**
     * 获取讨论组的个数.
     * 
     * @param mService 上下文
     * @return 讨论组的个数
     */
    public static int getDgCount(Context mService)
    {
        Cursor cursor = null;
        int count = 0;
        try
        {
            // Counts every row of the group table, with no owner filter.
            cursor = mService.getContentResolver().query(PrinofenProviderUris.dgroupUri, null, null, null, null);
            count = cursor == null ? 0 : cursor.getCount();
        }

        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
        return count;
    }

    /**
     * 构造讨论组语音视频消息请求.
     * 
     * @param groupUri 讨论组URI
     * @param fileName 讨论组fileName
     * @param fileId 讨论组fileID
     * @param fileSize 讨论组fileSize
     * @param fileUrl 讨论组fileUrl
     * @param fileTime 讨论组fileTime
     * @param fileBitrate 讨论组fileBitrate
     * @param filePragma 讨论组filePragma
     */
    @Override
    protected SocketRequest<?, ?> getGroupAudioRequest(final String groupUri,
                                                       final String fileName,
                                                       final String fileId,
                                                       final String fileSize,
                                                       final String fileUrl,
                                                       final String fileTime,
                                                       final String fileBitrate,
                                                       final String filePragma)
    {

        // Builds the request but does not send it; the caller gets it back with the group as head
        // target and a result marked "completed".
        DGSendMultimediaReqArgs reqArgs = new DGSendMultimediaReqArgs();
        reqArgs.setHeadTargetGroupUri(groupUri);

        // A new message id from IdGenerator is used for each call, so it is not tied to any stored
        // message row.
        String headMessageId = IdGenerator.getInstance().nextId();

        reqArgs.setHeadMessageId(headMessageId);

        DGShareMultimediaFile shareMultimediaFile = new DGShareMultimediaFile();
        shareMultimediaFile.setFileBitrate(fileBitrate);
        shareMultimediaFile.setFileId(fileId);
        shareMultimediaFile.setFileName(fileName);
        shareMultimediaFile.setFilePragma(filePragma);
        shareMultimediaFile.setFileResult("completed");
        shareMultimediaFile.setFileSize(fileSize);
        shareMultimediaFile.setFileTime(fileTime);
        shareMultimediaFile.setFileUrl(fileUrl);
        reqArgs.setShareMultimediaFile(shareMultimediaFile);

        SocketRequest request =
            new SocketRequest<>(reqArgs,
                new SocketResponseListener<DGSendMultimediaRspArgs>()
                {

                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 DGSendMultimediaRspArgs rspArgs,
                                                 int nativeStatusCode)
                    {

                    }
                });

        // The attached listener has an empty body, so whoever sends this request gets no status
        // update from it.
        return request;
    }

    @Override
    protected void sendImageContent(final File bigThumbFile,
                                    final File thumbFile,
                                    final String target,
                                    String fileUrl,
                                    final String conversationId)
    {
        String mFileId = FileDigest.digest(bigThumbFile);

        final DGSendImageReqArgs mDgSendImageReq = new DGSendImageReqArgs();
        mDgSendImageReq.setHeadTargetGroupUri(target);
        mDgSendImageReq.setFileUrl(fileUrl);
        mDgSendImageReq.setFileId(mFileId);
        mDgSendImageReq.setFilePragma("xz4BBcV" + mFileId);
        mDgSendImageReq.setFileSize(String.valueOf(bigThumbFile.length()));
        mDgSendImageReq.setHeadMessageId(getUUID(conversationId));
        // 图片名称使用文件ID加原文件后缀
        String tmp = bigThumbFile.getName();
        String mFileName =
            mFileId + tmp.substring(tmp.lastIndexOf("."));
        mDgSendImageReq.setImageName(mFileName);
        mDgSendImageReq.setThumbSize(String.valueOf(thumbFile.length()));
        mDgSendImageReq.setThumbTrue(String.valueOf(true));
        // Thumbnail bytes are compressed when possible; on any exception the uncompressed bytes
        // are sent instead.
        byte[] thumdDataByte = FileUtil.readBytes(thumbFile);
        try
        {
            thumdDataByte = BitmapLoader.compress(thumdDataByte);
        }
        catch (Exception e)
        {

        }

        // NO_WRAP keeps the Base64 thumbnail on a single line without line breaks.
        mDgSendImageReq.setThumData(Base64.encodeToString(thumdDataByte, Base64.NO_WRAP));

        SocketRequest request =
            new SocketRequest<>(mDgSendImageReq,
                new SocketResponseListener<DGSendImageRspArgs>()
                {

                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 DGSendImageRspArgs rspArgs,
                                                 int nativeStatusCode)
                    {
                        ContentValues cv = new ContentValues();
                        ContentValues triggerCv = new ContentValues();
                        // The group id is cut from the target between index 6 and the first '@',
                        // as in sendTextMessage.
                        String groupIdStr = target.substring(6, target.indexOf('@'));
                        // Success sets send_status 1, a new sort key and the server require on the
                        // message row, and last_msg_id on the group row; any failure sets
                        // send_status 3. The rich-text row's receive_status becomes 2 or 3 to
                        // match.
                        if (isServerResponse && rspArgs != null && rspArgs.getStatusCode() == 200)
                        {
                            cv.put("receive_status", 2);

                            triggerCv.put("send_status", 1);
                            triggerCv.put("send_sort_key", System.currentTimeMillis());
                            long require = rspArgs.getRequire();
                            triggerCv.put("require", require);
                            ContentValues groupConValue = new ContentValues();
                            groupConValue.put("last_msg_id", require);
                            mService.getContentResolver().update(PrinofenProviderUris.dgroupUri,
                                groupConValue, "group_id=?", new String[]
                                {
                                    groupIdStr
                                });
                        }
                        else
                        {
                            cv.put("receive_status", 3);

                            triggerCv.put("send_status", 3);
                        }

                        // The message row is matched by _id and the rich-text row by
                        // conversation_id, both using the same conversationId string.
                        mService.getContentResolver().update(PrinofenProviderUris.messageUri,
                            triggerCv,"_id= ?",new String[]{String.valueOf(conversationId)});

                        mService.getContentResolver().update(PrinofenProviderUris.richTextMessageUri,
                            cv, "conversation_id=? ", new String[]{conversationId});

                    }
                });
        mService.sendRequest(request);

    }

    @Override
    public void sendImageMessage(final Intent intent,
                                 final boolean isResend,
                                 int type,
                                 int messageStrategyType)
    {
        // 大图路径
        String bigThumbFilePath;

        // 缩略图路径，即消息内容
        String thumbFilePath;

        // 图片UUID
        String msgId;

        // 格式化的消息内容
        String imgUrl;

        // 消息类型
        String currentMessageType;

        // 跟谁的聊天
        String targetUri;

        // 数据库消息id
        long dbId = -1;

        // A resend needs a stored row id; a new send goes on with dbId -1 until insertMessage
        // assigns one.
        if (isResend)
        {
            dbId =
                intent.getLongExtra("_id", -1l);
        }
        PrinofenLog.d("DGroupLogic", "send image message,isResend=" + isResend + "  msgId=" + dbId);

        if (dbId != -1 || !isResend)
        {
            // Type, target and formatted content are read from the intent first; a resend replaces
            // them with the stored row's values.
            currentMessageType =
                intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");
            targetUri = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
            imgUrl =
                intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT");

            if (isResend)
            {
                // 重发消息，从数据库中获取信息，然后再发送
                ContentResolver resolver = mService.getContentResolver();
                Cursor cursor = null;
                try
                {
                    cursor =
                        resolver.query(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, dbId),
                            null,
                            null,
                            null,
                            null);
                    // A missing row leaves thumbFilePath null, which ends the resend just below.
                    if (cursor != null && cursor.moveToFirst())
                    {
                        thumbFilePath =
                            cursor.getString(cursor.getColumnIndex("content"));
                        msgId =
                            cursor.getString(cursor.getColumnIndex("msg_id"));
                        currentMessageType =
                            cursor.getString(cursor.getColumnIndex("content_type"));
                        targetUri =
                            cursor.getString(cursor.getColumnIndex("target"));
                        imgUrl =
                            cursor.getString(cursor.getColumnIndex("formated_content"));
                    }
                    else
                    {
                        thumbFilePath = null;
                        msgId = null;
                    }
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                        cursor = null;
                    }
                }
                // A resend whose row is gone returns without changing anything.
                if (thumbFilePath == null)
                {
                    return;
                }
                // The big image path is made by inserting StoreConfig.bigSuffix before the last
                // dot; a path without a dot gets one appended first so there is an insert point.
                // Example: "/d/a.jpg" becomes "/d/a" plus the suffix plus ".jpg".
                if (!thumbFilePath.contains("."))
                {
                    thumbFilePath += ".";
                }
                StringBuffer sb = new StringBuffer(thumbFilePath);
                bigThumbFilePath =
                    sb.insert(thumbFilePath.lastIndexOf("."), StoreConfig.bigSuffix).toString();
                // updateResendMessage is applied to the stored row before anything is sent again.
                updateResendMessage(dbId);
            }
            else
            {
                msgId = UUID.randomUUID().toString();
                bigThumbFilePath = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH");

                // For a new send the thumbnail path is the big path with the suffix removed, the
                // reverse of the resend path's derivation.
                thumbFilePath =
                    bigThumbFilePath.replace(StoreConfig.bigSuffix, "");
                // The new row stores the thumbnail path as content and the intent's format content
                // as formated_content.
                dbId =
                    insertMessage(thumbFilePath, imgUrl, msgId, targetUri, messageStrategyType, currentMessageType, false);

                // The rich-text row links the big image file to the same row id; receive_status
                // updates later find it through that id.
                insertRichMessage(dbId, messageStrategyType, bigThumbFilePath, null, false);
                intent.putExtra("_id", (int) dbId);
            }

            ActionLog.logMessage("讨论组图片发送: MessageID= " + msgId);
            final ContentValues valueExtra = new ContentValues();
            // 用于最近联系人消息栏目的更新
            valueExtra.put("last_active_date",
                DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
            valueExtra.put("send_sort_key", System.currentTimeMillis());
            valueExtra.put("target", targetUri);
            valueExtra.put("message_type", type);
            valueExtra.put("message_category", 2);
            valueExtra.put("message_id", dbId);

            // The recent conversation is updated before any upload, so it shows the image while it
            // is still being sent.
            storeOrUpdateRecentConversation(valueExtra);

            // 重发时图片已上传成功则直接发送消息
            if (isResend)
            {
                ArrayList<MediaObject> mediaList =
                    ObjectXmlUtils.parseObjectList(imgUrl);
                if (null != mediaList && mediaList.size() > 0)
                {
                    MediaObject objectFile = mediaList.get(0);
                    if (null != objectFile && !StringUtils.isEmpty(objectFile.getUrl()) &&
                        objectFile.getUrl().contains("http://"))
                    {
                        sendMessage(intent,
                            dbId,
                            msgId,
                            targetUri,
                            imgUrl,
                            currentMessageType,
                            isResend);
                        return;
                    }
                }
            }

            // Size and digest come from the big image file, which is what gets uploaded.
            final File file = new File(bigThumbFilePath);
            final String fileSize = String.valueOf(file.length());
            String verFileName = "";
            // The file name is the part of the thumbnail path after the last '/', or empty if
            // there is no '/'.
            if (null != thumbFilePath && thumbFilePath.contains("/"))
            {
                verFileName =
                    thumbFilePath.substring(thumbFilePath.lastIndexOf("/") + 1,
                        thumbFilePath.length());
            }

            final String fileName = verFileName;
            final long msgID = dbId;
            final String uuidnew = msgId;

            final String target = targetUri;
            final String messageType = currentMessageType;
            // 上传地址
            String uploadUrl =
                ServerConfig.buildUrl("CMC",
                    ServerConfig.getValue(mService,
                        "multiple-ncfp-upload",
                        null));
            // The upload URL gets the file digest and size as query parameters. Example: a
            // 2048-byte file gives "?id=<digest>&filesize=2048".
            uploadUrl +=
                "?id=" + FileDigest.digest(file) + "&filesize="
                    + fileSize;

            // The uploader gets the row id, the group id cut from the target between index 6 and
            // '@', and callbacks that update this same row.
            mUpDownloader.upload(UpDownloader.getUploadRequest(uploadUrl, NetworkUtil.getCredential(mService)),
                (int) dbId,
                HttpUpAndDownloadCenter.TYPE_PRINOFEN_UPLOAD,
                "2",
                targetUri.substring(6, targetUri.indexOf('@')),
                uploadUrl,
                file,
                "IMG",
                mService,
                new UpDownloader.UploadCallback()
                {
                    @Override
                    public void onStart(long id)
                    {
                    }

                    @Override
                    public HttpResponse2 getHttpResult(HttpRequest2 request)
                    {

                        return null;
                    }

                    /**
                     * 更新通知UI发送图片中.
                     */
                    @Override
                    public void onProgressUpdate(long currentIndex,
                                                 long size)
                    {
                        // Progress broadcasts carry the row id, the bytes sent and the total file
                        // length, under the PGroupLogic image-percent action string.
                        Intent intent = new Intent();
                        intent.putExtra("cn.com.prinofen.logic.sendpic.id", msgID);
                        intent.putExtra("cn.com.prinofen.logic.sendpicindex", currentIndex);
                        intent.putExtra("cn.com.prinofen.logic.sendpicmax", file.length());
                        intent.setAction("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_IMAGESENDPERCENT");
                        mService.sendBroadcast(intent);
                    }

                    /**
                     * 图片上传成功后保存格式化内容并发送消息.
                     */
                    @Override
                    public void onSucceed(Object onSicuceedObj)
                    {
                        // The uploader's success object is cast to the uploaded file's id string;
                        // the file digest is computed again here.
                        String ncfpID = (String) onSicuceedObj;
                        String fileID = FileDigest.digest(file);

                        // The formatted XML describing the uploaded image is saved on the row
                        // before sendMessage sends it, so a later resend finds the URL and skips
                        // uploading.
                        String formatedContent =
                            ObjectXmlUtils.buildObjectXml("IMG",
                                fileID, ncfpID, fileName,
                                fileSize, null, null,
                                "【图片】",
                                null, null, null, null, null, null);

                        // 更新记录
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("formated_content", formatedContent);
                        mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri,
                            msgID),
                            contentValues, null, null);

                        sendMessage(intent, msgID, uuidnew, target, formatedContent, messageType, isResend);

                    }

                    /**
                     * 上传图片失败，更新为失败状态.
                     */
                    @Override
                    public void onFailed()
                    {
                        // A failed upload sets the row to 3 and updates the recent conversation
                        // with failure and an empty sort key.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("send_status", 3);
                        mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri,
                            msgID), contentValues, null,
                            null);

                        updateRecentConversation(msgID, false, "");
                        ActionLog.commit(mService);
                    }
                });

        }
    }

    @Override
    public void sendMultiPicMessage(final Intent intent, boolean isResend, int type, int messageStrategyType)
    {
        long msgId = -1;
        String targetUri;
        String messageType;
        // 媒体说明
        String mFormatedContent;
        // 图片UUID
        String uuidnew = null;
        if (isResend)
        {
            // 重发消息，从数据库中获取信息，然后再发送
            msgId = intent.getLongExtra("_id", -1l);
        }
        // Same rule as the other senders: a resend needs a stored id, while a new send always goes
        // ahead.
        if (msgId != -1 || !isResend)
        {
            messageType = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");
            targetUri = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
            intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID");
            mFormatedContent = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT");

            if (isResend)
            {
                Cursor cursor = null;
                try
                {
                    cursor =
                        mService.getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, msgId),
                            null,
                            null,
                            null,
                            null);
                    if (cursor != null && cursor.moveToFirst())
                    {
                        // On a resend, formatted content and uuid come from the stored row; target
                        // and type stay as read from the intent.
                        mFormatedContent =
                            cursor.getString(cursor.getColumnIndex("formated_content"));
                        uuidnew =
                            cursor.getString(cursor.getColumnIndex("msg_id"));
                    }
                    else
                    {
                        uuidnew = null;
                    }
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                        cursor = null;
                    }
                }
                // The stored row is updated through updateResendMessage before the message is sent
                // again.
                updateResendMessage(msgId);
            }
            else
            {
                uuidnew = UUID.randomUUID().toString();
                // For a new send the formatted content is stored both as content and as
                // formated_content.
                msgId =
                    insertMessage(mFormatedContent,
                        mFormatedContent,
                        uuidnew,
                        targetUri,
                        messageStrategyType,
                        messageType,
                        false);
                intent.putExtra("_id", (int) msgId);
            }

            ContentValues valueExtra = new ContentValues();
            // 用于最近联系人消息栏目的更新
            valueExtra.put("last_active_date",
                DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());

            valueExtra.put("send_sort_key", System.currentTimeMillis());
            valueExtra.put("target", targetUri);
            valueExtra.put("message_type", type);
            valueExtra.put("message_category", 2);
            valueExtra.put("message_id", msgId);

            storeOrUpdateRecentConversation(valueExtra);

            // The content type sent is always "text/multiplepic", whatever the intent's type extra
            // says.
            sendMessage(intent, msgId, uuidnew, targetUri, mFormatedContent, "text/multiplepic", isResend);
        }
    }

    @Override
    public void uploadOpenApiRichMediaFile(Intent intent, long msgId, String targetUri, File objectFile, ObjectMsg msg, boolean isResend)
    {
    }

    @Override
    public long insertMessage(String content,
                              String formatedContent,
                              String uuidnew,
                              String targetUri,
                              int type,
                              String messageType,
                              boolean isReceive)
    {

        ContentValues valueExtra = new ContentValues();

        // Content containing the dynamic marker is split on it: the part before goes to content
        // and the part after to message_md5_id. Example: "hi", the marker, then "x1" gives content
        // "hi" and id "x1".
        if (content.contains("cn.com.prinofen.EXTRA.@&dynamic@&"))
        {
            String rawContent[] = content.split("cn.com.prinofen.EXTRA.@&dynamic@&");
            valueExtra.put("content", rawContent[0]);
            valueExtra.put("message_md5_id", rawContent[1]);
        }
        else
        {
            valueExtra.put("content", content);
        }
        // 数据库消息类型
        valueExtra.put("content_type", messageType);
        // msg_id is the uuid passed by the caller; resend paths read it back from this column.
        valueExtra.put("msg_id", uuidnew);
        valueExtra.put("from_sms_down", false);
        valueExtra.put("from_sms_up", false);
        valueExtra.put("sender_user_id", mService.getUserId(-1));
        valueExtra.put("sender_nick_name", getCurrentUserNickName());
        valueExtra.put("message_type", type);
        valueExtra.put("formated_content", formatedContent);
        valueExtra.put("send_status", 2);
        valueExtra.put("read_status", false);
        valueExtra.put("error_reason", "");
        valueExtra.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        valueExtra.put("send_sort_key", System.currentTimeMillis());
        valueExtra.put("send_flag", "0");
        valueExtra.put("target", targetUri);
        valueExtra.put("message_category", 2);
        targetUri.substring(6, targetUri.indexOf('@'));

        String require = "require";

        Cursor require_sql = null;
        String lasterRequire;
        try
        {
            // The new row's require is one more than the largest require among this target's
            // messages, found by sorting on require and taking the last row. Example: a last value
            // of 99 gives "100"; with no messages require stays unset.
            require_sql =
                mService.getContentResolver().query(PrinofenProviderUris.messageViewUri,
                    null,
                    "target = ? ",
                    new String[] {targetUri},require);
            if (require_sql != null && require_sql.moveToLast())
            {
                lasterRequire =
                    require_sql.getString(require_sql.getColumnIndex("require"));
                valueExtra.put("require", "" + (Long.parseLong(lasterRequire) + 1));
            }
        }
        finally
        {
            if (require_sql != null)
            {
                require_sql.close();
                require_sql = null;
            }
        }

        valueExtra.put("SHOULD_NOTIFY_UI", false);
        // SHOULD_NOTIFY_UI false goes to the provider together with the message columns in the
        // same insert.
        Uri uri = mService.getContentResolver().insert(PrinofenProviderUris.messageUri, valueExtra);
        long id = -1;
        if (uri != null)
        {
            id = ContentUris.parseId(uri);
        }
        // Returns -1 when the insert gives no URI; only a positive id triggers the UI-update
        // broadcast.
        if (id > 0)
        {
            mService.sendBroadcast(new Intent("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI"));
        }
        return id;
    }

    @Override
    public SocketRequest<?, ?> getTextMessageRequest(final Intent intent,
                                                     final long updateMsgId,
                                                     String uuidnew,
                                                     final String targetUri,
                                                     final String content,
                                                     final String contentType,
                                                     boolean isReceive)
    {
        SVCSendDGMsg svcSendDGMsg = new SVCSendDGMsg();
        // The peer URI comes from the CONVERSATION_TARGET_URI extra rather than the targetUri
        // argument; event, sender nickname and source are also taken from extras.
        final String targetUrl = intent.getStringExtra("CONVERSATION_TARGET_URI");

        svcSendDGMsg.setPeeruri(targetUrl);
        svcSendDGMsg.setContent(content);
        svcSendDGMsg.setContentType(contentType);
        svcSendDGMsg.setMessageId(uuidnew);
        svcSendDGMsg.setEvent(
            intent.getStringExtra("CONVERSATION_MESSAGE_EVENT"));
        svcSendDGMsg.setSenderNickname(intent.getStringExtra("CONVERSATION_SENDER_NICKNAME"));
        svcSendDGMsg.setSource(intent.getStringExtra("CONVERSATION_SOURCE"));
        // With performance testing on, send and return times are kept in fields and copied into
        // the intent by setTestValue.
        if (StoreConfig.isPerformanceTestOpen())
        {
            methodEndSendTime = System.currentTimeMillis();
        }
        SocketRequest request =
            new SocketRequest<>(svcSendDGMsg,
                new SocketResponseListener<ACKSendDGMsg>()
                {

                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 ACKSendDGMsg rspArgs,
                                                 int nativeStatusCode)
                    {
                        if (StoreConfig.isPerformanceTestOpen())
                        {
                            serverReturnTime = System.currentTimeMillis();
                        }

                        // Unlike the other handlers here, the reply's status replaces the local
                        // code whenever a reply object exists, even without isServerResponse.
                        int statusCode = nativeStatusCode;
                        if (rspArgs != null)
                        {
                            statusCode = rspArgs.getStatusCode();
                        }
                        ContentValues value = new ContentValues();
                        ContentValues contentValue = new ContentValues();
                        targetUri.substring(6, targetUri.indexOf('@'));

                        String sortKey = "";
                        boolean sendSuccess = false;
                        // Success needs a server reply, status 200 and a reply object; everything
                        // else takes the failure branch.
                        if (isServerResponse && 200 == statusCode
                            && rspArgs != null)
                        {
                            if (StoreConfig.isPerformanceTestOpen())
                            {
                                intent.putExtra("returnSuccess", true);
                            }
                            // text/pic messages also get their rich-text receive_status set: 2 on
                            // success, 3 on failure.
                            if (contentType.equals("text/pic"))
                            {
                                contentValue.put("receive_status", 2);
                            }
                            value.put("send_status", 1);
                            value.put("error_reason", statusCode);

                            // A sequence id of 0 or below leaves the row's require unchanged.
                            long require = rspArgs.getSequenceId();

                            if (require > 0)
                            {
                                value.put("require", require);
                            }

                            // Creation date and sort key come from the server's send date, so a
                            // successful message takes the server's time.
                            value.put("create_date", formatServerDate(rspArgs.getSendDate()));
                            // 服务器时间
                            sortKey = getTimeFromServerDate(rspArgs.getSendDate());
                            value.put("send_sort_key", sortKey);

                            sendSuccess = true;
                        }
                        else
                        {
                            if (StoreConfig.isPerformanceTestOpen())
                            {
                                intent.putExtra("returnSuccess", false);
                            }
                            value.put("send_status", 3);
                            if (contentType.equals("text/pic"))
                            {
                                contentValue.put("receive_status", 3);
                            }
                            else if ("text/object".equals(contentType))
                            {
                                // For a failed text/object message the content argument is written
                                // back to the row.
                                value.put("content", content);
                            }

                            sendSuccess = false;
                        }

                        // 更新富文本消息的状态
                        if (rspArgs != null)
                        {
                            // The rich-text update is keyed by the reply's message id and runs
                            // whenever a reply exists, whatever the outcome.
                            mService.getContentResolver().update(PrinofenProviderUris.richTextMessageUri,
                                contentValue,
                                "conversation_id= ?",
                                new String[]
                                {
                                    rspArgs.getMessageId()
                                });
                        }

                        // After the row update, the recent conversation gets the outcome and the
                        // server sort key, which is empty on failure.
                        mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri,
                            updateMsgId),
                            value, null, null);

                        // also save to recent conversation
                        updateRecentConversation(updateMsgId, sendSuccess, sortKey);
                        // 转发消息时通知UI更新界面
                        if (intent.getBooleanExtra("cn.com.prinofen.logic.FROM_FORWORD_MESSAGE", false))
                        {
                            // Forwarded messages trigger an extra broadcast so the forwarding
                            // screen learns the send has finished.
                            Intent broadcast = new Intent(
                                "cn.com.prinofen.logic.FROM_FORWORD_MESSAGE");
                            mService.sendBroadcast(broadcast);
                        }
                        intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
                        intent.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", isServerResponse);

                        // setTestValue writes test extras only when performance testing is on; the
                        // intent is broadcast in every case.
                        setTestValue(intent, content, contentType, statusCode);
                        mService.sendBroadcast(intent);
                    }
                });

        return request;
    }

    @Override
    protected String getRecentDisplayName(String conversationId)
    {
        Cursor cursor = null;

        String target = null;
        try
        {
            // Looks up the group by URI; falls back to the URI itself when the name is empty, and
            // returns null when the group is not stored.
            cursor =
                mService.getContentResolver().query(PrinofenProviderUris.dgroupUri, new String[]
                {
                    "group_name",
                    "group_uri"
                },
                    "group_uri=?",
                    new String[]
                    {
                        String.valueOf(conversationId)
                    }, null);
            if (cursor != null && cursor.moveToFirst())
            {
                target =
                    cursor.getString(cursor.getColumnIndex("group_name"));
                // TextUtils.isEmpty covers both null and "" names.
                if (TextUtils.isEmpty(target))
                {
                    target =
                        cursor.getString(cursor.getColumnIndex("group_uri"));
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
        return target;
    }

    protected void sendDGAudioMessage(final String groupUri,
                                      final String fileName,
                                      final String fileId,
                                      final String fileSize,
                                      final String fileUrl,
                                      final String fileTime,
                                      final String fileBitrate,
                                      final String filePragma,
                                      final String messageId,
                                      String uuidnew)
    {

        // Unlike getGroupAudioRequest, this sends the request itself, using the given uuid as head
        // message id, and updates both rows from the reply.
        DGSendMultimediaReqArgs imageRequest =
            new DGSendMultimediaReqArgs();
        imageRequest.setHeadTargetGroupUri(groupUri);
        imageRequest.setHeadMessageId(uuidnew);

        DGShareMultimediaFile shareMultimediaFile =
            new DGShareMultimediaFile();
        shareMultimediaFile.setFileBitrate(fileBitrate);
        shareMultimediaFile.setFileId(fileId);
        shareMultimediaFile.setFileName(fileName);
        shareMultimediaFile.setFilePragma(filePragma);
        shareMultimediaFile.setFileResult("completed");
        shareMultimediaFile.setFileSize(fileSize);
        shareMultimediaFile.setFileTime(fileTime);
        shareMultimediaFile.setFileUrl(fileUrl);
        imageRequest.setShareMultimediaFile(shareMultimediaFile);
        SocketRequest request =
            new SocketRequest<>(imageRequest,
                new SocketResponseListener<DGSendMultimediaRspArgs>()
                {

                    @Override
                    public void onSocketResponse(boolean isServerResponse,
                                                 DGSendMultimediaRspArgs rspArgs,
                                                 int nativeStatusCode)
                    {

                        PrinofenLog.w("DGroupAudio", "isServerResponse: " + isServerResponse);
                        ContentValues contentvalue = new ContentValues();
                        ContentValues value = new ContentValues();
                        // Success sets the message row to 1 and the rich-text row to 2; anything
                        // else sets them to 3.
                        if (isServerResponse && rspArgs != null
                            && rspArgs.getStatusCode() == 200)
                        {
                            contentvalue.put("send_status", 1);
                            value.put("receive_status", 2);
                        }
                        else
                        {
                            contentvalue.put("send_status", 3);
                            value.put("receive_status", 3);
                        }

                        // Both updates are matched by messageId: the message row by _id and the
                        // rich-text row by conversation_id.
                        mService.getContentResolver().update(PrinofenProviderUris.messageUri,
                            contentvalue, "_id= ?", new String[]{String.valueOf(messageId)});

                        mService.getContentResolver().update(PrinofenProviderUris.richTextMessageUri,
                            value, "conversation_id=? ", new String[]{messageId});
                    }
                });
        mService.sendRequest(request);
    }

    /**
     * Set when a text request is built and when its reply arrives, only while performance testing
     * is on; the field is shared across sends, so it holds the latest message's time.
     */
    private long methodEndSendTime;

    private long serverReturnTime;

    public void setTestValue(Intent intent, String content, String contentType, int nativeStatusCode)
    {
        /**
         * 性能测试代码
         */
        if (StoreConfig.isPerformanceTestOpen())
        {
            // SendStatusChecker.isFailure decides the sendSuccess flag from the status code; the
            // timing fields and content follow it into the intent.
            if (SendStatusChecker.isFailure(nativeStatusCode))
            {
                intent.putExtra("sendSuccess", false);
            }
            else
            {
                intent.putExtra("sendSuccess", true);
            }
            intent.putExtra("methodEndSendTime", methodEndSendTime);
            intent.putExtra("serverReturnTime", serverReturnTime);
            intent.putExtra("contentType", contentType);
            intent.putExtra("content", content);
        }
    }
}
