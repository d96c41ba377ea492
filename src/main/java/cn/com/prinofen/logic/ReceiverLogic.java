/*
 * Turns server push packets for the signed-in account into local rows and broadcasts.
 * onSocketResponse switches on the packet command and calls one handler. Most handlers cast the
 * packet body or args to its message type, read and write rows through the content resolver, and
 * then send an Intent for other logic classes and screens. Many handlers finish by merging an
 * entry into the recent-conversation table through storeOrUpdateRecentConversation, where the
 * message_al value decides how the unread count moves. State shared across packets includes an
 * in-memory cache of recent message ids for de-duplication, audio chunks buffered by conversation
 * id, a queue of group details flushed under updatePgInfoLockObject, and a PicMessageHolder that
 * joins picture parts arriving in separate packets. Most work runs synchronously on the caller's
 * thread; the group-detail flush and the delayed welcome message run on timer threads that destroy
 * cancels.
 */
package cn.com.prinofen.logic;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.FriendOnLineStatusListener;
import cn.com.prinofen.Logger;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.codec.io.TimeUtils;
import cn.com.prinofen.codec.io.TimerTaskManager;
import cn.com.prinofen.config.ConfigUtil;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.parse.xml.AddBuddyRefusedParser;
import cn.com.prinofen.parse.xml.AppUrlXmlParser;
import cn.com.prinofen.parse.xml.ArticleMsg;
import cn.com.prinofen.parse.xml.FileArgs;
import cn.com.prinofen.parse.xml.FileArgsXmlParser;
import cn.com.prinofen.parse.xml.InfoContextXmlParser;
import cn.com.prinofen.parse.xml.MultiImageTextMsg;
import cn.com.prinofen.parse.xml.PageInfo;
import cn.com.prinofen.parse.xml.ScheduleSmsReceiptXmlParser;
import cn.com.prinofen.protobuf.ClientInfoMap;
import cn.com.prinofen.protobuf.avchat.UASAVByeReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVCancelReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVKeepaliveReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVUdpBindReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVUdpBindRspArgs;
import cn.com.prinofen.protobuf.group.DGShareContentFile;
import cn.com.prinofen.protobuf.group.DGShareContentThumb;
import cn.com.prinofen.protobuf.message.MsgSendSuccessArgs;
import cn.com.prinofen.protobuf.message.NTFHasSendSuccessMsgNotify;
import cn.com.prinofen.protobuf.message.NTFOpSysMsgVersion;
import cn.com.prinofen.protobuf.message.PublicPlatformMsgV5ReqArgs;
import cn.com.prinofen.protobuf.message.PublicPlatformMsgV5RspArgs;
import cn.com.prinofen.protobuf.message.ReceiveMessageResponseReqArgs;
import cn.com.prinofen.protobuf.message.ReceiveMessageResponseRspArgs;
import cn.com.prinofen.protobuf.message.SVCNewMsgNotify;
import cn.com.prinofen.protobuf.message.SubscribeServiceNotifyReqArgs;
import cn.com.prinofen.protobuf.multimedia.MMFinishDownloadReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGShareMultimediaFile;
import cn.com.prinofen.protobuf.receiver.BNAVAnswerV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAVInviteV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAVReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAddBuddyApplicationV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNApplyGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAsynDGGroupListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAsynOverJoinDGGroupLimitRequest;
import cn.com.prinofen.protobuf.receiver.BNAsynPGGetGroupInfoV5Group;
import cn.com.prinofen.protobuf.receiver.BNAsynPGGetGroupInfoV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNChangedEndpoint;
import cn.com.prinofen.protobuf.receiver.BNContactListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGExitGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGGroupDeletedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGInviteJoinGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGJoinGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGPropertyChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNEndpoint;
import cn.com.prinofen.protobuf.receiver.BNGroupInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNKbNotifyV502RepArgs;
import cn.com.prinofen.protobuf.receiver.BNMMCreateConvReqArgs;
import cn.com.prinofen.protobuf.receiver.BNMMSendDataReqArgs;
import cn.com.prinofen.protobuf.receiver.BNMMSendFinishReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPCActiveChangeArgs;
import cn.com.prinofen.protobuf.receiver.BNPGApplyGroupV5Group;
import cn.com.prinofen.protobuf.receiver.BNPGApplyGroupV5GroupUser;
import cn.com.prinofen.protobuf.receiver.BNPGApproveResultReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGDeleteMemberV5Member;
import cn.com.prinofen.protobuf.receiver.BNPGDeleteMemberV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGExitGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupDeletedV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupListReq;
import cn.com.prinofen.protobuf.receiver.BNPGGroupListV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGInviteJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGNewAddReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGNewDeleteReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGPresenceChangedV5Group;
import cn.com.prinofen.protobuf.receiver.BNPGPresenceChangedV5GroupMember;
import cn.com.prinofen.protobuf.receiver.BNPGPresenceChangedV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGReceiveMessageV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGReceiveShareContentRequest;
import cn.com.prinofen.protobuf.receiver.BNPGReceiveShareMultimediaReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPermissionRequestV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPermissionResponseV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPublicPlatformMsgV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNReceiveOfflineV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNRegistrationReqArgs;
import cn.com.prinofen.protobuf.receiver.BNSystemMessageReqArgs;
import cn.com.prinofen.protobuf.receiver.BNSystemNotifyReqArgs;
import cn.com.prinofen.protobuf.receiver.BNUpdateEndpointReqArgs;
import cn.com.prinofen.protobuf.receiver.Buddy;
import cn.com.prinofen.protobuf.receiver.ContactListInfo01;
import cn.com.prinofen.protobuf.receiver.NTFProfileInfoChange;
import cn.com.prinofen.protobuf.receiver.PGShareContent;
import cn.com.prinofen.protobuf.receiver.PGShareContentFile;
import cn.com.prinofen.protobuf.receiver.PGShareContentThumb;
import cn.com.prinofen.protobuf.receiver.RequestEvent;
import cn.com.prinofen.protobuf.receiver.ResponseEvent;
import cn.com.prinofen.protobuf.roaming.BNSessionStatusV5ReqArgs;
import cn.com.prinofen.protobuf.roaming.NtfOpListInfoChanged;
import cn.com.prinofen.protobuf.user.ContactOnlineStatusNotifyV5ReqArgs;
import cn.com.prinofen.protobuf.user.NTF_BecomeBuddyNotify;
import cn.com.prinofen.protobuf.user.NTF_BlackListChange;
import cn.com.prinofen.protobuf.user.PresenceInfo;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.protocol.model.AddBuddyRefused;
import cn.com.prinofen.protocol.model.ScheduleSmsReceipt;
import cn.com.prinofen.protocol.socket.MsgSpliter;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProvider;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.trace.PerfTrace;
import cn.com.prinofen.util.FontUtils;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.util.common.DateUtil;
import com.obvalin.xml.StringUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;
/**
 * The constructor hands the service to BaseLogic and also keeps it as mService. Handlers use it
 * for the resolver, broadcasts, socket requests, onStartCommand calls and the user-id helpers.
 */
public class ReceiverLogic extends BaseLogic {

	public static final String PUBLIC_PLATFORM_MESSAGE_VERSION = "7";
	/**
	 * 通讯录列表变更时发出广播
	 */
	public static final String ACTION_CONTACTLISTINFO_CHANGED = "ReceiverLogic.ACTION_CONTACTLISTINFO_CHANGED";
	/**
	 * Broadcast by onSocketResponse when the contact group info changes. It carries the long extra
	 * "contact_group_info_version", with a pushed -1 already mapped to 0.
	 */
	public static final String ACTION_CONTACTGROUPINFO_CHANGED = "ReceiverLogic.ACTION_CONTACTGROUPINFO_CHANGED";

	/**
	 * Log tag for the Logger.debug call at the top of onSocketResponse; most handlers pass their
	 * log tags as literals instead.
	 */
	private final String fTag = "ReceiverLogic";
	private final String drTag = "picture";
	/**
	 * Versions gathered for FetchPublicPlatformMsgTask. The task sorts this list, treats its last
	 * element as the newest version and clears the list when done. It reads lists.get(size - 1),
	 * so it expects at least one entry when it runs.
	 */
	public ArrayList<Integer> lists = new ArrayList<Integer>();

	/**
	 * The owning service. Every resolver query, broadcast, socket request and direct
	 * onStartCommand call in this class goes through it.
	 */
	private final PrinofenService mService;

	/**
	 * Audio chunks for the single-user voice path. A conversation id maps to its sorted chunk
	 * list. The same id plus "_FINISH" maps to a one-element list whose package number holds the
	 * total length. saveAudio removes both keys before it writes the file.
	 */
	private final HashMap<String, ArrayList<BNMMSendDataReqArgs>> mAudioBufferMap;

	/**
	 * Shared downloader for public-platform and group multimedia. The constructor applies the
	 * account's size limit and forbidden content types once, so this instance only sees the values
	 * present when it was built.
	 */
	protected final UpDownloader mUpDownloader;

	// 消息通知
	public static final String ACTION_NEWMESSAGE_NOTIFY = "cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY";
	public static final String ACTION_NEWMESSAGE_POPUPWINDOW = "cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_POPUPWINDOW";
	public static final String EXTRA_NEWMESSAGE_PG_URI = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_PG_URI";
	public static final String EXTRA_NEWMESSAGE_USERID = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID";
	public static final String EXTRA_MESSAGE_TYPE = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE";
	/**
	 * Values this class puts in EXTRA_MESSAGE_TYPE: 1 for one-to-one messages, 2 for
	 * discussion-group audio, 3 for system and application entries, 4 for group messages and 6 for
	 * the space entry.
	 */
	public static final int MESSAGE_TYPE_TWOPERSON_CONVERSATION = 1;
	public static final int MESSAGE_TYPE_DISCUSSGROUP = 2;
	public static final int MESSAGE_TYPE_SYSTEM = 3;
	public static final int MESSAGE_TYPE_PGROUP = 4;
	public static final int MESSAGE_TYPE_PUB = 5;
  public static final int MESSAGE_TYPE_SPACE = 6;

	/**
	 * These strings equal the msg_type literals that doSystemMessageNotify tests: "5" becomes the
	 * space entry and "6" the friend-recommendation count.
	 */
	public static final String BN_SYSTEM_MESSAGE_PRINOFEN_NEWS = "5";
	public static final String BN_SYSTEM_MESSAGE_RECOMMEND_FRIEND = "6";
	// ***************************************************************************
	// - 多端登录 -
	// ***************************************************************************
	public static final String ACTION_MUTIL_LOGIN = "cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_LOGIN";
	/**
	 * Sent by doUpdateEndpoint for each listed endpoint that is kickable and is not an Android
	 * device. The device type and device id go along as extras.
	 */
	public static final String ACTION_MUTIL_BEFORE_LOGIN = "cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_BEFORE_LOGIN";
	/**
	 * Sent when another endpoint (isSelf "false") unregisters. A register from another endpoint
	 * sends ACTION_MUTIL_LOGIN instead.
	 */
	public static final String ACTION_MUTIL_EXIT = "cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_EXIT";
	public static final String EXTRA_MUTIL_LOGIN_DEVICE = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_MUTIL_LOGIN_DEVICE";

	/**
	 * Same value as the action literal that doSystemNotify uses for BesideNotify events, so
	 * receivers can register with this constant.
	 */
	public static final String BESIDE_NOTIFY = "beside_notify";

	/**
	 * 在会话列表中添加新会话
	 */
	public static final String ACTION_NEW_CONVERSATION = "cn.com.prinofen.logic.ReceiverLogic.ACTION_NEW_CONVERSATION";

	public static final String DEFAULT_CHATTARGET_SYSTEM = "default_chattarget_system";
	public static final String DEFAULT_CHATTARGET_NEARBY = "default_chattarget_nearby";

	// ***************************************************************************
	// - 讨论组 -
	// ***************************************************************************

	public static final String ACTION_DG_RECEIVEMESSAGE = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_RECEIVEMESSAGE";
	/**
	 * 邀请加入讨论组
	 */
	public static final String ACTION_DG_INVITEDJOIN = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_INVITEDJOIN";
	public static final String ACTION_DG_ASYNGET_PERSONALINFO = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ASYNGET_PERSONALINFO";
	public static final String ACTION_DG_ASYNGET_GROUPINFO = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ASYNGET_GROUPINFO";
	public static final String ACTION_DG_DELETE = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_DELETE";
	/**
	 * 退出讨论组
	 */
	public static final String ACTION_DG_EXIT = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_EXIT";
	/**
	 * 加入讨论组
	 */
	public static final String ACTION_DG_JOIN = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_JOIN";
	/**
	 * 讨论组变更
	 */
	public static final String ACTION_DG_PROPERTYCHANGED = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_PROPERTYCHANGED";
	/**
	 * Sent by doPgNewDelete and doPgDeleteGroup, with EXTRA_DG_URI set to the removed group's URI
	 * so only screens for that group need to react.
	 */
	public static final String ACTION_DG_ACTIVITYS_FINISH = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ACTIVITYS_FINISH";
	public static final String ACTION_FORWARD_ACTIVITYS_FINISH = "cn.com.prinofen.logic.ReceiverLogic.ACTION_FORWARD_ACTIVITYS_FINISH";
	public static final String ACTION_UPDATE_ADD_UI = "conversaton_update_add_ui";
	/**
	 * Sent after discussion-group rows change. doInvitedJoinDg sends it twice, after the insert
	 * and after the title batch, and doUpdateDgProperty sends it once after its batch.
	 */
	public static final String ACTION_DISCUSS_LIST_CHANGE = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DISCUSS_LIST_CHANGE";

	/**
	 * Same value as the action literal that doSystemNotify uses for BesideGroupNotify events.
	 */
	public static final String BESIDE_GROUP_NOTIFY = "beside_group_notify";

	/**
	 * Extras filled by doDeleteDg. The source and URI come from the push; the name comes from the
	 * local table when a row exists.
	 */
	public static final String EXTRA_DG_SOURCE = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_SOURCE";
	public static final String EXTRA_DG_URI = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_URI";
	public static final String EXTRA_DG_NAME = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_NAME";
	public static final String EXTRA_DG_MEMBERURI = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_MEMBERURI";
	public static final String EXTRA_DG_MESSAGE = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_MESSAGE";

	public static final String EXTRA_DG_RESPONSE_RESAULT = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_RESPONSE_RESAULT";

	private FriendOnLineStatusListener friendOnLineStatusChangeListener;

	// ***************************************************************************
	// - 专属群 -
	// ***************************************************************************
	public static final String ACTION_PG_UPDATE = "cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_UPDATE";
	public static final String ACTION_PG_INVITE_JOIN0_GROUP_RESULT = "cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_INVITE_JOIN0_GROUP_RESULT";
	public static final String EXTRA_PG_JOIN0_GROUP_RESULT = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_PG_JOIN0_GROUP_RESULT";
	// ***************************************************************************
	// - 权限 -
	// ***************************************************************************
	public static final String ACTION_CHANGE_PERMISSION = "cn.com.prinofen.logic.ReceiverLogic.ACTION_CHANGE_PERMISSION";
	public static final String EXTRA_PERMISSION_IDENTITY = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_PERMISSION_IDENTITY";
	// ***************************************************************************
	// - 添加、关注好友 -
	// ***************************************************************************
	public static final String ACTION_ADD_BUDDY = "cn.com.prinofen.logic.ReceiverLogic.ACTION_ADD_BUDDY";
	public static final String ACTION_DELETE_BUDDY = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DELETE_BUDDY";

	// ***************************************************************************
	// - 音视频 -
	// ***************************************************************************
	public static final String ACTION_AV_BIND_FAILED_NOTIFY = "cn.com.prinofen.logic.ReceiverLogic.ACTION_AV_BIND_FAILED_NOTIFY";
	/**
	 * Sent by doAVOptNotify with the message id, operation type, client type and invited user
	 * copied unchanged from the push.
	 */
	public static final String ACTION_AV_OPT_NOTIFY = "cn.com.prinofen.logic.ReceiverLogic.ACTION_AV_OPT_NOTIFY";

	// ***************************************************************************
	// - 专属群只获取群资料 -
	// ***************************************************************************
	public static final String ACTION_PG_GET_GROUP_INFO = "cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_GET_GROUP_INFO";
	public static final String ACTION_PG_DELETE = "cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_DELETE";

	/**
	 * 在其他客户端退出此群
	 */
	public static final String ACTION_QUIT_GROUP_OTHER_CLIENT = "cn.com.prinofen.logic.ReceiverLogic.ACTION_QUIT_GROUP_OTHER_CLIENT";

	// **************emshop相关广播 *********************************************//
	/**
	 * em_shop_onInstallCompleteEmPackage
	 */
	public static final String EM_SHOP_ONINSTALLCOMPLETEEMPACKAGE_ACTION = "cn.com.prinofen.logic.em_shop_onInstallCompleteEmPackage_action";
	/**
	 * em_shop_OnShowMsg
	 */
	public static final String EM_SHOP_ONSHOWMSG_ACTION = "cn.com.prinofen.logic.em_shop_OnShowMsg_action";
	/**
	 * em_shop_OnShowMsg_result
	 */
	public static final String EM_SHOP_ONSHOWMSG_RESULT_ACTION = "cn.com.prinofen.logic.em_shop_OnShowMsg_result_action";
	/**
	 * em_shop_OnShowMsg_result_is_finish_activity
	 */
	public static final String EM_SHOP_ONSHOWMSG_RESULT_IS_FINISH_ACTIVITY_ACTION = "cn.com.prinofen.logic.em_shop_OnShowMsg_result_is_finish_activity_action";
	/**
	 * em_shop_onStartDownloadEmPackage
	 */
	public static final String EM_SHOP_ONSTARTDOWNLOADEMPACKAGE_ACTION = "cn.com.prinofen.logic.em_shop_onStartDownloadEmPackage_action";
	/**
	 * em_shop_onDownloadCompleteEmPackage
	 */
	public static final String EM_SHOP_ONDOWNLOADCOMPLETEEMPACKAGE_ACTION = "cn.com.prinofen.logic.em_shop_onDownloadCompleteEmPackage_action";

	/**
	 * Most recent message ids seen by duiplicateMsg, oldest first. It holds at most
	 * CACHED_MSGID_COUNT entries and lives only in memory, so duplicates are caught only during
	 * this object's lifetime.
	 */
	private final LinkedList<String> msgIdCache = new LinkedList<String>();
	/**
	 * Group audio entries waiting for their second appearance in doPgReceiveMsg, keyed by the
	 * split piece's content. storePgAudioMessage and storeDgAudioMessage remove the key once the
	 * message is stored. doPgReceivePGMultimedia removes it when its download gives up or expires.
	 */
	private final Map<String, ContentValues> audioCache = new HashMap<String, ContentValues>();
	/**
	 * Cap for msgIdCache. With 200 ids held, a new id first drops the oldest one, so the 201st
	 * distinct id evicts the first.
	 */
	private static final int CACHED_MSGID_COUNT = 200;
	/**
	 * Created on the first become-buddy push, then cancelled and set to null in destroy. A push
	 * handled after destroy creates a fresh one.
	 */
	private TimerTaskManager mTimerTaskManager = null;

	private PGShareContentFile mPgContentFile;
	private PGShareContentThumb mPgThumb;

	/**
	 * Rows waiting for group details. doGetPgGroupList stores uri, identity and identify_sort for
	 * group URIs not yet in the local table. batchUpdatePgInfo removes each entry when details for
	 * that URI arrive and writes it together with those details. While this map is non-null,
	 * doGetPgGroupList reprocesses a list even when its version is unchanged.
	 */
	private Map<String, ContentValues> mOperationsAddGroupList;

	/**
	 * Suffix of the finish-marker key in mAudioBufferMap. The audio methods build that key from
	 * the same literal text.
	 */
	private static final String FINISH_SUFFIX = "_FINISH";

	// --------------------------专属群信息批量更新的参数------------------
	private final Object updatePgInfoLockObject = new Object();
	/**
	 * Group details queued for one batch write. They are read and written only while
	 * updatePgInfoLockObject is held. The queue is cleared only after applyBatch succeeds, so
	 * details from a failed batch are written again by the next flush.
	 */
	private final List<BNAsynPGGetGroupInfoV5Group> updateGroupInfosCaches = new ArrayList<BNAsynPGGetGroupInfoV5Group>();
	/**
	 * Runs UpdatePgInfoTask on its own named thread. destroy cancels it, after which it cannot
	 * schedule again.
	 */
	private final Timer updatePgInfoTimer = new Timer("updatePgInfoTimer");
	/**
	 * The last scheduled flush. It is kept so the next arrival can cancel it and restart the 500
	 * ms delay.
	 */
	private UpdatePgInfoTask updatePgInfoTask = null;
	/**
	 * Reset to null by FetchPublicPlatformMsgTask when it finishes its run.
	 */
	private Timer timer;

	/**
	 * Joins the three parts of a group picture, keyed by lower-case file name: the split message
	 * piece, the thumbnail and the file record. The parts reach this class through different
	 * handlers and in any order.
	 */
	PicMessageHolder mPgPicMsgHolder = new PicMessageHolder();
	PicMessageHolder mDgPicMsgHolder = new PicMessageHolder();

	/**
	 * Delayed flush of updateGroupInfosCaches. It takes the same lock as doGetPgGroupInfo, so a
	 * flush never overlaps with details being added or with a synchronous flush.
	 */
	private class UpdatePgInfoTask extends TimerTask {
		private boolean mHaveFinish = false;

		@Override
		public void run() {
			synchronized (updatePgInfoLockObject) {
				batchUpdatePgInfo();
				// Set after the flush so doGetPgGroupInfo can tell that cancelling this task no
				// longer matters.
				mHaveFinish = true;
			}
		}

		/**
		 * False until run has completed; doGetPgGroupInfo cancels the task only while this returns
		 * false.
		 */
		public boolean isFinish() {
			return mHaveFinish;
		}
	};

	/**
	 * Builds the per-account helpers. The configuration lookups use AccountInfo.getUserId(), so
	 * the account must be known when the service creates this object.
	 */
	public ReceiverLogic(PrinofenService context) {
		super(context);
		mService = context;
		mAudioBufferMap = new HashMap<String, ArrayList<BNMMSendDataReqArgs>>();
		mUpDownloader = new UpDownloader();

		// Applied only when RegexUtil.isNumber accepts the value: "5000" sets the limit, while
		// "5k", an empty value or null leaves the downloader's default.
		String maxShareContentSize = ConfigUtil.getConfigValue(mService, AccountInfo
				.getUserId(), "max-share-content-size", null);
		if (RegexUtil.isNumber(maxShareContentSize)) {
			mUpDownloader.setMaxShareContentSize(Long
					.parseLong(maxShareContentSize));
		}

		String forbiddenShareContentType = ConfigUtil.getConfigValue(mService, AccountInfo
				.getUserId(), "forbidden-share-content-type", null);
		// The forbidden types are applied when the value is not empty. For example, "a;b"
		// gives {"a","b"} and "a" gives {"a"}, while an empty or null value leaves the
		// UpDownloader unchanged.
		if (!TextUtils.isEmpty(forbiddenShareContentType)) {
			mUpDownloader
					.setForbiddenShareContentType(forbiddenShareContentType
							.split(";"));
		}
	}

	/**
	 * 处理socket推送
	 * 
	 * @param packet
	 */

	public void onSocketResponse(Packet packet) {
		// Entry point for every pushed packet. The command picks one handler, and that handler
		// runs synchronously on this thread, so its resolver work and broadcasts finish before
		// this method returns. Commands without a case fall to default and are ignored.
		Logger.debug(fTag, "--ReceiverLogic.onSocketResponse()--"
				+ packet.getCmd() + "--");

		switch (packet.getCmd()) {

		/*
		 * 好友所在网络和在线状态变化通知
		 */
		case ClientInfoMap.CMD_BN_CONTACT_ONLINESTATUS_NOTIFY:
			// Presence changes update the stored SMS online status, and the whole notice is
			// rebroadcast.
			doContactOnlineStatusNotify(packet);
			break;

		/*
		 * PC活动
		 */
		case ClientInfoMap.CMD_BN_PCACTIVE_CHANGE:
			// The PC activity flag is stored only when it is "1" or "0".
			doUpdatePcActive(packet);
			break;

		/*
		 * 添加好友申请
		 */
		case ClientInfoMap.CMD_BN_ADD_BUDDY_APPLICATION:
			// Add-buddy requests become pending system messages of type -1; a repeat with the same
			// timestamp is dropped.
			doAddbuddyAppliaction(packet);
			break;

		// Group join applications become system messages of type -6 under the system_apply_target
		// recent entry.
		case ClientInfoMap.CMD_BN_APPLY_GROUP:
			doApplyGroup(packet);
			break;

		case ClientInfoMap.CMD_BN_PG_INVITE_JOIN_GROUP:
			// Group invitations become system messages of type -5, one row per inviter and group.
			doInviteJoinGroup(packet);
			break;

		// doPgInviteJoinGroup has an empty body, so this command changes no state.
		case ClientInfoMap.CMD_BN_ASYN_PG_INVITE_JOIN_GROUP:
			doPgInviteJoinGroup(packet);
			break;

		case ClientInfoMap.CMD_BN_PG_APPROVE_RESULT:
			// Approval results update the stored group identity and add a system message of type
			// -4.
			doPgHandleApproveResult(packet);
			break;

		case ClientInfoMap.CMD_BN_PG_DELETE_MEMBER:
			// Member removals; when the removed member is this account, the group and its messages
			// are deleted locally.
			doPgDeleteMember(packet);
			break;

		case ClientInfoMap.CMD_BN_PG_EXIT_GROUP:
			// A member leaving decrements the stored member count and, for some identities, adds a
			// history message.
			doPgMemberQuit(packet);
			break;

		case ClientInfoMap.CMD_BN_PG_GROUP_DELETE:
			// Group dissolution deletes the group, its messages and its recent entry, then
			// broadcasts the exit.
			doPgDeleteGroup(packet);
			break;

		case ClientInfoMap.CMD_BN_PG_JOIN_GROUP:
			// A member joining increments the stored count and always adds a history message.
			doPgMemberJoinGroup(packet);
			break;

		case ClientInfoMap.CMD_BN_PG_PERMISSION_CHANGE:
			// doPgPermissionChanged has an empty body, so this command changes no state.
			doPgPermissionChanged(packet);
			break;

		case ClientInfoMap.CMD_BN_PG_GROUP_LIST:
			// A pushed group list is reconciled with the local group table when its version or
			// pending state requires it.
			doGetPgGroupList(packet);
			break;

		/*
		 * 收到一条新消息通知
		 */
		case ClientInfoMap.CMD_BN_NEW_MESSAGE_NOTIFICATION:
			// New-message notices are only forwarded by broadcast; no message is stored by this
			// class.
			doBNNewMSGNotification(packet);
			break;

		case ClientInfoMap.CMD_BN_SET_MESSAGE_READED:
			// doBNSetMessageReaded has an empty body, so this command changes no state.
			doBNSetMessageReaded(packet);
			break;

		case ClientInfoMap.CMD_NTF_HAS_SEND_SUCCESS_MSG_NOTIFY:
			// The list of successfully sent messages is rebroadcast as a serialized ArrayList.
			handleSendSuccessMsgNotify(packet);
			break;

		case ClientInfoMap.CMD_BN_SESSION_STATUS:
			// A session status of 1 clears the unread count of that conversation.
			doBNSessionStatus(packet);
			break;

		case ClientInfoMap.CMD_BN_REGISTRATION:
			// Registration events set the login status and rebroadcast the event and client type.
			doRegistration(packet);
			break;

		/*
		 * 成为好友通知
		 */
		case ClientInfoMap.CMD_BECOME_BUDDY:
			// Becoming buddies updates the pending request row now and writes a welcome message
			// after a delay.
			doBecomeBuddyNotification(packet);
			break;

		/*
		 * 讨论组退出通知
		 */
		case ClientInfoMap.CMD_BN_DG_EXIT_GROUP:
			// A member leaving a discussion group is applied as one batch of delete, update and
			// insert.
			doExitDg(packet);
			break;

		/*
		 * 删除讨论组通知
		 */
		case ClientInfoMap.CMD_BN_DG_GROUP_DELETED:
			// Discussion-group dissolution is only broadcast, with the best known name.
			doDeleteDg(packet);
			break;

		/*
		 * 有新用户加入讨论组通知
		 */
		case ClientInfoMap.CMD_BN_DG_JOIN_GROUP:
			// A member joining a discussion group adds one history message.
			doJoinDg(packet);
			break;

		/*
		 * 讨论组属性变更通知
		 */
		case ClientInfoMap.CMD_BN_DG_PROPERTY_CHANGED:
			// Property changes store new versions and names and add rename messages in one batch.
			doUpdateDgProperty(packet);
			break;

		// ----------呼叫协议-------------
		/*
		 * 收到呼叫
		 */
		case ClientInfoMap.CMD_BN_AV_INVITE:
			// An incoming call stores its identifiers in AVLogic before broadcasting the SDP.
			doBNAVInvite(packet);
			break;
		/*
		 * 收到呼叫应答
		 */
		case ClientInfoMap.CMD_BN_AV_ANSWER:
			// A call answer stores its identifiers in AVLogic before broadcasting status and SDP.
			doBNAVAnswer(packet);
			break;
		case ClientInfoMap.CMD_BN_UPDATE_END_POINT:
			// Endpoint updates broadcast kick prompts and other-device login or logout.
			doUpdateEndpoint(packet);
			break;
		case ClientInfoMap.CMD_UAS_AV_BYE:
			// The bye notice forwards only the packet sequence number.
			doUASAVBye(packet);
			break;
		case ClientInfoMap.CMD_BN_AV_CANCEL_SESSION:
			// The caller's cancel is rebroadcast with call id, sequences and caller id.
			doCalleeCancelSession(packet);
			break;
		case ClientInfoMap.CMD_BN_AV_KEEP_ALIVE:
			// Keepalives are rebroadcast with the packet sequence number.
			doCalleeKeepAlive(packet);
			break;
		case ClientInfoMap.CMD_BN_AV_BIND_FAILED:
			// A bind failure is broadcast and answered with status 200.
			doAVBindFailedNotify(packet);
			break;
		case ClientInfoMap.CMD_BN_AV_RESPONSE:
			// AV operation notices are rebroadcast with their fields copied unchanged.
			doAVOptNotify(packet);
			break;
		// -------------------------------

		case ClientInfoMap.CMD_BN_SYSTEM_NOTIFY:
			// System notices are dispatched by event type to rebroadcast, store a refusal, or mark
			// SMS receipts.
			doSystemNotify(packet);
			break;
		/*
		 * 通讯录列表变更通知
		 */
		case ClientInfoMap.CMD_BN_CONTACTLISTINFO_CHANGED:
			// A pushed version of -1 goes out as 0; any other value passes unchanged.
			BNContactListInfoChangedReqArgs args = (BNContactListInfoChangedReqArgs) packet
					.getArgs();
			long contactListVersion = args.getContactListInfoVersion();
			if (contactListVersion == -1) {
				contactListVersion = 0;
			}
			Intent in = new Intent(ACTION_CONTACTLISTINFO_CHANGED);
			in.putExtra("contact_list_info_version", contactListVersion);
			mService.sendBroadcast(in);
			break;

		/*
		 * 通讯录分组变更通知
		 */
		case ClientInfoMap.CMD_BN_CONTACTGROUPINFO_CHANGED:
			// Same -1 to 0 mapping as the contact list version, under
			// "contact_group_info_version".
			BNGroupInfoChangedReqArgs groupArgs = (BNGroupInfoChangedReqArgs) packet
					.getArgs();
			long contactGroupVersion = groupArgs.getContactGroupInfoVersion();
			if (contactGroupVersion == -1) {
				contactGroupVersion = 0;
			}
			Intent in1 = new Intent(ACTION_CONTACTGROUPINFO_CHANGED);
			in1.putExtra("contact_group_info_version", contactGroupVersion);
			mService.sendBroadcast(in1);
			break;

		/*
		 * 黑名单变更通知
		 */
		case ClientInfoMap.CMD_BLACKLIST_CHANGE:
			// Triggers a blacklist fetch only when the stored version differs from the pushed one.
			doBlackListChange(packet);
			break;

		/*
		 * 讨论组分组变更通知
		 */
		case ClientInfoMap.CMD_BN_ASYN_DGGroupListInfoChanged:
			// Starts a discussion-group list fetch carrying the pushed version.
			doBNDGGroupListInfoChanged(packet);
			break;

		/*
		 * 专属群分组变化通知
		 */
		case ClientInfoMap.CMD_BN_PG_GROUP_LIST_INFO_CHANGED:
			// Starts a group list fetch carrying the pushed version as a string.
			doBNPGGroupListInfoChanged(packet);
			break;

		/*
		 * 公共平台列表通知
		 */
		case ClientInfoMap.CMD_PUBLICK_PLATFORM_LIST_CHANGED:
			// Public-platform list changes start a list fetch with the pushed version.
			doPublicPlatformListChanged(packet);
			break;

		case ClientInfoMap.CMD_BN_PERMISSION_REQUEST:
			// Permission requests from contacts become system messages of type -2.
			doPublicMobilePhone(packet);
			break;

		case ClientInfoMap.CMD_BN_PERMISSION_RESPONSE:
			// Identity permission responses become system messages of type -3; other permissions
			// are ignored.
			doPublicMobilePhoneResponse(packet);
			break;

		case ClientInfoMap.CMD_BN_SYSPUBLICPLATFORMMSG_VERSION:
			// Non-negative public-platform message versions are rebroadcast.
			doSysPublicPlatformMsgVersion(packet);
			break;

		case ClientInfoMap.CMD_BN_SYSTEM_MESSAGE:
			// System messages are de-duplicated by id and routed by their type string.
			doSystemMessageNotify(packet);
			break;

		/**
		 * 云存储开关通知
		 */
		case ClientInfoMap.CMD_BN_CLOUD_NOTIFY:
			// Cloud subscription events store and broadcast the on or off switch.
			doCloudNotify(packet);
			break;
		/**
		 * 个人资料更新通知
		 */
		case ClientInfoMap.CMD_BN_PROFILEINFO_CHANGE:
			// Profile changes rebroadcast the pushed profile version.
			doProfileInfoChange(packet);
			break;

		/*
		 * 注册登录通知
		 */
		case ClientInfoMap.CMD_NTF_CREDENTIAL:
			// Credential pushes can resume an SMS login when the account is logged out.
			doNtfCredentialLogin(packet);
			break;

		default:
			break;
		}
	}

	/**
	 * A null args object is ignored. Only the event "SubscribeService" stores IS_OPEN_CLOUD as 1;
	 * every other event, a null one included, stores 0. The broadcast RESULT_CODE always equals
	 * the stored value.
	 */
	private void doCloudNotify(Packet packet) {
		SubscribeServiceNotifyReqArgs args = (SubscribeServiceNotifyReqArgs) packet
				.getArgs();
		if (args != null) {
			if ("SubscribeService".equals(args.getEvent())) {
				// 表明云存储开关打开了
				StoreConfig.UserConfig.putInt("IS_OPEN_CLOUD", 1);
				Intent switchIntent = new Intent(
						"cn.com.prinofen.logic.AccountLogic.REFRESH_SWITCH_UI_BROADCAST");
				switchIntent.putExtra("RESULT_CODE", 1);
				mService.sendBroadcast(switchIntent);
			} else {
				StoreConfig.UserConfig.putInt("IS_OPEN_CLOUD", 0);
				Intent switchIntent = new Intent(
						"cn.com.prinofen.logic.AccountLogic.REFRESH_SWITCH_UI_BROADCAST");
				switchIntent.putExtra("RESULT_CODE", 0);
				mService.sendBroadcast(switchIntent);
			}
		}
	}

	/**
	 * 注册处理
	 * 
	 * @param packet
	 */
	private void doNtfCredentialLogin(Packet packet) {
		// Reads the pushed login name, kb value and user id; they are applied only when the
		// condition below holds.
		BNKbNotifyV502RepArgs args = (BNKbNotifyV502RepArgs) packet.getArgs();
		String loginName = args.getMobileno();
		String loginKb = args.getKb();
		int userId = args.getUserId();

		Logger.debug(fTag, "doNtfCredentialLogin: mobileno = "
				+ loginName + "  userID == " + userId);

		// The credential is applied only when the pushed user id is positive, the current login
		// status is LOGIN_STATUS_UNLOGIN and the SMS-up flag is set. Any other push is logged and
		// then dropped without changing account state.
		if (userId > 0 && AccountLogic.loadCurrentLoginStatus() == AccountLogic.LOGIN_STATUS_UNLOGIN
				&& AccountLogic.LOGIN_SMS_UP_CANCEL) {
			// The user id is written in turn to the app-wide config, the per-user config,
			// AccountInfo and the service. Every reader therefore agrees on the account before the
			// broadcast resumes the SMS login flow.
			StoreConfig.AppConfig.putInt("CURRENT_USER_ID", userId);
			StoreConfig.UserConfig.putInt("USER_ID", userId);
			AccountInfo.setLoginName(loginName);
			AccountInfo.setUserId(userId);
			mService.setAccountId(userId);
			StoreConfig.UserConfig.putString("USER_LONIN_NAME", loginName);

			// 发送广播继续短信上行登录流程
			Intent smsIntent = new Intent(
					"cn.com.prinofen.logic.AccountLogic.ACTION_UPSMS_BROADCAST");
			smsIntent.putExtra("sms_up_userid", userId);
			smsIntent.putExtra("sms_up_mobileno", loginName);
			smsIntent.putExtra("sms_up_kb", loginKb);
			// The client key held by SmsPasswordLogic travels in the same intent as the pushed kb,
			// so the receiver gets both values together.
			smsIntent.putExtra(
					"cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA",
					SmsPasswordLogic.clientKey);
			// setPackage limits delivery to receivers inside this application's own package.
			smsIntent.setPackage(mService.getPackageName());

			mService.sendBroadcast(smsIntent);
		}
	}

	/**
	 * 黑名单改变
	 * 
	 * @param packet
	 */
	private void doBlackListChange(Packet packet) {
		// phNumber receives the stored blacklist_version of the current user row. It stays null
		// when the cursor or the row is missing.
		String phNumber = null;
		NTF_BlackListChange args = (NTF_BlackListChange) packet.getArgs();
		long blacklistVersion = args.getBlackListVersion();
		
		// The user row is selected by the id returned from mService.getUserId(-1).
		Cursor cursor = mService.getContentResolver().query(PrinofenProviderUris.userUri,
				new String[] { "blacklist_version" },
				BaseColumns._ID + "=?",
				new String[] { mService.getUserId(-1) + "" }, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					phNumber = cursor.getString(cursor
							.getColumnIndex("blacklist_version"));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// Versions compare as strings. Stored "12" with pushed 12 gives "12" on both sides and
		// nothing happens; stored "12" with pushed 13 triggers a fetch, and so does a missing
		// stored value.
		if (phNumber == null || !phNumber.equals(blacklistVersion + "")) {
			Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_GET_BLACKLIST");
			// The service's onStartCommand runs here as a plain method call, on this thread,
			// instead of going through startService.
			mService.onStartCommand(intent, 0, 0);
		}
	}


	/**
	 * ********************* 群相关 ******************************
	 */


	private String getDgLimitHintMsg(BNAsynOverJoinDGGroupLimitRequest limitRequest) {
		// Joins the inviter's nickname and the discussion-group name into a fixed hint sentence.
		// The sentence serves as both the system message text and the recent-conversation preview.
		return "你的好友" + limitRequest.getInvterNickname() + "添加你加入" + limitRequest.getName() + "讨论组，您的讨论组已经达到上限";
	}
	
	private void doBnOverJoinDGGroupLimitChanged(Packet packet) {
		/**
		 * 收到通知，表示某个好友将自己加进了讨论组，但是讨论组已达上限，现在要给用户系统消息提醒
		 */
		BNAsynOverJoinDGGroupLimitRequest limitRequest = (BNAsynOverJoinDGGroupLimitRequest) packet.getBody();
		PrinofenLog.debug("ReceiverLogic", "doBnOverJoinDGGroupLimitChanged() limitRequest:" + limitRequest);

		ContentResolver resolver = mService.getContentResolver();
		ContentValues values = new ContentValues();
		// Type -11 goes into the system message, the recent row and the broadcast alike, so list
		// and detail views can match the entry.
		values.put("msg_type", -11);
		values.put("msg_sender_uri", limitRequest.getInviteeUri());// 被邀请者Uri
		values.put("msg_sender_identifier", limitRequest.getUri());// 讨论组Uri
		String msg = getDgLimitHintMsg(limitRequest);
		values.put("msg_content", msg);
		values.put("msg_title", limitRequest.getName());// 讨论组昵称
		values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
		values.put("msg_operation_type", 3);// 通知类系统消息
		values.put("msg_operation_result", 7);
		// 插入到数据库
		resolver.insert(PrinofenProviderUris.systemMessageUri, values);
		// The same ContentValues is cleared and reused for the recent-conversation row, so no
		// system-message column leaks into it.
		values.clear();

		values.put("message_category", 3);
		values.put("message_type", -11);// 操作类型
		values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());// 最后活动时间
		values.put("send_sort_key", System.currentTimeMillis());// 用于排序的本地收到消息的时间
		values.put("content", msg);// 最后一条消息内容
		values.put("content_type", "text/plain");// 最后一条消息类型
		values.put("target", limitRequest.getUri());// 对象Uri，点对点时为与人聊天的Uri,群时为群Uri
		values.put("display_title", limitRequest.getName());// 对象昵称
		values.put("sender_nickname", limitRequest.getName());

		// Passing -1 skips the contact lookup for the title, because display_title above already
		// supplies it.
		storeOrUpdateRecentConversation(values, -1);

		// The user id extra is the invitee URI, a string.
		Intent broadcast = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
		// 广播通知最近联系人 界面 UI刷新
		broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", limitRequest.getInviteeUri());
		broadcast.putExtra("message_category", 3);
		broadcast.putExtra("message_type", -11);
		broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
		mService.sendBroadcast(broadcast);
	}
	
	private void doBNPGGroupListInfoChanged(Packet packet) {
		PrinofenLog.debug("ReceiverLogic", "doBNPGGroupListInfoChanged !!!! ");
		// The pushed list version travels as a string under the PGroupLogic
		// EXTRA_CREATE_GROUP_NAME key.
		BNPGGroupListInfoChangedReqArgs response = (BNPGGroupListInfoChangedReqArgs) packet.getBody();
		// 开启Service去拉取pg群列表
		Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_LIST").putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_NAME",
				String.valueOf(response.getPgGroupListInfoVersion()));
		// The service's onStartCommand runs here as a plain method call on this thread.
		mService.onStartCommand(intent, 0, 0);
	}
	
	
	private void doProfileInfoChange(Packet packet){
		NTFProfileInfoChange response = (NTFProfileInfoChange)packet.getBody();
		// A null body is logged and dropped; otherwise only the profile version is rebroadcast.
		if (response == null) {
			PrinofenLog.debug("UserLogic", "个人信息变更通知为空！！！");
			return;
		}
		PrinofenLog.debug("UserLogic", response.toString());
		Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_CHANGE_PROFILEINFO");
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PROFILEINFOVERSION", response.getProfileInfoVersion());
		mService.sendBroadcast(intent);
	}
	
	private void doBNDGGroupListInfoChanged(Packet packet) {
		PrinofenLog.debug("ReceiverLogic", "doBNDGGroupListInfoChanged() response:" + packet);
		Intent intent = new Intent("cn.com.prinofen.logic.GroupLogic.ACTION_DG_GET_GROUP_LIST");
		BNAsynDGGroupListInfoChangedReqArgs response = (BNAsynDGGroupListInfoChangedReqArgs) packet.getBody();
		// The version travels as a long extra, so receivers must read it with getLongExtra.
		long dgVersion = response.getDgGroupListInfoVersion();
		intent.putExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_LONG_DG_SERVER_VERSION", dgVersion);
		// The explicit component sends the intent to PrinofenService through startService, so
		// onStartCommand runs later on the service's main thread.
		intent.setComponent(new ComponentName(mService.getApplicationContext(), PrinofenService.class));
		mService.startService(intent);
	}
	
	
	/**
	 * Only one listener is held; a second call replaces the first, and passing null clears it.
	 */
	public void registerListener(FriendOnLineStatusListener listener){
		friendOnLineStatusChangeListener = listener;
	}
	
	private void doBNNewMSGNotification(Packet packet){
		// A null body is dropped. The notice carries only the user id and message type; this
		// handler stores nothing and leaves any fetching to the receivers of the broadcast.
		SVCNewMsgNotify response = (SVCNewMsgNotify)packet.getBody();
		if (response == null) {
			PrinofenLog.debug("MsgReceiverLogic", "消息通知为空！！！");
			return;
		}
		PrinofenLog.debug("MsgReceiverLogic", response.toString());
		Intent intent = new Intent("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_NOTIFICATION_HANDLE");
		intent.putExtra("cn.com.prinofen.logic.MessageReceiverLogic.NAME_MESSAGE_NOTIFICATION_USERID", response.getUserId());
		intent.putExtra("cn.com.prinofen.logic.MessageReceiverLogic.NAME_MESSAGE_NOTIFICATION_MSGTYPE", response.getMsgType());
		mService.sendBroadcast(intent);
	}
	
	private void doSysPublicPlatformMsgVersion(Packet packet){
		NTFOpSysMsgVersion response = (NTFOpSysMsgVersion)packet.getBody();
		if(response == null){
			PrinofenLog.debug("MsgReceiverLogic", "系统公众平台消息版本号通知为Null.");
			return;
		}
		PrinofenLog.debug("MsgReceiverLogic",response.toString());
		// Negative versions are dropped silently: -1 stops here, while 0 and above are broadcast.
		int versionNumber = response.getVersion();
		if(versionNumber < 0){
			return ;
		}
		Intent intent = new Intent("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_BN_SYS_PUBLICPLATFORMMSG_VERSION");
		intent.putExtra("cn.com.prinofen.logic.MessageReceiverLogic.NAME_SYSPUBLICPLATFORMMSG_VERSION", versionNumber);
		mService.sendBroadcast(intent);
	}
	
	/**
	 * Applies a pushed session status. Status 1 sets unread_count to 0 on the recent row whose
	 * target matches the derived id; other statuses change nothing.
	 */
	private void doBNSessionStatus(Packet packet){
		BNSessionStatusV5ReqArgs response = (BNSessionStatusV5ReqArgs)packet.getBody();
		String target = response.getContactId();
		int type = response.getType();
		int status = response.getStatus();
		String targetId = null;
		// A null contact id leaves everything unchanged.
		if(target == null){
			
		}else {
			// For types 1 and 2 with an '@', the id is the text from index 6 up to the '@':
			// "abcdef42@host" gives "42". Such a target needs at least six characters before the
			// '@', or substring throws. Any other target is used whole.
			if(target.contains("@")&&type == 1){
				targetId = target.substring(6,target.indexOf('@'));
			}else if(target.contains("@")&&type == 2){
				targetId = target.substring(6,target.indexOf('@'));
			}else{
				targetId = target;
			}
			// The target variable is reused from here on to hold the selection string.
			target = "target=?";
			ContentValues cv = new ContentValues();
			
			if(status == 1){
				cv.put("unread_count", 0);
				mService.getContentResolver().update(PrinofenProviderUris.recentConversationUri, cv, target, new String[] { targetId });
			}
		}
	}
	
	private void doBNSetMessageReaded(Packet packet) {
	}
	
	private void doUASAVBye(Packet packet){
		
		// The broadcast carries only the packet sequence number, under "seq".
		UASAVByeReqArgs response = (UASAVByeReqArgs)packet.getBody();
		int seq = packet.getSeq();
		Intent intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_AV_UAS_BYE");
		intent.putExtra("seq", seq);
		mService.sendBroadcast(intent);
	}
	
	
	private void handleSendSuccessMsgNotify(Packet packet){
		NTFHasSendSuccessMsgNotify response = (NTFHasSendSuccessMsgNotify)packet.getBody();
		// The list must be an ArrayList at runtime. The cast lets it go into the Bundle as
		// Serializable, under the key "30219".
		List<MsgSendSuccessArgs> sendSuccessList = response.getSendSuccess();
		Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_CMD_NTF_HAS_SEND_SUCCESS_MSG_NOTIFY");
		Bundle data = new Bundle();
		data.putSerializable("30219", (ArrayList<MsgSendSuccessArgs>)sendSuccessList);
		intent.putExtras(data);
		mService.sendBroadcast(intent);
	}
	/** 呼叫方 取消了本次VOIP通话 */
	private void doCalleeCancelSession(Packet packet) {

		// A null body sends nothing. Otherwise the call id, call sequence, packet sequence and
		// caller id go out together under ACTION_AV_CALLEE_CANCEL_SESSION.
		UASAVCancelReqArgs response = (UASAVCancelReqArgs) packet.getBody();

		if (response != null) {
			Intent intent = new Intent();
			int seq = 0;
			if (response != null) {
				seq = response.getCallSeq();
			}
			intent.putExtra("callId", response.getCallID());
			intent.putExtra("callSeq", seq);
			intent.putExtra("seq", packet.getSeq());
			intent.putExtra("fromUserId", response.getFromUserId());
			intent.setAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_CANCEL_SESSION");
			mService.sendBroadcast(intent);
		}
	}
	
	private void doCalleeKeepAlive(Packet packet) {
		// The broadcast goes out even when the body is null, and it carries only the packet
		// sequence number.
		UASAVKeepaliveReqArgs response = (UASAVKeepaliveReqArgs) packet.getBody();

		Intent intent = new Intent();
		if (response != null) {
			int callId = response.getCallSeq();
		}

		intent.putExtra("seq", packet.getSeq());
		intent.setAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_KEEP_ALIVE");
		mService.sendBroadcast(intent);
		PrinofenLog.debug("ReceiverLogic", "收到会话心跳通知");
	}
	
	/**
	 * 群申请 
	 * @param packet
	 */
	private void doApplyGroup(Packet packet) {
			/**
			 * 接收服务器通知消息，群申请合并消息
			 */
			BNApplyGroupReqArgs response = (BNApplyGroupReqArgs) packet.getBody();
			
			// Rows are written per applicant. For each group in the push the local group name is
			// looked up once. Every user of that group then gets a type -6 system message, a
			// refresh of the system_apply_target recent row and one broadcast.
			ContentValues values = new ContentValues();
			String title = "";
			List<BNPGApplyGroupV5Group> groupList = response.getGroupList();
			for (BNPGApplyGroupV5Group group : groupList) {
				String uri = group.getUri();
				Cursor cursor = null;
				try {
					cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, null, "uri = ? ",
							new String[] { uri }, null);
					// A group with no local row gets an empty title rather than the title of the
					// previous group.
					if ((cursor != null) && cursor.moveToNext()) {
						title = cursor.getString(cursor.getColumnIndex("name"));
					} else {
						title = "";
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// One cursor variable serves all users of the group. It is closed before each new
				// query and once more after the inner loop.
				Cursor cursor2 = null;
				List<BNPGApplyGroupV5GroupUser> userList = group.getUserList();
				for (BNPGApplyGroupV5GroupUser user : userList) {
					values.put("msg_type", -6);
					values.put("msg_sender_uri", user.getUri());// 申请者Uri
					values.put("msg_sender_identifier", uri); // 申请加入的群组uri
					values.put("msg_content", user.getNickname());
					values.put("msg_content_extra1", user.getNote());// 用户申请条目信息:（申请者备注）
					values.put("msg_title", title);
					values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
					values.put("msg_operation_type", 1);
					values.put("msg_operation_result", 3);

					if (cursor2 != null) {
						cursor2.close();
					}
					 cursor2 = mService.getContentResolver().query(
							 PrinofenProviderUris.systemMessageUri, new String[] { "msg_sender_uri" },
							"msg_sender_uri = ? and msg_sender_identifier = ? and msg_operation_result = ?",
							new String[] { user.getUri(), uri, String.valueOf(3) }, null);
					 // An earlier pending application (result 3) from the same user to the same
					 // group is updated in place, so repeated applications keep a single row.
					 if (cursor2 != null && cursor2.getCount() > 0) {
							mService.getContentResolver().update(
									 PrinofenProviderUris.systemMessageUri,
									 values,
									 "msg_sender_uri = ? and msg_sender_identifier = ? and msg_operation_result = ?",
									new String[] { user.getUri(), uri, String.valueOf(3) });
						} else {
							// 插入到数据库
							mService.getContentResolver().insert(PrinofenProviderUris.systemMessageUri, values);
						}

					// values switches here from the system-message row to the recent-conversation
					// row.
					values.clear();
					values.put("message_category", 7);
					values.put("message_type", -6);// 操作类型
					values.put("display_title", title);// 群组昵称
					values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());// 最后活动时间
					values.put("send_sort_key", System.currentTimeMillis());// 用于排序的本地收到消息的时间
					values.put("content", user.getNickname());// 最后一条消息内容
					values.put("target", "system_apply_target");// 对象Uri，点对点时为与人聊天的Uri,群时为群Uri

					// The cursor from the existence check is still open here. For a repeat
					// application it adds "unmind", which keeps the unread count at least 1
					// instead of raising it again.
					if (cursor2 != null && cursor2.getCount() > 0) {
						values.put("message_al", "unmind");
					}
					 storeOrUpdateRecentConversation(values, -1);

					Intent broadcast = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
					// 广播通知最近联系人 界面 UI刷新
					broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(user.getUri()));
					broadcast.putExtra("message_category", 7);
					broadcast.putExtra("message_type", -6);
					broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
					mService.sendBroadcast(broadcast);
				}
				if (cursor2 != null) {
					cursor2.close();
				}
			}
	}
	
	/**
	 * 群邀请 
	 * @param packet
	 */
	private void doInviteJoinGroup(Packet packet) {
			/**
			 * 接收服务器通知消息，群邀请消息
			 */
			BNPGInviteJoinGroupV5ReqArgs response = (BNPGInviteJoinGroupV5ReqArgs) packet.getBody();
			// Group invitations become a type -5 system message, upserted by inviter URI, group
			// URI and pending result 3.
			ContentValues values = new ContentValues();
			values.put("msg_title", response.getInviteGroupName()); // 邀请加入的群组名称
			values.put("msg_content", response.getInviteInviterNickname()); // 邀请加入的群组的邀请者的昵称
			values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			values.put("msg_operation_result", 3);
			values.put("msg_operation_type", 2);
			values.put("msg_sender_identifier", response.getInviteGroupUri());// 群组Uri
			// The numeric group id is cut from the group URI; see cutOutGroupIdFromUri for the
			// index rule.
			values.put("msg_content_extra2", cutOutGroupIdFromUri(response.getInviteGroupUri()));
			values.put("msg_sender_uri", response.getInviteInviterUri()); // 邀请加入的群组的邀请者sip
																								// uri
			values.put("msg_type", -5);

			// This cursor stays open until the end of the method because its count also decides
			// the "unmind" flag further down.
			Cursor cursor = mService.getContentResolver().query(
					PrinofenProviderUris.systemMessageUri, new String[] { "msg_sender_uri" },
					"msg_sender_uri = ? and msg_sender_identifier = ? and msg_operation_result = ?",
					new String[] { response.getInviteInviterUri(), response.getInviteGroupUri(), String.valueOf(3) }, null);
			if (cursor != null && cursor.getCount() > 0) {
				mService.getContentResolver().update(
						 PrinofenProviderUris.systemMessageUri,
						values,
						"msg_sender_uri = ? and msg_sender_identifier = ? and msg_operation_result = ?",
						new String[] { response.getInviteInviterUri(), response.getInviteGroupUri(), String.valueOf(3) });
			} else {
				mService.getContentResolver().insert(PrinofenProviderUris.systemMessageUri, values);
			}
			values.clear();
			values.put("message_category", 7);
			// Here display_title holds the inviter's nickname and content holds the group name,
			// the reverse of the system-message row.
			values.put("display_title", response.getInviteInviterNickname()); // 邀请加入的群组的邀请者的昵称
			values.put("message_type", -5);
			values.put("content", response.getInviteGroupName());
			values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			values.put("send_sort_key", System.currentTimeMillis());

			if (cursor != null && cursor.getCount() > 0) {
				values.put("message_al", "unmind");
			}
			values.put("target", "system_apply_target");// 对象Uri
			// 更新或存储最近会话表的信息
			storeOrUpdateRecentConversation(values, -1);

			Intent broadcast = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
			// 广播通知最近联系人 界面 UI刷新

			broadcast.putExtra("message_category", 7);
			broadcast.putExtra("message_type", -5);
			broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
			// The user id extra is the string "-1" because the entry belongs to
			// system_apply_target, not to one contact.
			broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(-1));
			mService.sendBroadcast(broadcast);
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
	}

	@Deprecated
	private void doPublicPlatformMsg(Packet packet) {
		// Delegates to storePublicPlatforConversation, which filters closed senders and picks the
		// storage path from markers in the content.
		storePublicPlatforConversation((BNPublicPlatformMsgV5ReqArgs) packet.getBody());
	}
	
	private void doPublicPlatformListChanged(Packet packet){
		NtfOpListInfoChanged requestArgs =(NtfOpListInfoChanged)packet.getBody();
		
		Intent it = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_PUBPLATFORM");
		// The pushed list version and a broadcast type of 0 reach the public-platform logic
		// through a direct onStartCommand call.
		it.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_VERSION", requestArgs.getOpListInfoVersion());
		it.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_BROADCAST_TYPE", 0);
		PrinofenLog.info("jf", "ReceiverLogic--公众好友列表信息变更通知--推送版本号="+requestArgs.getOpListInfoVersion());
		mService.onStartCommand(it, 0, 0);
	}

	/** Map(convid,data) */


	private void doPublicMobilePhone(Packet packet) {
		// Each request event adds or refreshes one type -2 system message for the requesting user
		// id.
		final BNPermissionRequestV5ReqArgs args = (BNPermissionRequestV5ReqArgs) packet.getArgs();
		final List<RequestEvent> events = args.getEvents();
		for (RequestEvent requestEvent : events) {

			String nickname = null;
			Cursor cursor = null; 
			int userId = requestEvent.getUserId();
			try {
				cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri,
																									new String[] {"sid",
																																"local_name",
																																"nick_name",
																																"mobile_no",
																																"uri" }, "user_id = ? ",
																																							new String[] { String.valueOf(userId) },
																																							null);
				// The name falls back in order: local_name, then nick_name, then mobile_no if it
				// matches ^[1][3-8]\d{9}$, then sid. For example, blank local and nick names with
				// mobile "13812345678" give the mobile; "12812345678" fails the second-digit range
				// and gives sid.
				if (cursor != null && cursor.moveToFirst()) {
					String staffId = cursor.getString(0);
					nickname = cursor.getString(1);
					String name = cursor.getString(2);
					String phone = cursor.getString(3);
					if (TextUtils.isEmpty(nickname)
							 || TextUtils.isEmpty(nickname.trim())) {
						if (TextUtils.isEmpty(name)
								 	|| TextUtils.isEmpty(name.trim())) {
							if (TextUtils.isEmpty(phone)
									|| TextUtils.isEmpty(phone.trim()) || !RegexUtil.matches("^[1][3-8]\\d{9}$", phone)) {
								nickname = staffId;
							} else {
								nickname = phone;
							}
						} else {
							nickname = name;
						}						
					}						
				} 
			}finally {
				if ( cursor != null) {
					cursor.close();
				}
			}
			// msg_sender_uri is set to null explicitly. The user id goes into
			// msg_sender_identifier, which is also the upsert key below.
			ContentValues values = new ContentValues();
			values.put("msg_type", -2);
			values.put("msg_sender_uri", (String) null);
			values.put("msg_sender_identifier", userId);
			values.put("msg_title", nickname);
			values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			values.put("msg_operation_type", 1);
			values.put("msg_operation_result", 3);
			// The cursor variable is reused for the existence check and closed at the end of the
			// iteration.
			cursor = mService.getContentResolver().query(PrinofenProviderUris.systemMessageUri,
																																				new String[] { "msg_sender_uri" },
																																				"msg_sender_identifier = ? and msg_operation_result = ?",
																																				new String[] { String.valueOf(userId),String.valueOf(3) } , null);
			// A pending request (result 3) from the same user is overwritten instead of gaining a
			// second row.
			if (cursor != null && cursor.getCount() > 0) {
				mService.getContentResolver().update(PrinofenProviderUris.systemMessageUri,
																												values,
																												"msg_sender_identifier = ? and msg_operation_result = ?",
																												new String[] { String.valueOf(userId),String.valueOf(3) });
			}else {
				mService.getContentResolver().insert(PrinofenProviderUris.systemMessageUri, values);
			}
			
			values.clear();
			values.put("message_category", 7);
			values.put("message_type", -2);
			values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			values.put("send_sort_key", System.currentTimeMillis());
			values.put("content", nickname);
			values.put("target", "system_apply_target");
			storeOrUpdateRecentConversation(values, -1);

			Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
			intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(userId));
			intent.putExtra("message_category", 7);
			intent.putExtra("message_type", -2);

			intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
			mService.sendBroadcast(intent);
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	private void doPublicMobilePhoneResponse(Packet packet) {
		final BNPermissionResponseV5ReqArgs args = (BNPermissionResponseV5ReqArgs) packet.getArgs();
		final List<ResponseEvent> events = args.getEvents();
		for (ResponseEvent responseEvent : events) {
			// Only responses for the "identity" permission are stored; every other permission is
			// skipped.
			if (responseEvent.getPermission().equals("identity")) {
				String nickname = null;
				Cursor cursor = null;
				String phone;
				String staffId ;
				String name  ;
				int userId = responseEvent.getUserId();
				try { 
					cursor = mService.getContentResolver().query(
																PrinofenProviderUris.contactUri,null,
																 "user_id = ? ",
																									new String[] { String.valueOf(userId) },
																									null);
					// Same name fallback as doPublicMobilePhone: local_name, nick_name, a mobile
					// number matching ^[1][3-8]\d{9}$, then sid.
					if (cursor != null && cursor.moveToFirst()) {
						staffId = cursor.getString(cursor.getColumnIndex("sid"));
						nickname = cursor.getString(cursor.getColumnIndex("local_name"));
						name = cursor.getString(cursor.getColumnIndex("nick_name"));
						phone = cursor.getString(cursor.getColumnIndex("mobile_no"));

						if (TextUtils.isEmpty(nickname)
								|| nickname.trim().length() <= 0) {
							if (TextUtils.isEmpty(name)
									|| name.trim().length() <= 0) {
								if (TextUtils.isEmpty(phone)||phone.trim().length() <= 0 ||!RegexUtil.matches("^[1][3-8]\\d{9}$", phone)) {
									nickname = staffId;
								}else {
									nickname = phone;
								}						
							}else {
								nickname = name;
							} 
						}
					}
				} finally {
					if ( cursor != null) {
						cursor.close();
					}
				}
				ContentValues values = new ContentValues();
				values.put("msg_type", -3);
				values.put("msg_sender_identifier", userId);
				values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
				values.put("msg_operation_result", 3);
				values.put("msg_title", nickname);
				// Unlike the request path, this always inserts, so each identity response adds its
				// own type -3 row.
				mService.getContentResolver().insert(PrinofenProviderUris.systemMessageUri,values);
				values.clear();
				values.put("message_category", 7);
				values.put("message_type", -3);
				values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
				values.put("send_sort_key", System.currentTimeMillis());
				values.put("target", "system_apply_target");
				values.put("content", nickname);
				storeOrUpdateRecentConversation(values, -1);

				Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(userId));
				intent.putExtra("message_category", 7);
				intent.putExtra("message_type", -3);
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
				mService.sendBroadcast(intent);
			}
		}		
	}
	
	private void doUpdateEndpoint(Packet packet) {
		BNUpdateEndpointReqArgs args = (BNUpdateEndpointReqArgs) packet.getArgs();
		final List<BNChangedEndpoint> changedList = args.getChangedEndpointList();
		final List<BNEndpoint> endpointList = args.getEndpointList();
		// 被踢登录
		if (endpointList != null) {
			for (BNEndpoint endpoint : endpointList) {
				// Each kickable endpoint that is not an Android device produces its own broadcast
				// with its device type and id, so one push can send several.
				if (endpoint.getKickable().equals("true") && !endpoint.getDeviceType().equals("Android")) {
					//kick
					Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_BEFORE_LOGIN");
					intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_MUTIL_LOGIN_DEVICE_BEFORE", endpoint.getDeviceType());
					intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_STATUS_CODE", endpoint.getDeviceId());
					mService.sendBroadcast(intent);
				}
			}
		}

		// Entries for this endpoint itself (isSelf other than "false") and actions other than
		// register or unregister are ignored.
		if (changedList != null) {
			for (BNChangedEndpoint endpoint : changedList) {
				// 多端登录
				if ("false".equals(endpoint.getIsSelf()) && "register".equals(endpoint.getAction())) {
					Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_LOGIN");
					intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MUTIL_LOGIN_DEVICE", endpoint.getDeviceType());
					intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_ID", endpoint.getDeviceId());
					mService.sendBroadcast(intent);
				}
				// 多端退出登录
				else if ("false".equals(endpoint.getIsSelf()) && "unregister".equals(endpoint.getAction())) {
					Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_EXIT");
					intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MUTIL_LOGIN_DEVICE", endpoint.getDeviceType());
					intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_ID", endpoint.getDeviceId());
					mService.sendBroadcast(intent);
				}
			}
		}
	}

	private void doUpdatePcActive(final Packet packet) {
		final BNPCActiveChangeArgs args = (BNPCActiveChangeArgs) packet.getArgs();
		// Values other than "1" and "0", and an empty value, leave the stored PCACTIVE setting
		// unchanged.
		if (!TextUtils.isEmpty(args.getPcActive())) {
			final String pcactive = args.getPcActive();
			if (pcactive.equals("1") || pcactive.equals("0")) {
				StoreConfig.UserConfig.putString("PCACTIVE", pcactive);
			}
		}
	}

	private void doContactOnlineStatusNotify(Packet packet) {
		final ContactOnlineStatusNotifyV5ReqArgs args = (ContactOnlineStatusNotifyV5ReqArgs) packet.getArgs();
		// The presence list is cast to ArrayList, so the getter must return one.
		final ArrayList<PresenceInfo> list = (ArrayList<PresenceInfo>)args.getPresenceinfos();
		if (list != null) { 
			int temp = list.size();
			for (int i = 0; i < temp; i++) {
				final PresenceInfo presenceinfo = list.get(i);
				// Only entries with a non-null SMS status touch the contact table; the rest still
				// reach receivers through the broadcast below.
				if (presenceinfo.getSmsOnlineStatus() != null) {
					int userid = presenceinfo.getUserId();
					ContentValues values = new ContentValues();
					values.put("sms_online_status", presenceinfo.getSmsOnlineStatus());
					mService.getContentResolver().update(PrinofenProviderUris.contactUri, values,"user_id=?",new String[] {String.valueOf(userid)});
				}
			}
			Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.EXTRA_CONTACT_ONLINE_STATUS");
			// The whole args object is the extra, so receivers get every presence entry, including
			// those not stored above.
			intent.putExtra("contactonline", args);
			mService.sendBroadcast(intent);
		}
	}

	private void doRegistration(final Packet packet) {
		final BNRegistrationReqArgs args = (BNRegistrationReqArgs) packet.getArgs();
		final Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_REGISTRATION");
		// A kicked event sets login status 4 and clears USER_CAN_LOGIN_FOR_CACHE; every other
		// event sets status 1. The status changes before the broadcast, so receivers already read
		// the new one.
		if (BNRegistrationReqArgs.isKicked(args.getEventType())) {
			AccountLogic.changeLoginStatus(4);
			//关闭缓存页面跳转
			StoreConfig.UserConfig.putBoolean("USER_CAN_LOGIN_FOR_CACHE", false);
		} else {
			AccountLogic.changeLoginStatus(1);
		}
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_REGISTRATION_EVENT_TYPE", args.getEventType());
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_REGISTRATION_CLIENT_TYPE", args.getClientType());
		mService.sendBroadcast(intent);
	}

	@Deprecated
	private void doCreateMMConversation(Packet packet) {
		// Opens an empty chunk list for the conversation id. It also records the al value in app
		// config under that id, or "" when absent; saveAudio reads that entry and resets it.
		BNMMCreateConvReqArgs args = (BNMMCreateConvReqArgs) packet.getArgs();
		String convid = args.getConvId();
		if (convid != null) {
			mAudioBufferMap.put(convid, new ArrayList<BNMMSendDataReqArgs>());
			// convid 与 al的关系
			if (!TextUtils.isEmpty(args.getAl())) {
				StoreConfig.AppConfig.putString(convid, args.getAl());
			} else {
				StoreConfig.AppConfig.putString(convid, "");
			}
		}
	}

	@Deprecated
	private void doSaveMMConversationToAudio(Packet packet) {
		BNMMSendDataReqArgs args = (BNMMSendDataReqArgs) packet.getArgs();
		String convid = args.getConvId();
		if (convid != null) {
			ArrayList<BNMMSendDataReqArgs> list = mAudioBufferMap.get(convid);
			if (list != null) {
				// Chunk data arrives Base64 encoded and is decoded in place before buffering.
				args.setData(Base64.decode(args.getData(), Base64.DEFAULT));
				list.add(args);
				// The list is sorted after every chunk, which needs BNMMSendDataReqArgs to be
				// Comparable, so chunks can arrive out of order.
				Collections.sort(list);
				ArrayList<BNMMSendDataReqArgs> list2 = mAudioBufferMap.get(convid + "_FINISH");
				// A save happens only once the finish marker exists. Chunks for a conversation id
				// with no list from doCreateMMConversation are dropped.
				if ((list2 != null) && (list.size() > 0) && (list2.size() > 0)) {
					int time_long = list2.get(0).getPackageNumber();
					saveAudio(convid ,time_long);
				}
			}
		}

	}

	/**
	 *  save recv's audio 
	 * @param convid
	 * @param time_long
	 * 
	 */
	private void saveAudio(String convid, int time_long) {
		// Returns without effect for an empty id or when no chunks are buffered, leaving any
		// finish marker in place.
		if (TextUtils.isEmpty(convid)) {
			return;
		}
		// get audio
		ArrayList<BNMMSendDataReqArgs> list = mAudioBufferMap.get(convid);
		if (list == null || list.size() == 0) {
			return;
		}
		// The peer id is the second dot-separated part of the conversation id and must be numeric:
		// "x.123.y" gives "123", while "x.abc" stops here.
		String[] target = convid.toString().split("\\.");
		if ((target == null) || (target.length < 2) || !RegexUtil.isNumeric(target[1])) {
			return;
		}
		// Both map entries are removed before writing, so a later call for the same id finds no
		// chunks and returns early.
		mAudioBufferMap.remove(convid);
		mAudioBufferMap.remove(convid + "_FINISH");
		String uri = target[1];
		// The file name is the current time in milliseconds with an .amr extension, inside the
		// public audio directory.
		String savePath = StoreConfig.getPublicDir(StoreConfig.messageAudioDirPath) +File.separator + System.currentTimeMillis()
				+ ".amr";
		FileOutputStream outputStream = null;
		try {
			FileUtil.createParentDirs(new File(savePath));// 创建文件夹
			outputStream = new FileOutputStream(new File(savePath));
			// AMR file header "#!AMR\n"
			final byte[] amr = new byte[] { 35, 33, 65, 77, 82, 10 };
			outputStream.write(amr);
			// Chunks are written after the header in their sorted order.
			for (int i = 0; i < list.size(); i++) {
				outputStream.write(list.get(i).getData());
			}
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// finish
		MMFinishDownloadReqArgs finish = new MMFinishDownloadReqArgs();
		// The finish request and the rows below follow even when writing the file threw, because
		// that exception is only printed.
		finish.setConvId(convid);
		SocketRequest sendreq = new SocketRequest<>(finish, null);
		mService.sendRequest(sendreq);

		// insert db Message table
		final ContentValues values = new ContentValues();
		values.put("target", uri);
		values.put("content", savePath);
		values.put("read_status", 0);
		values.put("receive_type", 1);
		values.put("create_date", TimeUtils.getDateString((String) null));
		values.put("send_sort_key", System.currentTimeMillis());
		values.put("message_type", 11);

		Cursor conversationCursor = null;
		// require becomes one more than the largest stored require for this peer, or 1 when none
		// exists; a last value of 41 gives 42.
		long require = 0;
		try {
			StringBuilder sortOrder = new StringBuilder().append("require");
			conversationCursor = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri,null,"target = ? ",new String[] { uri }, sortOrder.toString());
			if (conversationCursor != null && conversationCursor.moveToLast()) {
				long temp = conversationCursor.getLong(conversationCursor.getColumnIndex("require"));
				require = temp ;
			}
		}finally {
			if (conversationCursor != null) {
				conversationCursor.close();
			}
		}
		values.put("require", require+1);

		// A non-empty al marks the message with send_flag 0 and is carried to the recent row. The
		// config entry is reset to "" after use.
		String al = StoreConfig.AppConfig.getString(convid, ""); 
		if (!TextUtils.isEmpty(al)) {
			values.put("send_flag", 0);
		} else {
			values.put("send_flag", 1);
		}
		StoreConfig.AppConfig.putString(convid, "");
		values.put("send_status", 1);
		ContentResolver resolver = mService.getContentResolver();
		// The new message row id links the type-3 rich-text row that holds the file path,
		// conversation id and length.
		long id = ContentUris.parseId(resolver.insert(PrinofenProviderUris.messageUri, values));
		final ContentValues cv = new ContentValues();
		cv.put("conversation_id", id);
		cv.put("rich_message_type", 3);
		cv.put("save_path", savePath);
		cv.put("convid", convid);
		cv.put("time_long", time_long);
		resolver.insert(PrinofenProviderUris.richTextMessageUri, cv);
		
		ContentValues cValues = new ContentValues();
		cValues.put("message_category", 1);
		cValues.put("message_type", 3);
		cValues.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss",System.currentTimeMillis()).toString());
		cValues.put("send_sort_key", System.currentTimeMillis());
		cValues.put("target", uri);
		if (!TextUtils.isEmpty(al)) {
			cValues.put("message_al", al);
		}	
		// The peer id is passed as a number so a new recent row can take its title from the
		// contact table.
		storeOrUpdateRecentConversation(cValues, Integer.valueOf(uri));

		// Send broadcast
		Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
		intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", uri);
		intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 1);
		// No broadcast for al "sms" or "cc"; any other al, or none, notifies the UI.
		if (!TextUtils.isEmpty(al)) {
			if (!(al.equals("sms") || al.equals("cc"))) {
				mService.sendBroadcast(intent);
			}
		} else {
			mService.sendBroadcast(intent);
		}
	}

	@Deprecated
	private void doFinishMMConversationAudio(Packet packet) {
		// Ends a single-user voice transfer. It stores a marker under the id plus "_FINISH" whose
		// package number is the total length, then tries the save. If chunks are still missing,
		// saveAudio returns early, and the next chunk in doSaveMMConversationToAudio completes the
		// save because the marker is now present.
		BNMMSendFinishReqArgs finishArgs = (BNMMSendFinishReqArgs) packet.getArgs();
		String convid = finishArgs.getConvId();
		ActionLog.write(convid + ":单人语音会话接收完成");
		ArrayList<BNMMSendDataReqArgs> list = new ArrayList<BNMMSendDataReqArgs>(1);
		BNMMSendDataReqArgs bnmmsenddatareqargs = new BNMMSendDataReqArgs();
		bnmmsenddatareqargs.setPackageNumber(finishArgs.getLength());
		list.add(bnmmsenddatareqargs);
		mAudioBufferMap.put(convid + "_FINISH", list);
		saveAudio(convid ,finishArgs.getLength());
	}
	


    private void doAddbuddyAppliaction(Packet packet) {
        boolean isExited = false;
        BNAddBuddyApplicationV5ReqArgs addBuddyApplication = (BNAddBuddyApplicationV5ReqArgs) packet.getBody();

        //判断时间戳是否存在
        Cursor cursor = null;
        // A push whose sender user id and begin_time match a stored row is a repeat and is dropped
        // before anything is written.
        try {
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
        // A pending application (operation type 1) from this user is updated in place rather than
        // duplicated.
        try {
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
            // When both the phrase and the description are empty, the description becomes the name
            // taken from the sender URI.
            addBuddyApplication.setDesc(NetworkUtil.getNameFromUri(addBuddyApplication.getUri()));
        }
        // Without a phrase, the description serves as both content and title. With a phrase, the
        // phrase is the content and the description the title, or the phrase also becomes the
        // title when the description is empty. Example: phrase "hi" with description "" gives "hi"
        // for both.
        if (TextUtils.isEmpty(content)) {
            values.put("msg_content", addBuddyApplication.getDesc());
            values.put("msg_title", addBuddyApplication.getDesc());
        } else {
            values.put("msg_content", content);// 有留言时即为content
            values.put("msg_title", addBuddyApplication.getDesc());
            if (TextUtils.isEmpty(addBuddyApplication.getDesc()))
                values.put("msg_title", content);
        }
        values.put("begin_time", addBuddyApplication.getTime());
        values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        values.put("msg_operation_result", 3);
        values.put("add_buddy_type", addBuddyApplication.getType());
        // msg_sender_identifier and msg_operation_type are set only on insert; on update they
        // already match the selection.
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
        // The preview prefers the description and falls back to the phrase.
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
        // Applies a member leaving a discussion group as one batch. The batch deletes the member's
        // relationship row, updates the group's member count and major version, and inserts a
        // history message.
        BNDGExitGroupReqArgs dgExitGroup = (BNDGExitGroupReqArgs) packet.getBody();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        /* 群信息 */
        String groupUri = dgExitGroup.getGroupUri();
        // The count is read before the batch runs, so it still includes the leaving member: 5 is
        // written back as 4.
        int count = DGroupLogic.getGroupMemberCount(groupUri, mService);
        StringBuilder whereClauseSB = new StringBuilder();
        /* 把群关系表中该成员记录删除 */
        whereClauseSB.append("group_uri").append("=? AND ").append("user_id").append("=?");
        String whereClause = whereClauseSB.toString();
        String[] whereArgs = { groupUri, dgExitGroup.getGroupExitMemberId() };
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
        // member_action 2 marks a leave; doJoinDg uses 1 and doUpdateDgProperty uses 3.
        memberValues.put("member_action", 2);
        /** 优先使用联系人的本地名称 */
        String tmpContent = null;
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
        // The stored local name of the leaving member wins over the nickname in the push.
        memberValues.put("content", TextUtils.isEmpty(tmpContent) ? dgExitGroup.getGroupExitMemberNickname() : tmpContent);
        StringBuilder selection = new StringBuilder();
        selection.append("require");
        String sortOrder = selection.toString();
        Cursor cursor = null;
        try {
            cursor = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null, "target = ? ", new String[]{dgExitGroup.getGroupUri()}, sortOrder);
            // require is one more than the largest stored value for the group; with no messages
            // the key is left out.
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
            // Failures of the batch are only printed, and no broadcast follows in either case.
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
        // Only broadcasts the dissolution; no local row is deleted here.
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
            // Name order: stored group_name, then stored group_uri when the name is empty, then
            // the pushed name when no row exists or both stored values are empty.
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
        // Adds the invited discussion group locally with both versions set to 0, then renames any
        // recent row that targets the group.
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
        // The list-change broadcast goes out right after this insert and again after the rename
        // batch.
        mService.getContentResolver().insert(PrinofenProviderUris.dgroupUri, cv);
        Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_DISCUSS_LIST_CHANGE");
        mService.sendBroadcast(intent);
                
        /** 更改群名 **/
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentValues RecentConversationDataValues = new ContentValues();
        RecentConversationDataValues.put("display_title", httpDGInviteJoinGroup.getInviteGroupName());
        // Only recent rows whose target equals the group URI are renamed.
        operations.add(ContentProviderOperation.newUpdate(PrinofenProviderUris.recentConversationUri).withSelection("target=?", new String[] { httpDGInviteJoinGroup.getInviteGroupUri() })
                .withValues(RecentConversationDataValues).build());
        try {
            mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        Intent changeIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_DISCUSS_LIST_CHANGE");
        mService.sendBroadcast(changeIntent);
    }

    /**
     * 群加群通知(增加一条消息给本地即可)
     * 
     * @param packet
     */
    private void doJoinDg(Packet packet) {
        // Adds one type 3 history message with member_action 1 to the group. No count update or
        // broadcast happens here.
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
            // require follows the same rule as doExitDg: the largest stored value plus one, or
            // absent for an empty history.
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
        // For each group in the push, three operations are queued: store the new version, insert a
        // rename history message with the new name, and set the recent row's title. One batch then
        // applies them all.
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
            // Sender fields are empty strings here, whereas the leave and join messages use
            // "system" and -100.
            memberValues.put("sender_user_id", "");// 发送人id
            memberValues.put("target", group.getGroupUri());
            memberValues.put("member_action", 3);// 更改群名称
            StringBuilder selection = new StringBuilder();
            selection.append("require");
            String sortOrder = selection.toString();
            Cursor cursor = null;
            
            try {
                // require is read from the stored messages before the batch runs.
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
        // A null packet, a null body or an empty message id stops this offline-message path.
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
        // A message already stored under this msg_id is neither stored again nor acknowledged.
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
            // supported is "read" only when the sender id equals the stored user name read as a
            // number, that is, a message from this account. An empty or "null" name gives
            // "unread", and a non-numeric name makes parseInt throw.
            String user_name = StoreConfig.UserConfig.getUserName();
            if (user_name == null || "".equals(user_name) || "null".equals(user_name)) {
                result.setSupported("unread");
            } else {
                if (receiveOffline.getUserId() == Integer.parseInt(user_name)) {
                    result.setSupported("read");
                } else {
                    result.setSupported("unread"); // 是否已读
                }
            }
            // The response to this acknowledgement is only logged.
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
        // Merges one entry into the recent-conversation table, keyed by target. An existing row
        // gets an empty display title filled and its unread count adjusted by message_al; a
        // missing row is inserted. msgcategory goes to getDisplayUserName, which looks up only
        // positive values, and on insert a positive value also replaces target.
        Cursor cursor = null;
        ContentResolver cr = mService.getContentResolver();
        StringBuilder whereClauseSB = null;
        String whereClause = null;
        String[] projection = new String[] { "unread_count", "display_title" };
        String whereArgs[] = null;

        String msgAl = null;
        // message_al only steers the unread count; it is removed here so it is never written.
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
            // A null cursor skips both branches, so nothing is written.
            if (cursor != null && cursor.moveToNext()) {
                // 取出当前未读消息数
                unReadCount = cursor.getInt(0);
                // An empty stored title is filled from the contact table. getDisplayUserName
                // returns null for values of 0 or less, which leaves cv unchanged.
                if (TextUtils.isEmpty(cursor.getString(1))) {
                    // 添加display_name
                    String displayTitle = getDisplayUserName(msgcategory);
                    if (!TextUtils.isEmpty(displayTitle))
                        cv.put("display_title", displayTitle);
                }
                // 如果是空间消息，那么去掉存储在最近会话数据库的那条数据
                if ("space_target".equals(uriParamId)) {
                    // For the space target the existing row is deleted instead of having its
                    // unread count raised.
                    cr.delete(PrinofenProviderUris.recentConversationUri, "target=?", whereArgs);
                } else {
                    // Unread rules, starting from a stored count of 2: no al gives 3; "cc" or "al"
                    // keeps 2; "unmind" keeps 2 but turns a 0 into 1; any other al, such as "sms",
                    // gives 3.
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
                // cv is written in full, so its other keys overwrite the stored columns.
                cr.update(PrinofenProviderUris.recentConversationUri, cv, whereClause, whereArgs);
            } else if (cursor != null && cursor.getCount() == 0) {
                // 插入RecentConversation数据库
                if (msgcategory > 0) {
                    // 添加display_name
                    String displayTitle = getDisplayUserName(msgcategory);
                    // On insert, a positive value supplies the title from the contact table,
                    // overwriting any title already in cv when the lookup finds one, and becomes
                    // the target as a number.
                    if (!TextUtils.isEmpty(displayTitle))
                        cv.put("display_title", displayTitle);
                    cv.put("target", msgcategory);
                }
                // A new row with al "cc" or "al" starts at 0 unread; otherwise no unread_count is
                // put.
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
        // Title order for a positive user id: local_name, nick_name, mobile_no, sid. An id of 0 or
        // below returns null without a query.
        String title = null;
        if (uriParamId > 0) {
            Cursor cursor = null;
            try {
                cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "local_name", "nick_name", "mobile_no", "sid" },
                        "user_id=?", new String[] { String.valueOf(uriParamId) }, null);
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



    /**
     * 格式化服务器返回的日期格式，转换为时间戳
     *
     * @param date 日期
     * @return 时间戳
     */
    private String formatServerDate(String date) {
        // Parses the server date with an English-locale pattern of weekday, day, month name, year,
        // time and zone, and returns epoch milliseconds as a string. A null or unparseable date
        // falls back to the current time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        long time = -1;
        try {
            time = simpleDateFormat.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (time == -1 ? System.currentTimeMillis() : time) + "";
    }

    /**
     * 插入 单人会话 一条消息
     *
     * @param receiveOfflineV5ReqArgs 消息参数
     */
    private void storeOrUpdateConversation(
            BNReceiveOfflineV5ReqArgs receiveOfflineV5ReqArgs) {

        // Stores one offline message. Media gets one row; text and pictures get one row per split
        // piece. Media and picture pieces also get extras rows. Then the recent row and a
        // broadcast follow, unless the message is history.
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
            // send_sort_key uses the server send time, so messages sort by when they were sent,
            // not by when they arrived.
            contentValues.put("send_sort_key", formatServerDate(receiveOfflineV5ReqArgs.getSentdate()));
            contentValues.put("receive_user_url", receiveOfflineV5ReqArgs.getSenderUri());
            recentCV.put("message_state", 1);
            long require = receiveOfflineV5ReqArgs.getRequire();
            String supported = receiveOfflineV5ReqArgs.getSupported();
            contentValues.put("require", require);

            // al "sms" or "cc" is kept on the row and forces send_flag 0; any other al reaches
            // only the recent row.
            String al = receiveOfflineV5ReqArgs.getAl();
            if (!TextUtils.isEmpty(al)) {
                if (al.equals("sms") || al.equals("cc")) {
                    contentValues.put("message_al", al);
                    contentValues.put("send_flag", 0);
                }
            }
            ContentValues extraCV = new ContentValues();
            // History messages carry SHOULD_NOTIFY_UI false in their extras.
            if ("historymsg".equals(supported)) {
                extraCV.put("SHOULD_NOTIFY_UI", false);
            }
            //是否是多媒体消息
            if (ObjectMsg.isMediaMsg(context)) {
                // Media messages get message_type 5 and an extras row holding the parsed type and
                // URL. Their content is encoded with TimeUtils.encodeContent except for type 9.
                contentValues.put("message_type", 5);
                ObjectMsg msg = ObjectMsg.unbuild(context);
                extraCV.put("rich_message_type", msg.type);
                extraCV.put("url", msg.url);

                if (msg.type != 9) {
                    context = TimeUtils.encodeContent(context);
                }
                contentValues.put("content", context);
                operations
                        .add(ContentProviderOperation.newInsert(
                                PrinofenProviderUris.MESSAGE_URI).withValues(
                                contentValues).build());
                recentCV.put("message_type", 4);

                // The extras row is written only when the message insert returns a URI, and it is
                // linked by the new row id.
                Uri insertUri = resolver.insert(
                        PrinofenProviderUris.MESSAGE_URI, contentValues);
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
                // History media is stored but does not touch the recent list or show the popup.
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
                // Text and pictures are split into pieces; each piece gets a copy of the base row
                // and its own insert.
                ArrayList<MsgSpliter.SpliteMsg> spliteMessage = MsgSpliter.spliteMessage(context, mService);
                if (spliteMessage != null && spliteMessage.size() > 0) {
                    for (MsgSpliter.SpliteMsg tempMsg : spliteMessage) {
                        ContentValues contentClone = new ContentValues(
                                contentValues);
                        // A picture piece stores its file path under the public image directory as
                        // content, with message_type 2.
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
                        // Both branches insert the same row; only SHOULD_NOTIFY_UI differs, true
                        // for live messages and false for history.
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
                        // extraCV is shared by every picture piece, so each one overwrites the
                        // conversation id and file path left by the previous piece before
                        // inserting.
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

                    // The recent row describes only the last piece: a picture gives type 2 and
                    // text gives type 1.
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

                        // al is passed on so storeOrUpdateRecentConversation applies its unread
                        // rule; a null al counts as a normal message.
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
                        // History messages skip the recent row.
                        if (!"historymsg".equals(supported)) {
                            storeOrUpdateRecentConversation(recentCV, fromUserId);
                        }
                        if (!"historymsg".equals(supported)) {
                            // The broadcast is skipped for history messages and for al "sms" or
                            // "cc".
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
        // Builds the selection from the category: 0 gives target=<id>, 1 gives target like
        // '%PG<id>@%', and 2 does the same with DG. For example, target "42" with category 1
        // selects targets containing "PG42@".
        long ms = 0;
        String targetWhere = "target" + "";
        // 个人会话
        if (category == 0) {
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

            // Rows are sorted by require, so the last row holds the largest value; an empty result
            // gives 0.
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

    private void storePublicPlatforConversation(final BNPublicPlatformMsgV5ReqArgs publicPlatformMsg) {
        // Senders listed in public_system_message_receive_close are skipped. The value is a run of
        // "<id>|" entries, so "100|200|" drops messages from 200.
        String configKey = "public_system_message_receive_close";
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
                // Image-text messages are stored only if they carry an appurl. The URL is fetched,
                // and ImageTextOnHttpResponse writes the rows later.
                boolean isLinkMessage = context.indexOf("appurl") >= 0;

                if (isLinkMessage) {
                    String url = AppUrlXmlParser.parseAppUrl(context);
                    if (url != null) {
                        retrieveComposeInfo(publicPlatformMsg, url);
                    }
                }
            } else if (context.indexOf("audio-content") >= 0) {
                // Audio messages go through a download; its failure or expiry stores a placeholder
                // row.
                retrievePfAudoFile(publicPlatformMsg);
            } else {
                // Other messages store the parsed info text; null, empty or blank text stores
                // nothing.
                String temp = InfoContextXmlParser.parseInfoContext(context);
                if (null != temp && temp.length() > 0 && temp.trim().length() > 0) {
                    ContentValues contentValues = new ContentValues();

                    int fromUserId = publicPlatformMsg.getFromUserId();
                    contentValues.put("message_category",
                            4);
                    contentValues.put("target", fromUserId);
                    contentValues.put("msg_id", fromUserId);
                    String al = publicPlatformMsg.getAl();
                    // al "cc" stores send_flag "0" with read_status 1; any other value stores
                    // send_flag 1, unread.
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

                    // For al "cc" or "al" the content comes from storePfEmotion and no
                    // content_type is set; otherwise the parsed text and the message's content
                    // type are stored.
                    if (publicPlatformMsg.getAl() != null && (publicPlatformMsg.getAl().equals("cc")
                            || publicPlatformMsg.getAl().equals("al"))) {
                        storePfEmotion(contentValues, temp);
                    } else {
                        contentValues.put("content", temp);
                        contentValues.put("content_type",
                                publicPlatformMsg.getContextType());
                    }

                    resolver.insert(PrinofenProviderUris.MESSAGE_URI,
                            contentValues);
                    Cursor cursor = null;
                    String nick = null;
                    try {

                        // The sender's nickname comes from the public platform table; a missing
                        // row leaves the title null.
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
                    // The recent row uses category 5 while the message row uses 4.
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
                    // message_al "cc" keeps the unread count unchanged, and the broadcast below is
                    // also skipped for cc.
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

    private void storePfEmotion(ContentValues contentValues, String temp) {
        // Only text pieces count. Each one overwrites content, message_type and message_md5_id, so
        // the last text piece wins; with no text piece, contentValues gets no content.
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
        // Nothing happens when the parsed URL is null.
        FileArgs fileArgs = FileArgsXmlParser.parseFileArgs(publicPlatformMsg.getContext());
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

                @Override
                public void onSucceed(String localhsttp, String fileName) {
                }

                @Override
                public void onFailed() {
                    // Failure and expiry both store a placeholder voice row with no bytes, which
                    // storeAudio marks with receive_status 3.
                    storeAudio(null, null, null, 0, publicPlatformMsg);
                }

                @Override
                public void onExpired() {
                    storeAudio(null, null, null, 0, publicPlatformMsg);
                }
            };
            // The download runs with the current account, a fixed client type and this device's
            // client id.
            mUpDownloader.downloadForPfMultimedia(downloadUrl, fileName, AccountInfo.getCurrent(), "AndroidPad",
                    ClientInfo.getClientId(mService), callback);
        }
    }

    /**
     * 语音短信
     *
     */
    private void storeAudio(String localhsttp, String fileName, byte[] audioByte, long fileLenth, BNPublicPlatformMsgV5ReqArgs publicPlatformMsg) {
        // Writes a voice message row for a public platform sender. Everything after the path is
        // built runs inside one try, so an exception anywhere, such as a null insert URI, skips
        // the remaining rows and the broadcast and is only printed.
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
            // Any file already at the path is deleted first; with null bytes an empty file is left
            // behind.
            FileUtil.deleteFile(new File(savepath));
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
            // The sender nickname comes from the public platform table and is used on both the
            // message and the recent row.
            contentValues.put("sender_nick_name", nick);

            contentValues.put("content",
                    savepath);

            Uri resultUri = resolver.insert(
                    PrinofenProviderUris.MESSAGE_URI,
                    contentValues);

            ContentValues extraValues = new ContentValues();
            extraValues.put("conversation_id",
                    ContentUris.parseId(resultUri));
            extraValues.put(
                    "rich_message_type", 3);
            extraValues.put("save_path", savepath);
            // convid reuses the message row id.
            extraValues.put("convid",
                    ContentUris.parseId(resultUri));
            extraValues.put("time_long", timeLength);
            extraValues.put("url", Local);
            // receive_status is 3 when no bytes were given and 2 otherwise.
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
            // Passing -1 skips the contact lookup; the nickname above already serves as the title.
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
        // The listener keeps the message and URL so the asynchronous response can build the rows.
        // The request is set on it before posting, with three retries.
        ImageTextOnHttpResponse httpResponseListener = new ImageTextOnHttpResponse(
                publicPlatformMsg, uri);
        HttpRequest2 request2 = new HttpRequest2(uri,
                HttpRequest2.METHOD_GET, httpResponseListener);
        httpResponseListener.setRequest(request2);
        request2.setHeader("Content-Type", "text/html; charset=utf-8");
        request2.setRetryTimes(3);
        mService.postHttpRequest(request2);

    }


    
    
    
    
    
    
    
    

    private void doSystemMessageNotify(Packet receivePacket) {
        BNSystemMessageReqArgs systemMsg = (BNSystemMessageReqArgs) receivePacket.getBody();
        if (systemMsg != null) {
            String msgId = systemMsg.getMsgId();
            // An empty message id is never treated as a duplicate. Other ids are checked against
            // the in-memory cache of the last 200 ids, which also records them.
            boolean duiplicate = TextUtils.isEmpty(msgId) ? false : duiplicateMsg(msgId);
            if (!duiplicate) {
                ContentValues values = new ContentValues();
                ContentResolver contentResolver = mService.getContentResolver();
                PrinofenLog.log("tag", "system.-=" + systemMsg.getMsgUrl());
                // Type "5" only updates the space_target recent row and broadcasts type 6; no
                // system-message row is written.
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
                    // new_count is taken from the content as a parameter; the count stays "N" when
                    // the content is null.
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
                    // Types other than "5", "6" and "7" are stored as system messages with
                    // operation type 3 and refresh the system_target recent row; type "7" is
                    // dropped.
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
        // An empty or missing group list is ignored, and its version is not stored either.
        if (body.getGroups() != null && body.getGroups().size() > 0) {
            String newVersion = body.getVersion();
            String currentVersion = null;
            Cursor versionQueryCursor = null;
            try {
                // The user row is selected by the value of mService.getUserId(-1). A query
                // failure leaves currentVersion null, which forces reprocessing.
                versionQueryCursor = mService.getContentResolver().query(
                        PrinofenProviderUris.userUri, new String[] {
                            "pg_group_version"
                        }, "_id=?", new String[] {
                            "" + mService.getUserId(-1)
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

            // Reconciles when new groups still wait for details, when no version is stored, or
            // when the pushed version differs. An equal version with nothing pending does nothing.
            if (mOperationsAddGroupList != null || TextUtils.isEmpty(currentVersion)
                    || !currentVersion.equals(newVersion)) {
                List<BNPGGroupListReq> groups = body.getGroups();
                final int groupCount = groups.size();
                // The pending map is created on first need.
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
                // Unknown group URIs are not inserted here. Their values wait in
                // mOperationsAddGroupList until batchUpdatePgInfo receives their details.
                for(BNPGGroupListReq group : groups) {
                    String uri = group.getUri();
                    nativUris.add(uri);
                    if(!localUris.contains(uri)) {
                        ContentValues values = new ContentValues();
                        values.put("uri", uri);
                        values.put("identity", group.getIdentity());
                        // identify_sort is 1 for identity 4 and 0 otherwise: "4" gives 1, "3"
                        // gives 0. A non-numeric identity throws NumberFormatException.
                        int identity = Integer.valueOf(group.getIdentity());
                        values.put("identify_sort", identity == 4 ? 1 : 0);
                        mOperationsAddGroupList.put(uri, values);
                    }
                }
                
                // Local groups missing from the push are deleted along with their messages and
                // recent rows; groups present in both get their identity refreshed.
                for(String localUri : localUris) {
                    if(!nativUris.contains(localUri)) {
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
                
                // The new version is stored in the same batch, after the group changes.
                ContentValues userValues = new ContentValues();
                userValues.put("pg_group_version", newVersion);
                operations.add(ContentProviderOperation
                        .newUpdate(PrinofenProviderUris.userUri)
                        .withValues(userValues)
                        .withSelection("_id=?", new String[]{""+mService.getUserId(-1)})
                        .build());
                
                // The version update is always queued, so the batch always runs.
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
    
    
    private void batchUpdatePgInfo() {
        // Called only with updatePgInfoLockObject held, from UpdatePgInfoTask and from
        // doGetPgGroupInfo. Each queued group becomes an insert or update of its group row plus a
        // title update of its recent row, all applied in one batch.
        if(updateGroupInfosCaches != null && updateGroupInfosCaches.size() > 0) {
            String[] resetColumns = new String[] { "name" };
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            for (BNAsynPGGetGroupInfoV5Group group : updateGroupInfosCaches) {
                ContentValues values = null;
                String uri = group.getUri();
                // Values queued by doGetPgGroupList for a new group are taken out and completed
                // here, which carries the identity fields into the insert.
                if(mOperationsAddGroupList != null && mOperationsAddGroupList.size() > 0) {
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
                        // Both branches pass the values and the column list {"name"} to
                        // resetContactValues before building the operation.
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
                // The cache is cleared only when the batch succeeds, so failed details are retried
                // by the next flush.
                updateGroupInfosCaches.clear();
            } catch (Exception e) {
                PrinofenLog.log("ReceiverLogic", "method doGetPgGroupInfo exception:"
                                + e.getMessage());
            }
       }
       // The broadcast is sent on every call, even with an empty cache or a failed batch.
       Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_GET_GROUP_INFO");
       mService.sendBroadcast(intent);
    }

    private void doGetPgGroupInfo(Packet receivePacket) {
        BNAsynPGGetGroupInfoV5ReqArgs body = (BNAsynPGGetGroupInfoV5ReqArgs) receivePacket
                .getBody();
        List<BNAsynPGGetGroupInfoV5Group> groups = body.getGroupsGroupList();
        // Debounces group details. They are added to the cache; at 10 or more the cache is flushed
        // at once, and below that any pending flush is replaced by a new one 500 ms away. Example:
        // 3 arrive and a flush is scheduled; 4 more within 500 ms cancel it and schedule another;
        // 4 more reach 11 and flush immediately on this thread.
        synchronized (updatePgInfoLockObject) {
            updateGroupInfosCaches.addAll(groups);
            if(updateGroupInfosCaches.size() >= 10) {
                boolean result = true;
                // A pending task is cancelled first. TimerTask.cancel returns false when the task
                // can no longer be stopped, and then no new flush is started here.
                if (updatePgInfoTask != null && !updatePgInfoTask.isFinish()) {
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
    
    /**
     * Returns the text from index 6 up to the first '@': "abcdef123@host" gives "123". A URI
     * without '@', or with it before index 6, makes substring throw.
     */
    public String cutOutGroupIdFromUri(String uri) {
        return uri.substring(6, uri.indexOf('@'));
    }

    public String getIdFromUri(String uri) {
        // Returns, as a string, the user_id of the contact whose uri matches, or null when none
        // does.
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
        // Only picture pieces with an inserted row are handled. The row id becomes a type-2
        // rich-text row and is recorded under the piece's file path. The piece itself joins the
        // holder only the first time that path is seen, so several messages sharing one picture
        // add one piece but all their ids.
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
        boolean has = messageInserter.hasConversationId(filePath);
        messageInserter.setConversationId(filePath, conversationId);
        if (!has) {
            messageInserter.addMessageBody(filePath, item);
        }
    }





	private void doPgNewAdd(final Packet response) {
		// Reads the new group's URI and stores nothing.
		BNPGNewAddReqArgs req = (BNPGNewAddReqArgs) response.getBody();
		req.getGroupUri();
	}

	private void doPgNewDelete(final Packet response) {
		BNPGNewDeleteReqArgs req = (BNPGNewDeleteReqArgs) response.getBody();
		String mIGroupUri = req.getGroupUri();
		// Deletes the group row owned by the current user and every member row of the group, then
		// tells group screens to close.
		mService.getContentResolver().delete(PrinofenProviderUris.pgGroupUri, "uri=? and ower_id=?", new String[] { mIGroupUri, "" + mService.getCurrentUserId(-1) });
		mService.getContentResolver().delete(PrinofenProviderUris.groupMemberUri, "group_uri=?", new String[] { mIGroupUri });

		Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_QUIT");
		mService.sendBroadcast(intent);
		Intent intent2 = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ACTIVITYS_FINISH");
		intent2.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_URI", req.getGroupUri());
		mService.sendBroadcast(intent2);
	}

	private void doPgHandleApproveResult(Packet response) {
		BNPGApproveResultReqArgs req = (BNPGApproveResultReqArgs) response.getBody();
		ContentValues values = new ContentValues();
		ContentResolver mResolver = mService.getContentResolver();
		// Result 1 stores identity 3 with identify_sort 0; result 2 stores identity 5; any other
		// result leaves values empty for the update.
		if (req.getAuthorizeApproveResult() == 1) {
			values.put("identity", 3);
			values.put("identify_sort", 0);
		}
		if (req.getAuthorizeApproveResult() == 2) {
			values.put("identity", 5);
		}

		mResolver.update(PrinofenProviderUris.pgGroupUri, values, "uri=?", new String[] { req.getAuthorizeGroupUri() });

		values.clear();
		String nickname = "";
		// The group name is read after the identity update and becomes the title of both rows.
		Cursor c = null;
		try {
			c = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, new String[] { "name" }, "uri=?",
					new String[] { req.getAuthorizeGroupUri() }, null);
			if (c != null && c.moveToFirst()) {
				nickname = c.getString(c.getColumnIndex("name"));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		values.put("msg_title", nickname);
		values.put("msg_sender_identifier", req.getAuthorizeGroupUri());
		values.put("msg_content_extra2", cutOutGroupIdFromUri(req.getAuthorizeGroupUri()));
		values.put("msg_sender_uri", req.getAuthorizeApproverUri());
		values.put("msg_content", req.getAuthorizeApproverNickname());
		values.put("msg_content_extra1", req.getAuthorizeApproveNote());
		values.put("msg_type", -4);
		values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
		// msg_operation_result and message_status mirror the result, 1 or 2; other results set
		// neither.
		if (req.getAuthorizeApproveResult() == 1) {
			values.put("msg_operation_result", 1);
		}
		if (req.getAuthorizeApproveResult() == 2) {
			values.put("msg_operation_result", 2);
		}
		// This row goes to systemUri, not to the systemMessageUri used by the other system
		// messages.
		mResolver.insert(PrinofenProviderUris.systemUri, values);
		values.clear();
		values.put("message_category", 7);
		values.put("display_title", nickname);
		values.put("message_type", -4);
		values.put("content", req.getAuthorizeApproverNickname());
		if (req.getAuthorizeApproveResult() == 1) {
			values.put("message_status", 1);
		}
		if (req.getAuthorizeApproveResult() == 2) {
			values.put("message_status", 2);
		}
		values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
		values.put("send_sort_key", System.currentTimeMillis());
		values.put("target", "system_apply_target");
		storeOrUpdateRecentConversation(values, -1);
		Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
		intent.putExtra("message_category", 7);
		intent.putExtra("message_type", -4);
		intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
		intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(-1));
		mService.sendBroadcast(intent);
	}

	@Deprecated
	private void doPgReceiveMsg(Packet response) {
		// Group message path: de-duplicates by message id, stores one row per split piece (audio
		// takes its own path), then updates the recent row and broadcasts.
		BNPGReceiveMessageV5ReqArgs req = (BNPGReceiveMessageV5ReqArgs) response.getBody();
		if (req == null)
			return;
		String uri = req.getFromGroupUri();
		// The numeric group id is the text between index 6 and the '@' of the group URI.
		String group_id = uri.substring(6, uri.indexOf('@'));
		String messageID = req.getMessageId();
		String supported = req.getSupported();
		long require = req.getRequire();

		if (!TextUtils.isEmpty(messageID)) {
			PrinofenLog.debug("ReceiverLogic", "messageID ===  " + messageID + " === " + req.getMessageContent());
			// A message id that is already stored only logs; an empty id stores nothing.
			if (checkMessageIsExit(messageID)) {
				PrinofenLog.debug("ReceiverLogic", "checkMessageIsExit(messageID) ==" + "群消息排重=>>>>  " + messageID);
			} else {
				ContentValues pgMessage = new ContentValues();
				pgMessage.put("msg_id", messageID);
				pgMessage.put("target", req.getFromGroupUri());
				pgMessage.put("content_type", req.getContentType());
				pgMessage.put("sender_nick_name", req.getSenderNickname());
				String senderId = req.getSenderUserId() + "";
				pgMessage.put("receive_user_url", req.getSenderUri());

				pgMessage.put("sender_user_id", senderId);
				pgMessage.put("from_sms_down", req.isFromSmsDown());
				pgMessage.put("from_sms_up", req.isFromSmsUp());
				pgMessage.put("create_date", req.getSendDatetime());
				pgMessage.put("send_sort_key", formatServerDate(req.getSendDatetime()));
				pgMessage.put("send_flag", "1");
				pgMessage.put("require", require);
				// throws if the group id taken from the uri is not numeric
				Integer.valueOf(group_id).intValue();

				// Messages sent by this account itself get send_flag "0".
				if (!TextUtils.isEmpty(senderId) && senderId.equals(AccountInfo.getUserId() + "")) {
					pgMessage.put("send_flag", "0");

				}
				pgMessage.put("message_category", 3);
				ArrayList<MsgSpliter.SpliteMsg> msgList = MsgSpliter.spliteMessage(req.getMessageContent(), mService);
				for (int i = 0; i < msgList.size(); i++) {
					MsgSpliter.SpliteMsg msgBody = msgList.get(i);
					ContentValues messageEntry;
					// An audio piece is stored on its second appearance. The first appearance
					// caches this entry under the piece content; the second stores it through
					// storePgAudioMessage, with the content value taken from the cached entry.
					if (msgBody.isAudio) {
						ActionLog.record(messageID + ":群语音抄送");
						ContentValues audioEntry = new ContentValues();
						audioEntry.put("target", req.getFromGroupUri());
						audioEntry.put("message_type", 11);
						audioEntry.put("content_type", req.getContentType());
						audioEntry.put("sender_nick_name", req.getSenderNickname());
						audioEntry.put("receive_user_url", req.getSenderUri());

						audioEntry.put("sender_user_id", senderId);
						audioEntry.put("from_sms_down", req.isFromSmsDown());
						audioEntry.put("from_sms_up", req.isFromSmsUp());
						audioEntry.put("create_date", TimeUtils.formatDate(null));
						audioEntry.put("send_sort_key", formatServerDate(req.getSendDatetime()));
						audioEntry.put("send_flag", "1");
						if (!TextUtils.isEmpty(senderId) && senderId.equals(AccountInfo.getUserId() + "")) {
							audioEntry.put("send_flag", "0");
						}
						audioEntry.put("message_category", 3);
						audioEntry.put("send_status", 1);
						audioEntry.put("receive_type", 1);
						audioEntry.put("read_status", 0);
						audioEntry.put("require", require);
						if ("historymsg".equals(supported)) {
							audioEntry.put("SHOULD_NOTIFY_UI", false);
						}
						PrinofenLog.debug("ReceiverLogic", "doPgReceiveMsg.content=" + msgBody.content);
						if (!TextUtils.isEmpty(msgBody.content)) {
							if (audioCache.containsKey(msgBody.content)) {
								ContentValues cachedmessage = audioCache.get(msgBody.content);
								audioEntry.put("content", cachedmessage.getAsString("content"));
								storePgAudioMessage(audioEntry, msgBody.content, msgBody.time);
							} else {
								audioCache.put(msgBody.content, audioEntry);
							}
						}
						// an audio part ends the handling of this message
						return;
					} else {
						messageEntry = new ContentValues(pgMessage);
						// Picture pieces store a path in the public image directory with type 2;
						// text pieces store the text with type 1 and any MD5 id.
						if (msgBody.isPicture) {
							ActionLog.record(messageID + ":群图片抄送");
							String filePath = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath), msgBody.content).getPath();

							messageEntry.put("content", filePath);

							messageEntry.put("message_type", 2);
						} else {
							if (!TextUtils.isEmpty(msgBody.MD5id)) {
								messageEntry.put("message_md5_id", msgBody.MD5id);
							}
							ActionLog.record(messageID + ":群消息抄送");
							messageEntry.put("content", msgBody.content);
							messageEntry.put("message_type", 1);
						}
					}

					if ("historymsg".equals(supported)) {
						messageEntry.put("SHOULD_NOTIFY_UI", false);
					}
					Uri uri2 = mService.getContentResolver().insert(PrinofenProviderUris.messageUri, messageEntry);
					// Picture rows are also registered with mPgPicMsgHolder, so they are completed
					// when their thumbnail and file parts arrive.
					insertRichTextMessage(mPgPicMsgHolder, msgBody, uri2);
				}

				// The recent row describes the last piece; an MD5 id adds the dynamic suffix to
				// its preview.
				MsgSpliter.SpliteMsg lastBody = msgList.get(msgList.size() - 1);
				ContentValues pgRecentConversation = new ContentValues();
				pgRecentConversation.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
				pgRecentConversation.put("send_sort_key", formatServerDate(req.getSendDatetime()));
				pgRecentConversation.put("target", req.getFromGroupUri());
				pgRecentConversation.put("message_category", 4);
				pgRecentConversation.put("sender_nickname", req.getSenderNickname());
				if (lastBody.isPicture) {
					pgRecentConversation.put("message_type", 2);
				} else {
					pgRecentConversation.put("message_type", 1);
				}

				if (!TextUtils.isEmpty(lastBody.MD5id)) {
					pgRecentConversation.put("content", lastBody.content + "cn.com.prinofen.EXTRA.dynamic");
				} else {
					pgRecentConversation.put("content", lastBody.content);
				}

				Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", req.getFromGroupUri());
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 4);
				intent.putExtra("message_category", 4);

				Cursor cursor = null;
				try {
					cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, new String[] { "name" }, "uri=?",
							new String[] { req.getFromGroupUri() }, null);
					if (cursor != null && cursor.moveToFirst()) {
						pgRecentConversation.put("display_title", cursor.getString(0));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				// Own messages carry "cc", so the unread count stays the same.
				if (!TextUtils.isEmpty(senderId) && senderId.equals(AccountInfo.getUserId() + "")) {
					pgRecentConversation.put("message_al", "cc");
				}

				if (!"historymsg".equals(supported)) {
					storeOrUpdateRecentConversation(pgRecentConversation, -1);
				}

				// The broadcast goes out only for live messages from someone other than this
				// account.
				if (!"historymsg".equals(supported) && (TextUtils.isEmpty(senderId) || (!TextUtils.isEmpty(senderId) && !senderId.equals(AccountInfo.getUserId() + "")))) {
					mService.sendBroadcast(intent);
				}
			}

		}

	}

	@Deprecated
	private void doPgReceiverShareContent(Packet response) {
		// Feeds the thumbnail and file parts of a group picture into mPgPicMsgHolder, keyed by
		// lower-case file name so they meet the split piece registered under the same name.
		BNPGReceiveShareContentRequest req = (BNPGReceiveShareContentRequest) response.getBody();
		if (req == null)
			return;
		req.getSupported();
		PGShareContent pgShareContent = req.getShareContent();
		PGShareContentThumb pgShareContentThumb = pgShareContent.getThumb();

		if (pgShareContentThumb != null) {
			PrinofenLog.debug("picture", "90194 doPgReceiverShareContent() thumb = " + pgShareContentThumb.toString());
			String fileName = pgShareContentThumb.getFilename();
			if (!TextUtils.isEmpty(fileName)) {
				ActionLog.record(fileName + ":群图片抄送");
				// The thumbnail's own file name is lower-cased as well, because handleMessageBody
				// compares it with the key again.
				fileName = fileName.toLowerCase();
				pgShareContentThumb.setFilename(fileName);
			}
			mPgPicMsgHolder.addMessageBody(fileName, pgShareContentThumb);
		}
		PGShareContentFile pgShareContentFile = pgShareContent.getFile();
		if (pgShareContentFile != null) {
			PrinofenLog.debug("picture", "90194 doPgReceiverShareContent() contentFile = " + pgShareContentFile.toString());
			String fileName = pgShareContentFile.getFilename();
			if (!TextUtils.isEmpty(fileName)) {
				fileName = fileName.toLowerCase();
			}
			mPgPicMsgHolder.addMessageBody(fileName, pgShareContentFile);
		}
	}

	@Deprecated
	private void doPgReceivePGMultimedia(Packet response) {
		// Group voice download; a null body stops it.
		BNPGReceiveShareMultimediaReqArgs req = (BNPGReceiveShareMultimediaReqArgs) response.getBody();
		if (req == null)
			return;
		PGShareMultimediaFile shareMultimediaFile = req.getShareMultimediaFile();

		final String fileUrl = shareMultimediaFile.getFileUrl();
		final String fileName = shareMultimediaFile.getFileName();
		PrinofenLog.debug("ReceiverLogic", "doPgReceivePGMultimedia.fileName=" + fileName);
		// The file name doubles as the duplicate key in msgIdCache, so a name seen among the last
		// 200 ids is not downloaded again.
		if (!TextUtils.isEmpty(fileName) && !duiplicateMsg(fileName)) {

			PrinofenLog.debug("ReceiverLogic", "doPgReceivePGMultimedia_loaded_before---" + fileName);
			final String fileLong = shareMultimediaFile.getFileSize();
			shareMultimediaFile.getFileTime();
			UpDownloader.DownloadCallback callback = new UpDownloader.DownloadCallback() {
				int downTimes = 0;

				@Override
				public void onStart(long pendingDownloadSize) {
				}

				@Override
				public void onProgressUpdate(long downloadedSize, long pendingDownloadSize) {
				}

				@Override
				public void onSucceed(String filePath, String apiFileId) {

				}

				@Override
				public void onFailed() {
					// Each failure retries with the same callback until the fourth failure.
					// Failures 1 to 3 start new downloads and the fourth removes the audio cache
					// entry, so at most four downloads run.
					downTimes++;
					if (downTimes < 4) {
						mUpDownloader.downloadForGroupMultimedia(fileUrl, Long.parseLong(fileLong), fileName, AccountInfo.getAuthToken(), "AndroidPad", ClientInfo.getClientVersion(mService), this);

					} else {
						audioCache.remove(fileName);
						PrinofenLog.debug("ReceiverLogic", "doPgReceivePGMultimedia_loaded_error---onFailed--" + fileName);
					}
				}

				@Override
				public HttpResponse2 getHttpResult(HttpRequest2 httpRequest) {
					return mService.executeHttpRequest(httpRequest);
				}

				@Override
				public void onExpired() {
					audioCache.remove(fileName);
					PrinofenLog.debug("ReceiverLogic", "doPgReceivePGMultimedia_loaded_error---onFailed--" + fileName);
				}
			};
			// The file size string must parse as a long, or parseLong throws before the download
			// starts.
			mUpDownloader.downloadForGroupMultimedia(fileUrl, Long.parseLong(fileLong), fileName, AccountInfo.getAuthToken(), "AndroidPad", ClientInfo.getClientVersion(mService), callback);

		}

	}

	private void doPgPermissionChanged(Packet response) {
	}

	private void doPgPresenceChanged(final Packet response) {
		PrinofenLog.info("ReceiverLogic", "doPgPresenceChanged");
		// Applies partial group presence changes. Only fields present in the push are written:
		// null strings and zero numbers mean unchanged, so a zero value is never stored this way.
		if (response != null && response.getBody() != null) {
			BNPGPresenceChangedV5ReqArgs req = (BNPGPresenceChangedV5ReqArgs) response.getBody();
			if (req != null) {
				if (req.getGroupList() != null) {
					List<BNPGPresenceChangedV5Group> groups = req.getGroupList();
					for (BNPGPresenceChangedV5Group group : groups) {
						PrinofenLog.debug("ReceiverLogic", "BNPGPresenceChangedV5Group = " + group.toString());

						ContentValues values = new ContentValues();
						if (group.getName() != null) {
							values.put("name", group.getName());
						}
						if (group.getBulletin() != null) {
							values.put("bulletin", group.getBulletin());
						}
						if (group.getCategory() != null) {
							values.put("category", group.getCategory());
						}
						if (group.getIntroduce() != null) {
							values.put("introduce", group.getIntroduce());
						}
						if (group.getGroupAttributesVersion() != null) {
							values.put("version", group.getGroupAttributesVersion());
						}
						if (group.getPortraitCrc() != null) {
							values.put("portrait_crc", group.getPortraitCrc());
						}
						if (group.getEnableSearched() != 0) {
							values.put("searchable", group.getEnableSearched());
						}
						if (group.getValidType() != 0) {
							values.put("join_approved_type", group.getValidType());
						}

						if (values.size() > 0) {
							mService.getContentResolver().update(PrinofenProviderUris.pgGroupUri, values, "uri=?", new String[] { group.getUri() });
						}

						// The member list matters only for this account's entry, matched
						// case-insensitively by URI. When AccountInfo has no URI, the stored
						// USER_URI is used instead.
						if (group.getMemberList() != null) {
							// get current user uri
							String userUri = AccountInfo.getUserUri();
							// use last user account info if current info is
							// invalid
							if (TextUtils.isEmpty(userUri)) {
								userUri = StoreConfig.UserConfig.getString("USER_URI", null);
							}
							if (userUri != null) {
								List<BNPGPresenceChangedV5GroupMember> members = group.getMemberList();
								for (BNPGPresenceChangedV5GroupMember member : members) {
									PrinofenLog.debug("ReceiverLogic", "BNPGPresenceChangedV5GroupMember = " + member.toString());
									if (userUri.equalsIgnoreCase(member.getUri())) {
										values.clear();
										// An identity of 0 means unchanged; otherwise identity and
										// identify_sort (1 for identity 4) are updated.
										if (member.getIdentity() != 0) {
											values.put("identity", member.getIdentity());
											values.put("identify_sort", (member.getIdentity() == 4 ? 1 : 0));
											PrinofenLog.debug("ReceiverLogic", "--ReceiverLogic.doPgPresenceChanged()--member.getIdentity() != 0--xxxxxxxx2-");
											mService.getContentResolver().update(PrinofenProviderUris.pgGroupUri, values, "uri=?", new String[] { group.getUri() });
										}
									}

								}
							}
						}
						// A new name also renames the recent row; a new portrait CRC only notifies
						// observers of the recent list.
						if (group.getName() != null) {
							values.clear();
							values.put("display_title", group.getName());
							mService.getContentResolver()
									.update(PrinofenProviderUris.recentConversationUri, values, "target=?", new String[] { group.getUri() });
						}
						// 头像
						if (group.getPortraitCrc() != null) {
							mService.getContentResolver().notifyChange(PrinofenProviderUris.recentConversationUri, null);
						}
						// One broadcast is sent per group in the push.
						Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_GET_GROUP_INFO");
						mService.sendBroadcast(intent);
						if (values != null) {
							values.clear();
						}
					}
				}
			}
		}
	}


	/**
	 * 处理系统通知推送
	 */
	private void doSystemNotify(final Packet p) {

		// Dispatches on the event type, compared case-insensitively; a null args object returns at
		// once.
		final BNSystemNotifyReqArgs args = (BNSystemNotifyReqArgs) p.getArgs();

		if (args == null)
			return;

		// BesideNotify and BesideGroupNotify events are only rebroadcast with their content.
		if (args.getEventTypeValue().equalsIgnoreCase("BesideNotify")) {
			final Intent intent = new Intent("beside_notify");
			intent.putExtra("eventCotentValue", args.getEventContentValue());
			mService.sendBroadcast(intent);
		} else if (args.getEventTypeValue().equalsIgnoreCase("AddBuddyRefused")) {// 拒绝添加好友写入系统消息表

			final AddBuddyRefusedParser parser = new AddBuddyRefusedParser();
			AddBuddyRefused addbuddyrefused = null;
			try {
				// The refusal arrives as XML in the event content; a parse failure or a null
				// result stops here.
				addbuddyrefused = parser
						.parseAddBuddyRefused(args.getEventContentValue().getBytes());
				if (addbuddyrefused == null) {
					return;
				}
			} catch (final XmlPullParserException e) {
				e.printStackTrace();
				return;
			} catch (final IOException e) {
				e.printStackTrace();
				return;
			}

			final ContentResolver resolver = mService.getContentResolver();

			final ContentValues values = new ContentValues();
			String nuserid;
			final String userId = addbuddyrefused.getUserId();
			Cursor cursor = null;
			String title = null;
			// A stored type -10 row for the same user supplies the title; without one, the user id
			// from the refusal's URI is used.
			final String select = "msg_type=? AND msg_sender_identifier=?";
			final String[] selectArgs = {
					String.valueOf(-10), userId};
			try {
				cursor = resolver.query(PrinofenProviderUris.systemMessageUri, null, select,
						selectArgs, null);
				if (cursor != null && cursor.moveToFirst()) {
					title = cursor.getString(cursor.getColumnIndex("msg_title"));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			if (TextUtils.isEmpty(title)) {
				nuserid = NetworkUtil.getUserIdFromUri(addbuddyrefused.getUri());
				values.put("msg_title", nuserid);
			} else {
				values.put("msg_title", title);
			}

			values.put("msg_type", -9);// 类型
			values.put("msg_sender_uri", addbuddyrefused.getUri());
			// userId must be numeric, or Integer.valueOf throws.
			values.put("msg_sender_identifier", Integer.valueOf(userId));
			values.put("msg_content", addbuddyrefused.getReason());
			values.put("msg_create_time",
					DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());

			values.put("msg_operation_type", 4);
			values.put("msg_operation_result", 5);
			resolver.insert(PrinofenProviderUris.systemMessageUri, values);

			// After the type -9 refusal row is inserted, any type -10 rows for the same user are
			// deleted.
			try {
				cursor = resolver.query(PrinofenProviderUris.systemMessageUri, null, select,
						selectArgs, null);
				if (cursor != null && cursor.moveToFirst()) {
					resolver.delete(PrinofenProviderUris.systemMessageUri, select, selectArgs);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// 写会话列表
			values.clear();

			if (TextUtils.isEmpty(title)) {
				nuserid = NetworkUtil.getUserIdFromUri(addbuddyrefused.getUri());
				values.put("sender_nickname", nuserid);
			} else {
				values.put("sender_nickname", title);
			}

			values.put("message_category", 7);
			values.put("message_type", -9);
			values.put("last_active_date",
					DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			values.put("send_sort_key", System.currentTimeMillis());
			values.put("content", addbuddyrefused.getReason());
			values.put("target", "system_apply_target");
			this.storeOrUpdateRecentConversation(values, -1);

			final Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");

			intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID",
					addbuddyrefused.getUserId());
			intent.putExtra("message_category", 7);
			intent.putExtra("message_type", -9);
			intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
			mService.sendBroadcast(intent);

		} else if (args.getEventTypeValue().equalsIgnoreCase("BesideGroupNotify")) {
			final String evnetType = args.getEventTypeValue();
			final String eventCotentValue = args.getEventContentValue();
			final Intent intent = new Intent("beside_group_notify");
			intent.putExtra("evnetType", evnetType);
			intent.putExtra("eventCotentValue", eventCotentValue);
			mService.sendBroadcast(intent);
		} else if (args.getEventTypeValue().equalsIgnoreCase("ScheduleSmsReceipt")) {
			final ScheduleSmsReceipt receipt = ScheduleSmsReceiptXmlParser.parseScheduleSmsReceipt(args
					.getEventContentValue().getBytes());
			// A receipt with status 0 sets send_status "1" on the bulk SMS rows with that schedule
			// id and sms_type "3"; other statuses change nothing.
			if (receipt != null && receipt.getStatus() == 0) {
				PrinofenLog.log("ReceiverLogic",
						"--ScheduleSmsReceipt.id--" + receipt.getScheduleSmsId() + "--");

				final ContentResolver resolver = mService.getContentResolver();

				final ContentValues values = new ContentValues();
				values.put("send_status", "1");
				resolver.update(PrinofenProviderUris.bulkSmsMessageUri, values,
						"set_time_id=? AND sms_type=?", new String[] {receipt.getScheduleSmsId(),
								"3"});
			}
		}
	}

	/**
	 * 群成员被踢
	 */
	private void doPgDeleteMember(final Packet p) {
		// Each removed member is handled on its own and applies its own batch, clearing operations
		// afterwards.
		final BNPGDeleteMemberV5ReqArgs args = (BNPGDeleteMemberV5ReqArgs) p.getArgs();
		if (null != args.getMemberList() && args.getMemberList().size() > 0) {
			// 当前用户的ID，用于匹配被踢的是否是自己
			final int userId = mService.getUserId(-1);
			int count = -1;
			final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

			for (final BNPGDeleteMemberV5Member deleteMemberV5Member : args.getMemberList()) {
				// When this account is the one removed, the group, its messages and its recent row
				// are deleted. The quit broadcast goes out before the batch, and the group-info
				// intent is built before it too.
				if (deleteMemberV5Member.getUserId() == userId) {// 匹配自己
					operations.add(ContentProviderOperation
							.newDelete(PrinofenProviderUris.pgGroupUri)
							.withSelection(
									"uri=?\t",
									new String[] {deleteMemberV5Member.getGroupUri()}).build());
					// 删除Messgaes记录
					operations.add(ContentProviderOperation.newDelete(PrinofenProviderUris.messageUri)
							.withSelection("target=?",
									new String[] {deleteMemberV5Member.getGroupUri()}).build());
					// 删除recent_coversation记录
					operations.add(ContentProviderOperation
							.newDelete(PrinofenProviderUris.recentConversationUri)
							.withSelection("target=?",
									new String[] {deleteMemberV5Member.getGroupUri()}).build());
					PerfTrace.start("applyBatch");
					final Intent intent = new Intent(
							"cn.com.prinofen.logic.ReceiverLogic.ACTION_QUIT_GROUP_OTHER_CLIENT");
					mService.sendBroadcast(intent);
					final Intent exited = groupExitedIntent(deleteMemberV5Member.getGroupUri(),
							PGroupLogic.EXTRA_EXIT_AT_OTHER_CLIENT);

					try {
						mService.getContentResolver().applyBatch(
								"cn.com.prinofen.apad.provider", operations);
						// The exit update is broadcast only when the batch succeeds.
						mService.sendBroadcast(exited);
					} catch (final RemoteException e) {
						e.printStackTrace();
					} catch (final OperationApplicationException e) {
						e.printStackTrace();
					} finally {
						PerfTrace.stop("applyBatch", new String[0]);
						operations.clear();
					}
				} else {

					deleteMemberV5Member.getMemberListMajorVersion();
					// 更新group表中的membercount
					final ContentValues values = new ContentValues();
					Cursor cursor = null;
					try {
						cursor = mService.getContentResolver().query(
								PrinofenProviderUris.pgGroupUri,
								new String[] {"current_member_count"},
								"uri=?",
								new String[] {deleteMemberV5Member.getGroupUri()}, null);
						if (cursor.moveToNext()) {
							count = cursor.getInt(0);
						}
						// A count of -1 means no stored row was read, and no update is queued;
						// otherwise the stored count minus one is written.
						if (count != -1) {
							count--;
							values.put("current_member_count", count);
							operations
									.add(ContentProviderOperation
											.newUpdate(PrinofenProviderUris.pgGroupUri)
											.withSelection(
													"uri=?",
													new String[] {deleteMemberV5Member
															.getGroupUri()}).withValues(values)
											.build());
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}

					PerfTrace.start("applyBatch");
					try {
						mService.getContentResolver().applyBatch(
								"cn.com.prinofen.apad.provider", operations);
					} catch (final RemoteException e) {
						e.printStackTrace();
					} catch (final OperationApplicationException e) {
						e.printStackTrace();
					} finally {
						PerfTrace.stop("applyBatch", new String[0]);
						operations.clear();
					}

				}
			}
		}
	}

	/**
	 * 群成员退群
	 */
	private void doPgMemberQuit(final Packet p) {
		// Handles a member leaving a group. The stored member count is decremented, the member row
		// is deleted immediately outside the batch, and a leave message is added to the history
		// only for identity 1 or 2.
		final BNPGExitGroupV5ReqArgs args = (BNPGExitGroupV5ReqArgs) p.getArgs();
		// 更新members表，更新group表
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		final ContentValues values = new ContentValues();
		Cursor cursor = null;
		int count = -1;
		// identify defaults to 3 when the group has no row, which skips the history message.
		int identify = 3;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri,
					new String[] {"current_member_count", "identity"},
					"uri=?", new String[] {args.getGroupUri()},
					null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
				identify = cursor.getInt(1);
			}
			if (count != -1) {
				count--;
				values.put("current_member_count", count);
			}
			if (values.size() > 0) {
				operations.add(ContentProviderOperation
						.newUpdate(PrinofenProviderUris.pgGroupUri)
						.withSelection("uri=?",
								new String[] {args.getGroupUri()}).withValues(values).build());
			}
			// 删除group_member数据库中相应的成员
			mService.getContentResolver().delete(PrinofenProviderUris.groupMemberUri,
					"group_uri =? and uri =?", new String[] {args.getGroupUri(),
							args.getGroupExitMemberUri()});

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// 写入群系统消息
		final ContentValues session = new ContentValues();
		session.put("from_sms_down", false);
		session.put("from_sms_up", false);
		session.put("send_flag", "1");
		session.put("sender_nick_name", "system");
		session.put("sender_user_id", -100);
		session.put("target", args.getGroupUri());
		session.put("create_date", TimeUtils.getFormattedTime(null));
		session.put("error_reason", "");
		session.put("send_sort_key", System.currentTimeMillis());
		session.put("message_type", 3);
		session.put("member_action", 5);

		final ContentResolver resolver = mService.getContentResolver();

		String name = null;
		Cursor cursor1 = null;
		try {
			cursor1 = resolver.query(PrinofenProviderUris.contactUri,
					new String[] {"local_name"}, "user_id=?",
					new String[] {String.valueOf(args.getGroupExitUserId())}, null);
			if (cursor1 != null && cursor1.moveToFirst()) {
				name = cursor1.getString(0);
			}
		} finally {
			if (cursor1 != null) {
				cursor1.close();
			}
		}
		String nuserid;
		// The stored local name of the leaving user wins over the pushed nickname.
		if (TextUtils.isEmpty(name)) {
			nuserid = args.getGroupExitMemberNickname();
		} else {
			nuserid = name;
		}
		session.put("content", nuserid);

		final StringBuilder require = new StringBuilder();
		require.append("require");

		Cursor cursor0 = null;
		try {
			cursor0 = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null,
					"target = ? ",
					new String[] {args.getGroupUri()}, require.toString());
			if (cursor0 != null && cursor0.moveToLast()) {
				// 增加require
				session.put("require", ""
						+ (Long.parseLong(cursor0.getString(cursor0.getColumnIndex("require"))) + 1));
			}
		} finally {
			if (cursor0 != null) {
				cursor0.close();
			}
		}

		// Only identities 1 and 2 queue the leave message.
		if (identify == 1
				|| identify == 2) {

			final ContentProviderOperation operation = ContentProviderOperation.newInsert(
					PrinofenProviderUris.messageUri).withValues(session).build();
			operations.add(operation);
		}

		// With no stored row and an identity other than 1 or 2, the list is empty and nothing is
		// applied.
		if (operations.size() > 0) {
			try {
				mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider",
						operations);
			} catch (final RemoteException e) {
				e.printStackTrace();
			} catch (final OperationApplicationException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 群成员入群
	 */
	private void doPgMemberJoinGroup(final Packet p) {
		// Handles a member joining a group. The stored count goes up by one when a row exists, and
		// a join message with member_action 4 is always added.
		final BNPGJoinGroupV5ReqArgs args = (BNPGJoinGroupV5ReqArgs) p.getArgs();
		// 更新group表
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		final ContentValues values = new ContentValues();
		Cursor cursor = null;
		int count = -1;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri,
					new String[] {"current_member_count"},
					"uri=?", new String[] {args.getGroupUri()},
					null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			if (count != -1) {
				count++;
				values.put("current_member_count", count);
			}
			if (values.size() > 0) {
				operations.add(ContentProviderOperation
						.newUpdate(PrinofenProviderUris.pgGroupUri)
						.withSelection("uri=?",
								new String[] {args.getGroupUri()}).withValues(values).build());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// 写入群系统消息
		final ContentValues session = new ContentValues();
		session.put("from_sms_down", false);
		session.put("from_sms_up", false);
		session.put("send_flag", "1");
		session.put("sender_nick_name", "system");
		session.put("sender_user_id", -100);
		session.put("target", args.getGroupUri());
		session.put("content", args.getGroupMemberNickname());
		session.put("create_date", TimeUtils.getFormattedTime(null));
		session.put("send_sort_key", System.currentTimeMillis());
		session.put("error_reason", "");
		session.put("message_type", 3);
		session.put("member_action", 4);

		final StringBuilder require = new StringBuilder();
		require.append("require");
		Cursor cursor0 = null;
		try {
			cursor0 = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null,
					"target = ? ",
					new String[] {args.getGroupUri()}, require.toString());
			// require is the largest stored value plus one, or is left out for an empty history.
			if (cursor0 != null && cursor0.moveToLast()) {
				// 增加require
				session.put("require", ""
						+ (Long.parseLong(cursor0.getString(cursor0.getColumnIndex("require"))) + 1));
			}
		} finally {
			if (cursor0 != null) {
				cursor0.close();
			}
		}

		final ContentProviderOperation operation = ContentProviderOperation
				.newInsert(PrinofenProviderUris.messageUri).withValues(session).build();
		operations.add(operation);

		if (operations.size() > 0) {
			try {
				mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider",
						operations);
			} catch (final RemoteException e) {
				e.printStackTrace();
			} catch (final OperationApplicationException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The group info update that tells the contact list how the user lost the group (the flag:
	 * left on another client, or deleted by its admin), with the group's name read before its
	 * row goes.
	 */
	private Intent groupExitedIntent(String groupUri, String how) {
		Intent intent = new Intent(PGroupLogic.ACTION_PG_UPDATE_GROUPINFO)
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", groupUri)
				.putExtra(how, true);
		// Both callers build this before applying their delete batch; called afterwards it would
		// find no row and leave EXTRA_GROUP_NICKNAME out.
		Cursor cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri,
				new String[] {"name"}, "uri=?", new String[] {groupUri}, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				intent.putExtra(PGroupLogic.EXTRA_GROUP_NICKNAME, cursor.getString(0));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return intent;
	}

	private void doPgDeleteGroup(final Packet p) {
		// Deletes the dissolved group, its messages and its recent row in one batch.
		final BNPGGroupDeletedV5ReqArgs args = (BNPGGroupDeletedV5ReqArgs) p.getArgs();

		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		operations.add(ContentProviderOperation.newDelete(PrinofenProviderUris.pgGroupUri)
				.withSelection("uri=?\t",
						new String[] {args.getGroupUri()}).build());

		// 删除Messgaes记录
		operations.add(ContentProviderOperation.newDelete(PrinofenProviderUris.messageUri)
				.withSelection("target=?",
						new String[] {args.getGroupUri()}).build());

		// 删除recent_coversation记录
		operations.add(ContentProviderOperation
				.newDelete(PrinofenProviderUris.recentConversationUri)
				.withSelection("target=?",
						new String[] {args.getGroupUri()}).build());

		// Built before the batch so the group name can still be read.
		final Intent exited = groupExitedIntent(args.getGroupUri(), PGroupLogic.EXTRA_EXIT_BY_ADMIN);
		try {
			mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider",
					operations);
			mService.sendBroadcast(exited);
			// The broadcasts are sent only when the batch succeeds; a failure skips all four.
			final Intent pgQuitIntent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_QUIT");
			mService.sendBroadcast(pgQuitIntent);
			final Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_QUIT_GROUP_OTHER_CLIENT");
			mService.sendBroadcast(intent);
			final Intent intent2 = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ACTIVITYS_FINISH");
			intent2.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_URI", args.getGroupUri());
			mService.sendBroadcast(intent2);
		} catch (final RemoteException e) {
			e.printStackTrace();
		} catch (final OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存储或更新最近回话
	 */
	protected void storeOrUpdateRecentConversation(final ContentValues values) {
		// Merges values into the recent row for its target without touching an existing unread
		// count. A new row starts at 0 unread, with its title taken from the group table. A null
		// values or target does nothing.
		if (null == values || null == values.getAsString("target")) {
			return;
		}
		final ContentResolver resolver = mService.getContentResolver();
		final String uri = values.getAsString("target");

		Cursor cursor = null;
		try {
			cursor = resolver.query(PrinofenProviderUris.recentConversationUri,
					new String[] {"_id"},
					"target=?", new String[] {uri},
					null);
			if (null != cursor && cursor.getCount() > 0) {
				resolver.update(PrinofenProviderUris.recentConversationUri, values,
						"target=?", new String[] {uri});
			} else {
				// An empty target skips the title lookup.
				if (!TextUtils.isEmpty(uri)) {
					final String name = getRecentDisplayName(uri);
					if (!TextUtils.isEmpty(name)) {
						values.put("display_title", name);
					}
					values.put("target", uri);
				}
				values.put("unread_count", 0);
				resolver.insert(PrinofenProviderUris.recentConversationUri, values);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取最近对话名称
	 */
	protected String getRecentDisplayName(final String uri) {
		// Looks only in the group table and returns the name, the URI when the name is empty, or
		// null when no group row matches.
		String result = null;
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri,
					new String[] {"name", "uri"},
					"uri=?", new String[] {String.valueOf(uri)},
					null);
			if (null != cursor && cursor.moveToFirst()) {
				result = cursor.getString(cursor.getColumnIndex("name"));
				if (TextUtils.isEmpty(result)) {
					result = cursor.getString(cursor.getColumnIndex("uri"));
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	private void doBNAVInvite(final Packet p) {
		// Marks this side as callee and stores the call identifiers in AVLogic's static fields
		// before the broadcast, so receivers can read them. The caller's user id becomes the reply
		// target.
		AVLogic.isCaller = false;
		final BNAVInviteV5ReqArgs args = (BNAVInviteV5ReqArgs) p.getArgs();
		AVLogic.tempCallID = args.getCallID();
		AVLogic.tempMessageID = args.getMessageID();
		AVLogic.tempCallSeq = args.getCallSeq();
		AVLogic.tempToUserId = args.getFromUserId();

		final Intent intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_BNAVINVITE");
		intent.putExtra("sdpStr", args.getSdpBody());
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", args.getFromUserId());
		intent.putExtra("callID", args.getCallID());
		intent.putExtra("callSeq", args.getCallSeq());
		intent.putExtra("toUserID", args.getFromUserId());
		intent.putExtra("messageID", args.getMessageID());
		mService.sendBroadcast(intent);
	}


    private void doBNAVAnswer(Packet packet) {
        BNAVAnswerV5ReqArgs bnav = (BNAVAnswerV5ReqArgs)packet.getBody();
        // The answer's call id, sequence and target user are stored in AVLogic's static fields
        // before the status code and SDP are broadcast.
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
        // After notifying the UI, a 200 reply is sent with the same command and the packet's
        // sequence number.
        Intent avBindfailedIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_AV_BIND_FAILED_NOTIFY");
        mService.sendBroadcast(avBindfailedIntent);
        UASAVUdpBindRspArgs rsp = new UASAVUdpBindRspArgs();
        rsp.setStatusCode(200);
        SocketRequest udpBindRsp = new SocketRequest<>(rsp, null);
        mService.sendRequestWithConnect(udpBindRsp, true, ClientInfoMap.CMD_BN_AV_BIND_FAILED, packet.getSequence());
    }

    private void doBecomeBuddyNotification(Packet packet) {
        final NTF_BecomeBuddyNotify notify = (NTF_BecomeBuddyNotify)packet.getBody();
        // The contact id as a string; only an empty string stops here.
        final String userId = String.valueOf(notify.getContactId());
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The pending request row is updated immediately, while the welcome message waits 5000 ms
        // on the task manager's thread.
        updateAddBuddyMessage(userId);
        if (mTimerTaskManager == null) {
            mTimerTaskManager = new TimerTaskManager("ReceiverLogic");
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // 获取用户的userUrl
                int q = NetworkUtil.getUserUrl(mService, userId);
                // The welcome message is written only when the URL lookup returns neither -1 nor
                // 0.
                if (q != -1 && q != 0)
                    // 存储添加好友成功消息
                    createAddBuddySuccessMessage(userId, String.valueOf(q));
            }

        };
        mTimerTaskManager.schedule(runnable, 5000L);
    }

    /**
     * 资源回收方法
     * */
    @Override
    public void destroy() {
        // Timer.cancel drops any pending flush and leaves updatePgInfoTimer unusable. A group-info
        // packet handled after destroy would make schedule throw IllegalStateException.
        updatePgInfoTimer.cancel();
        if (this.mTimerTaskManager != null) {
            mTimerTaskManager.cancel();
            mTimerTaskManager = null;
        }
    }

    private boolean duiplicateMsg(String msgId) {
        // Returns true when msgId is already in the cache, and otherwise records it. An id already
        // present is not moved, so eviction follows first arrival; a full cache of 200 drops its
        // oldest entry before adding.
        boolean isDuiplicate = false;
        if (msgIdCache.size() <= 0) {
            msgIdCache.add(msgId);
        } else if (msgIdCache.contains(msgId)) {
            isDuiplicate = true;
        } else {
            if (msgIdCache.size() >= CACHED_MSGID_COUNT) {
                msgIdCache.remove(0);
            }
            msgIdCache.add(msgId);
        }
        return isDuiplicate;
    }

    private boolean checkMessageIsExit(long rowId, String msgId) {
        return false;
    }

    /**
     * 判断插入的消息是否已经存在
     */
    private boolean checkMessageIsExit(String msgId) {
        // True when any message row has this msg_id; a null resolver returns false.
        ContentResolver resolver = mService.getContentResolver();
        if (resolver != null) {
            String WHERE_MESSAGE = "msg_id=?";
            Cursor cursor = null;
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
        return false;
    }

    /**
     * 解码
     * 
     * @param src
     * @return
     */
    private String checkPercent(String src) {
        // Only strings containing '%' change. Every other character is URL-decoded on its own
        // while '%' is copied, so "a+b%" becomes "a b%". Strings without '%' come back untouched,
        // "+" included.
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
            // Example: "&lt;b&gt;" becomes "<b>", while "&amp;lt;" stays as it is because "&amp;"
            // is not decoded.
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

        // Sends this account's profile as a ppsystemmsgv1.0 request, with oldTime as clientversion
        // and sysTime as systemversion. Nothing is sent when the user row is missing.
        String subStr = String.valueOf(AccountInfo.getUserId());
        Cursor c = mService.getContentResolver().query(
                Uri.withAppendedPath(PrinofenProviderUris.userUri, subStr), null, null, null, null);
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            return;
        }

        String nickname = c.getString(c.getColumnIndex("nick_name"));
        // The nickname is unescaped with changeMarks, which also turns null into "".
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

        // If the birth date is null, cannot be parsed or lies in the future, the exception is
        // caught and userage is sent as 0.
        int age = 0 ;
        try {
            age = getAge(new Date(birth));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Values are concatenated as they are; null fields other than the nickname appear as the
        // text "null".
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
        // A user id of 0 leaves the target user id unset.
        if(userId !=0){
            req.setTargetUserId(Integer.valueOf(userId));
        }
        SocketRequest request = new SocketRequest<>(req, new HttpClient3.SocketResponseListener<PublicPlatformMsgV5RspArgs>() {

            @Override
            public void onSocketResponse(boolean failed, PublicPlatformMsgV5RspArgs p,
                    int cmdType) {
                // Only a 200 response stores sysTime as public_system_msg_version, so after a
                // failure FetchPublicPlatformMsgTask asks again for the same version.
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
        // Throws when the birthday is after now. The age is the difference in years, minus one
        // when this year's birthday has not yet come: 30 years apart with the birthday later this
        // month gives 29, while on the birthday itself it stays 30.
        Calendar cal = Calendar.getInstance();  
        if (cal.getTime().before(birthDay)) {  
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");  
        }  
        int yearNow = cal.get(Calendar.YEAR);  
        int monthNow = cal.get(Calendar.MONTH)+1;  
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);  
        cal.setTime(birthDay);  

        int yearBirth = cal.get(Calendar.YEAR);  
        int monthBirth = cal.get(Calendar.MONTH)+1;  
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);  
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

        // Stores a discussion-group voice message: a message row, a rich-text row with the path
        // and length, then the recent row and a broadcast.
        ContentResolver resolver = mService.getContentResolver();

        values.getAsBoolean("SHOULD_NOTIFY_UI");
        //音频路径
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
        // send_sort_key must be stored as a String of milliseconds, as formatServerDate produces;
        // both the cast and Long.valueOf rely on it.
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
            // Without a local group row the method returns after the two inserts. It then skips
            // the recent row, the broadcast and the removal from audioCache.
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
        newMsgNotifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 2);
        mService.sendBroadcast(newMsgNotifyIntent);
        // Removing the entry lets the same audio content be cached again later.
        audioCache.remove(msgId_Audio);
    }



    private void storePgAudioMessage(ContentValues values, String msgId_Audio,
            String vctLen) {
        // Group counterpart of storeDgAudioMessage using category 4; a missing group row only
        // leaves the title unset.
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
        // Completes a stored add-buddy row of type -10 whose msg_content is empty. Its title
        // becomes the content, or the contact's display name when the title is empty. Without such
        // a row nothing else happens.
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
        // The system_apply_target row then shows the same name and goes through the unread rules.
        storeOrUpdateRecentConversation(messageCVS, -1);

        Intent newMsgNotifyIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
        newMsgNotifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", userId);
        newMsgNotifyIntent.putExtra("message_category", 7);
        newMsgNotifyIntent.putExtra("message_type", -10);
        newMsgNotifyIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
        mService.sendBroadcast(newMsgNotifyIntent);
    }

    private long createAddBuddySuccessMessage(final String userId, final String userUrl) {
        // 存储聊天消息
        final String msgId = UUID.randomUUID().toString();
        final String userIdStr = String.valueOf(userId);

        // The fixed text is wrapped in a font tag for formated_content, while content keeps the
        // plain text.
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
        values.put("ower_id", mService.getUserId(-1));
        // require is the largest stored value for the target plus one, or is left out for an empty
        // history.
        String maxRequireString = "require";
        Cursor maxRequireCursor = null;
        try {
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
        values.put("SHOULD_NOTIFY_UI", false);
        Uri insterted = mService.getContentResolver().insert(PrinofenProviderUris.messageUri, values);
        long msgTableId = -1;
        if (insterted != null) {
            msgTableId = ContentUris.parseId(insterted);
        }
        // The UI update broadcast is sent only for a positive row id.
        if (msgTableId > 0) {
            // 告诉UI更新
            mService.sendBroadcast(new Intent("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI"));
        }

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

        // The recent row goes through storeOrUpdateAddBuddySuccessConversation, which blanks
        // sender_nickname and keeps any existing unread count.
        storeOrUpdateAddBuddySuccessConversation(values1);
        return msgTableId;
    }
	/**
	 * 收到的公众平台消息版本号
	 */

	/**
	 * 更新或插入最近会话记录
	 * 
	 * @param values
	 */
	protected void storeOrUpdateAddBuddySuccessConversation(ContentValues values) {
		// A null values or target does nothing. Otherwise sender_nickname is forced to "", and the
		// row is updated or inserted with 0 unread.
		if (values == null || values.getAsString("target") == null) {
			return;
		}
		
		values.put("sender_nickname", "");
		ContentResolver cr = mService.getContentResolver();
		String target = values.getAsString("target");
		Cursor cursor = null;
		try {
			cursor = cr.query(PrinofenProviderUris.RECENT_CONVERSATION_URI, new String[] { "_id" },
					"target" + "=?", new String[] { target }, null);
	
			if (cursor != null && cursor.getCount() > 0) {
				cr.update(PrinofenProviderUris.RECENT_CONVERSATION_URI, values, "target"
						+ "=?", new String[] { target });
			} else {
				if (!TextUtils.isEmpty(target)) {
					String displayname = getRecentDisplayName(target);
					if (!TextUtils.isEmpty(displayname))
						values.put("display_title", displayname);
					values.put("target", target);
				}
				values.put("unread_count", 0);
				cr.insert(PrinofenProviderUris.RECENT_CONVERSATION_URI, values);			
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		
	}
	
	/**
	 * 获得指定目标最后一条消息的require值
	 * @param target
	 * @return
	 */
	private long getLastMsgId(String target ){
		// Returns the largest require stored for the target in the group message table, or 0; the
		// cursor is closed in finally after the value is returned.
		Cursor cursor = null;
		try {
		cursor= mService.getContentResolver().query(PrinofenProviderUris.GROUP_MESSAGE_URI,null,"target"+" = ? ",new String[]{target},"require");
		long msgId = 0;
		if(null!=cursor&&cursor.moveToLast()){
			msgId = cursor.getLong(cursor.getColumnIndex("require"));
		}
		return msgId;
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	
	/**
	 * 收集图片消息的三部分（分隔消息、缩略图、文件信息），齐全后写入富消息表
	 */
	private class PicMessageHolder {
		/**
		 * Parts collected per key: split message pieces, thumbnails and file records.
		 */
		Map<String, List<Object>> mContent = new HashMap<String, List<Object>>();
		/**
		 * Message row ids per key; a set, so an id added twice counts once.
		 */
		Map<String, Set<Long>> mIdMap = new HashMap<String, Set<Long>>();

		public void setConversationId(String key, long id) {
			Set<Long> vs = mIdMap.get(key);
			if (vs == null) {
				vs = new HashSet<Long>();
				mIdMap.put(key, vs);
			}

			vs.add(id);
		}

		/**
		 * True once any row id has been recorded for the key.
		 */
		public boolean hasConversationId(String key) {
			return mIdMap.containsKey(key);
		}

		public void addMessageBody(String key, Object obj) {
			List<Object> objc = mContent.get(key);
			if (objc == null) {
				objc = new ArrayList<Object>();
				mContent.put(key, objc);
			}

			objc.add(obj);
			// A key completes when it holds three or more parts, has at least one row id and has
			// one part of each kind. Example: a thumbnail and a file record arrive first and wait.
			// The split piece then comes through insertRichTextMessage, which records the id
			// before adding the piece, so the third add completes the key. If one kind repeats,
			// the key keeps waiting until the missing kind arrives.
			if (objc.size() >= 3 && hasConversationId(key)) {
				PrinofenLog.debug("picture",
						"final deel the picture to rich message DB");
				if (!isCommonContent(objc)) {
					PrinofenLog.debug("picture", "can not contain 123 so return;");
					return;
				}
				handleMessageBody(objc, key);
				objc.clear();
				mContent.remove(key);
			}
		}
		
		/**
		 * Accepts a bare file name only. Empty, "." and ".." are refused, and "a/b.jpg" fails
		 * because its getName is "b.jpg", which keeps decoded thumbnails inside the picture
		 * directory.
		 */
		private boolean isPlainFileName(String name) {
			return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
					&& name.equals(new File(name).getName());
		}

		/**
		 * True only when the list holds at least one split piece, one thumbnail and one file
		 * record, from either group type.
		 */
		private boolean isCommonContent(List<Object> list){
			boolean iscontetn1=false;
			boolean iscontetn2=false;
			boolean iscontetn3=false;
			for(Object obj : list){
				if(obj instanceof MsgSpliter.SpliteMsg){
					iscontetn1=true;
					continue;
				}
				if(obj instanceof PGShareContentThumb || obj instanceof DGShareContentThumb){
					iscontetn2=true;
					continue;
				}
				if(obj instanceof PGShareContentFile || obj instanceof DGShareContentFile){
					iscontetn3=true;
					continue;
				}
			}
			if (!iscontetn1 || !iscontetn2 || !iscontetn3) {
				return false;
			}
			
			return true;
		}

		/**
		 * 将所有3份的图片的content分别插进RichMessageTable中
		 * @param objc
		 * @param key
		 */
		private void handleMessageBody(List<Object> objc, String key) {
			
			ContentResolver cr=mService.getContentResolver();
			
			/**
			 * number用于存储会话id列表，格式如 1, 2, 3
			 */
			ContentValues values=new ContentValues();
			// The id set prints as "[12, 15]"; removing the brackets leaves "12, 15" for the IN
			// clause of the final update.
			String number = "";
			number=mIdMap.remove(key).toString();

			number=number.substring(1, number.length()-1);
			
			String file_md5=null;
			for(int i=0;i<objc.size();i++){
				Object obj=objc.get(i);
				// A split piece sets file_md5 to the key's path in the picture directory. Each
				// handled part is removed and i is stepped back, so the next part is not skipped.
				if(obj instanceof MsgSpliter.SpliteMsg){
					MsgSpliter.SpliteMsg spliteMsg=(MsgSpliter.SpliteMsg)obj;
					PrinofenLog.debug("picture", "spliteMsg.content = "+spliteMsg.content);
					File dirfile=new File(StoreConfig.getDirectory(StoreConfig.PICTURE_DIR),key);
					file_md5=dirfile.getPath();
					values.put("file_md5",file_md5);
					objc.remove(obj);
					i--;
					continue;
				} 
				
				if(obj instanceof PGShareContentThumb || obj instanceof DGShareContentThumb){
					
					String data,filename,is_thumb;
					
					if(obj instanceof PGShareContentThumb){
						PGShareContentThumb thumb=(PGShareContentThumb)obj;
							
						data=thumb.getData();
						filename=thumb.getFilename();
						filename=TextUtils.isEmpty(filename)?filename:filename.toLowerCase();
						is_thumb=thumb.getThumb();
						
					}else{
						DGShareContentThumb thumb=(DGShareContentThumb)obj;
						data=thumb.getData();
						filename=thumb.getFilename();
						filename=TextUtils.isEmpty(filename)?filename:filename.toLowerCase();
						is_thumb=thumb.getThumb();
					}
					
					// Thumbnail data is saved only when its lower-cased name equals the key and is
					// a bare file name. A successful save rewrites message rows whose content is
					// that path to the absolute path; a thumb flag of "false" also sets save_path.
					if(key.equals(filename) && isPlainFileName(filename)){
						File dirfile=new File(StoreConfig.getDirectory(StoreConfig.PICTURE_DIR),filename);
						boolean isSaveAs=FileUtil.saveBytes(dirfile, Base64.decode(data, Base64.DEFAULT), true);
						
						if(isSaveAs){
							final ContentValues values2=new ContentValues();
							values2.put("content",dirfile.getAbsolutePath());
							cr.update(PrinofenProviderUris.MESSAGE_URI, values2, "content"+"=?",new String[]{dirfile.getPath()});
							if("false".equals(is_thumb)){
								PrinofenLog.debug("picture", "thumb.getThumb() = is thumb");
								values.put("save_path", dirfile.getAbsolutePath());
							}
						}
					}
					
					objc.remove(obj);
					i--;
					continue;
				} 
				
				if(obj instanceof PGShareContentFile || obj instanceof DGShareContentFile){
					
					String url, filename, size;
					if(obj instanceof PGShareContentFile){
						PGShareContentFile file=(PGShareContentFile)obj;
						url=file.getUrl();
						filename=file.getFilename();
						size=file.getFilesize();
					}else{
						DGShareContentFile file=(DGShareContentFile)obj;
						url=file.getUrl();
						filename=file.getFilename();
						size=file.getFilesize();
					}
					
					// The file record supplies url and size when its lower-cased name equals the
					// key.
					if(key.equals(filename.toLowerCase())){
						values.put("url", url);
						values.put("size", size);
					}
					
					objc.remove(obj);
					i--;
					continue;
				}
				
			}
			
			//有可能图片已经被下载完成（另一条会话中），再次插入后，依然不显示 
			if(! TextUtils.isEmpty(file_md5) && TextUtils.isEmpty(values.getAsString("save_path"))){
				Cursor c = null;
				try {
					c = mService.getContentResolver().query(PrinofenProviderUris.RICH_MESSAGE_URI, null, "file_md5" + " = ?", new String[]{file_md5}, null);
					if(c != null && c.moveToFirst()){
						String save_path = c.getString(c.getColumnIndex("save_path"));
						PrinofenLog.debug("ReceiverLogic", "handleMessageBody -- savePath === " + save_path);
						// A save_path from another rich row with the same file_md5 is reused only
						// if that file still exists.
						if(! TextUtils.isEmpty(save_path) && new File(save_path).exists()){
							values.put("save_path", save_path);
						}
					}
				} finally {
					if(c != null){
						c.close();
					}
				}
			}
			
			// Every rich-text row collected for the key receives the same values.
			cr.update(PrinofenProviderUris.RICH_MESSAGE_URI, values, "conversation_id"+" in("+number+")", null);
			
		}
	}

	/**
	 * 取出收到的最大版本号，比本地版本新时拉取公众平台消息
	 */
	class FetchPublicPlatformMsgTask extends TimerTask{
		public void run() {
			// Requests public-platform messages only when the newest collected version is above
			// the stored one. Stored 3 with collected {5, 4} sorts to {4, 5} and calls
			// getPublicPlatformMsg(3, 5); stored 5 does nothing. The list is cleared in both
			// cases.
			int storedVersion = StoreConfig.UserConfig.getInt("public_system_msg_version", 0);
			Collections.sort(lists);
			int newestVersion = lists.get(lists.size() - 1).intValue();
			if (storedVersion < newestVersion) {
				getPublicPlatformMsg(storedVersion, newestVersion);
			}
			timer = null;
			lists.clear();
		}
	}

	/**
	 * 处理公众平台图文消息的HTTP响应，保存消息并更新最近会话
	 */
	class ImageTextOnHttpResponse implements HttpClient3.HttpResponseListener {
		private int mTimes = 0;
		private HttpRequest2 mRequest = null;
		private final BNPublicPlatformMsgV5ReqArgs publicPlatformMsg;
		private final String url;

		public ImageTextOnHttpResponse(
				BNPublicPlatformMsgV5ReqArgs publicPlatformMsg, String url) {
			this.mTimes = 0;
			this.mRequest = null;
			this.publicPlatformMsg = publicPlatformMsg;
			this.url = url;
		}

		/**
		 * Only status 200 with a non-empty body is processed; other codes are logged.
		 */
		public void onHttpResponse(HttpResponse2 response) {
			if (200 == response.getStatusCode()) {
				byte[] body = response.getBody();

				if (body == null || body.length <= 0) {
					return;
				}

				// The body is decoded with the platform charset and then URI-decoded before JSON
				// parsing.
				String content = new String(body);
				content = Uri.decode(content);
				String desc = null;
				String version, datetime, contenttitle, contenturl, contentpic, from, fromurl, titleurl, desc1, desc2, desc2url;
				ContentValues values = new ContentValues();
				ContentValues values1 = new ContentValues();
				try {
					String json = content;
					// Only the first '+' is removed: "a+b+c" becomes "ab+c".
					int pos = content.indexOf("+");
					if(pos >=0){
						json = content.substring(0, pos) + content.substring(pos + 1, content.length());	
					}
					PrinofenLog.debug("ReceiverLogic", "---content---:" + json);
					JSONObject jObj = new JSONObject(json);
					version = jObj.getString("version");
					
					// v1 holds a main item at index 0 and up to 8 list items at 1 to 8; the item
					// count is the number of list items added. Example: a list of 10 adds 8 and
					// sets a count of 8.
					if ("v1".equalsIgnoreCase(version)) {
						MultiImageTextMsg txt1 = new MultiImageTextMsg();
						contenttitle = jObj.getString("title");
						contentpic = jObj.getString("pic");
						contenturl = jObj.getString("url");
						desc = contenttitle;
						txt1.addItem(0, contenttitle, contentpic, contenturl);

						int index = 1;
						JSONArray array = jObj.getJSONArray("list");
						final int length = array.length();
						for (int i = 0; i < 8 && i < length; i++) {
							JSONObject jObj2 = (JSONObject) array.get(i);

							contenttitle = jObj2.getString("title");
							contentpic = jObj2.getString("pic");
							contenturl = jObj2.getString("url");
							txt1.addItem(index,contenttitle, contentpic, contenturl);
							index++;
						}
						txt1.setItemCount(index - 1);
						values1.put("content", desc);
						values1.put("message_compose","version:v1");
						// The item object is Java-serialized into message_object; an IOException
						// leaves it null.
						byte[] temp=null;
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();  
							ObjectOutputStream oos = new ObjectOutputStream(baos);  
							oos.writeObject(txt1);  
							oos.close();  
							baos.close();   
							temp = baos.toByteArray(); 
							} catch (IOException ioe) {  
							ioe.printStackTrace();  
							} 
						values1.put("message_object",temp);
					} else if ("v2".equalsIgnoreCase(version)) {
						PageInfo pageInfo = new PageInfo();
						contenttitle = jObj.getString("title");
						datetime = jObj.getString("datetime");
						contenturl = jObj.getString("url");
						contentpic = jObj.getString("pic");
						desc1 = jObj.getString("content");
						desc = contenttitle;
						pageInfo.setInfo(contenttitle, datetime, contentpic,
								desc1, contenturl);
						values1.put("content", desc);
						values1.put("message_compose","version:v2");
						byte[] temp=null;
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();  
							ObjectOutputStream oos = new ObjectOutputStream(baos);  
							oos.writeObject(pageInfo);  
							oos.close();  
							baos.close();   
							temp = baos.toByteArray(); 
							} catch (IOException ioe) {  
							ioe.printStackTrace();  
							} 
						values1.put("message_object",temp);
					} else if ("v3".equalsIgnoreCase(version)) {
						from = jObj.getString("from");
						fromurl = jObj.getString("fromurl");
						contenttitle = jObj.getString("title");
						titleurl = jObj.getString("titleurl");
						datetime = jObj.getString("datetime");
						desc1 = jObj.getString("content");
						contenturl = jObj.getString("contenturl");
						desc2 = jObj.getString("desc");
						desc2url = jObj.getString("descurl");
						desc = contenttitle;
						values1.put("sender_nick_name",
								from);
						// v3 also sets the sender nickname on both the message and the recent row,
						// taken from "from".
						values.put("sender_nickname", from);
						ArticleMsg msg = new ArticleMsg();
						msg.setInfo(from, fromurl,
								contenttitle, titleurl, datetime,
								desc1, contenturl,
								desc2, desc2url);
						values1.put("content", desc);
						values1.put("message_compose","version:v3");
						byte[] temp=null;
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();  
							ObjectOutputStream oos = new ObjectOutputStream(baos);  
							oos.writeObject(msg);  
							oos.close();  
							baos.close();   
							temp = baos.toByteArray(); 
							} catch (IOException ioe) {  
							ioe.printStackTrace();  
							} 
						values1.put("message_object",temp);
					} else {
						return;
					}

				} catch (Exception e) {
					PrinofenLog.error("ReceiverLogic", e.toString());
					return;
				}
				PrinofenLog.debug("custom menu is ", "" + content);
				ContentResolver resolver = mService.getContentResolver();
				int targetId = publicPlatformMsg.getFromUserId();

				// insert the message
				values1.put("message_category", 4);
				// The sender id serves as both target and msg_id.
				values1.put("target", targetId);
				values1.put("msg_id", targetId);
				values1.put("send_flag", 1);
				values1.put("read_status", 0);
				values1.put("content_type", publicPlatformMsg.getContextType());
				values1.put("create_date", DateUtil.formatDate(null));
				values1.put("send_sort_key", System.currentTimeMillis());
				values1.put("message_type", 1);
				resolver.insert(PrinofenProviderUris.MESSAGE_URI, values1);

				// update conversation
				Cursor cursor = null;
				String nickname = null;
				try {
					// The nickname comes from the user table, selected by user_id.
					String where = "user_id" + "=" + targetId;
					cursor = resolver.query(PrinofenProviderUris.USER_URI,
							new String[] { "nick_name" }, where,
							null, null);

					if (cursor != null && cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							nickname = cursor.getString(0);
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				values.put("message_type", 1);
				values.put("message_category",
						5);
				values.put("content", desc);
				values.put(
						"last_active_date",
						DateFormat.format("yyyy-MM-dd kk:mm:ss",
								System.currentTimeMillis()).toString());
				values.put("send_sort_key",
						System.currentTimeMillis());
				values.put("target", targetId);
				values.put("display_title", nickname);
				
				// Passing the sender id lets a new recent row take its target and, when found, its
				// title from the contact table.
				storeOrUpdateRecentConversation(values, targetId);
				final Intent intent=new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(targetId));
				intent.putExtra("message_category", 5);
				mService.sendBroadcast(intent);

				return;
			} else {
				PrinofenLog.debug("ReceiverLogic",
						"--ReceiverLogic.onSocketResponse()-- pp failed responseCode is:"
								+ response.getStatusCode());
			}
		}

		public void setRequest(HttpRequest2 request) {
			mRequest = request;
		}
	}
	
	/**
	 * 批量更新群信息的定时任务
	 */
	
	private void updatePgMembersPhotoVersion(ContactListInfo01 og){
		
		// Stores a member's portrait CRC when the pushed value is non-empty and differs from the
		// first stored member row for that user id; all rows for that user are then updated.
		List<Buddy> buddies = og.getBuddies();
 
		if(buddies== null || buddies.size() <= 0){
			return ;
		}
	
		ContentResolver cr = mService.getContentResolver();
		
		ContentValues values = new ContentValues();
		
		String portraitCRC = null;
		for(Buddy buddy : buddies){
			values.clear();
			portraitCRC = buddy.getPortraitCrc();
			
			int user_id = buddy.getUserId();
			
			Cursor cursor = null;
			String localCRC = null;
			try{
				cursor = cr.query(PrinofenProviderUris.PG_MEMBER_URI, new String[]{"portrait_crc"}, "user_id" + "=?", new String[]{String.valueOf(user_id)}, null);
				if(cursor != null && cursor.moveToFirst()){
					localCRC = cursor.getString(0);
				}
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}

			if(TextUtils.isEmpty(portraitCRC)||portraitCRC.equals(localCRC)){
				continue;
			}
			
			values.put("portrait_crc", portraitCRC);
			
			cr.update(PrinofenProviderUris.PG_MEMBER_URI, values, "user_id" + "=?", new String[]{String.valueOf(user_id)});
		}
		
	}

}
