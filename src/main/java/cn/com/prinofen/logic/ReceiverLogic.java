package cn.com.prinofen.logic;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.FriendStatusListener;
import cn.com.prinofen.Logger;
import cn.com.prinofen.config.ConfigUtil;
import cn.com.prinofen.core.timer.TimerTaskManager;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.protobuf.message.SubscribeServiceNotifyReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAsynPGGetGroupInfoV5Group;
import cn.com.prinofen.protobuf.receiver.BNContactListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNGroupInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNKbNotifyV502RepArgs;
import cn.com.prinofen.protobuf.receiver.BNMMSendDataReqArgs;
import cn.com.prinofen.protobuf.receiver.PGShareContentFile;
import cn.com.prinofen.protobuf.receiver.PGShareContentThumb;
import cn.com.prinofen.protobuf.user.NTF_BlackListChange;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.store.StoreUris;
import cn.com.prinofen.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ReceiverLogic extends BaseLogic {

	public static final String PUBLIC_PLATFORM_MESSAGE_VERSION = "7";
	/**
	 * 通讯录列表变更时发出广播
	 */
	public static final String ACTION_CONTACTLISTINFO_CHANGED = "ReceiverLogic.ACTION_CONTACTLISTINFO_CHANGED";
	public static final String ACTION_CONTACTGROUPINFO_CHANGED = "ReceiverLogic.ACTION_CONTACTGROUPINFO_CHANGED";

	private final String fTag = "ReceiverLogic";
	private final String drTag = "picture";
	public ArrayList<Integer> lists = new ArrayList<Integer>();

	private final PrinofenService mService;

	private final HashMap<String, ArrayList<BNMMSendDataReqArgs>> mAudioBufferMap;

	protected final UpDownloader mUpDownloader;

	// 消息通知
	public static final String ACTION_NEWMESSAGE_NOTIFY = "cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY";
	public static final String ACTION_NEWMESSAGE_POPUPWINDOW = "cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_POPUPWINDOW";
	public static final String EXTRA_NEWMESSAGE_PG_URI = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_PG_URI";
	public static final String EXTRA_NEWMESSAGE_USERID = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID";
	public static final String EXTRA_MESSAGE_TYPE = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE";
	public static final int MESSAGE_TYPE_TWOPERSON_CONVERSATION = 1;
	public static final int MESSAGE_TYPE_DISCUSSGROUP = 2;
	public static final int MESSAGE_TYPE_SYSTEM = 3;
	public static final int MESSAGE_TYPE_PGROUP = 4;
	public static final int MESSAGE_TYPE_PUB = 5;
  public static final int MESSAGE_TYPE_SPACE = 6;

	public static final String BN_SYSTEM_MESSAGE_PRINOFEN_NEWS = "5";
	public static final String BN_SYSTEM_MESSAGE_RECOMMEND_FRIEND = "6";
	// ***************************************************************************
	// - 多端登录 -
	// ***************************************************************************
	public static final String ACTION_MUTIL_LOGIN = "cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_LOGIN";
	public static final String ACTION_MUTIL_BEFORE_LOGIN = "cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_BEFORE_LOGIN";
	public static final String ACTION_MUTIL_EXIT = "cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_EXIT";
	public static final String EXTRA_MUTIL_LOGIN_DEVICE = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_MUTIL_LOGIN_DEVICE";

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
	public static final String ACTION_DG_ACTIVITYS_FINISH = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ACTIVITYS_FINISH";
	public static final String ACTION_FORWARD_ACTIVITYS_FINISH = "cn.com.prinofen.logic.ReceiverLogic.ACTION_FORWARD_ACTIVITYS_FINISH";
	public static final String ACTION_UPDATE_ADD_UI = "conversaton_update_add_ui";
	public static final String ACTION_DISCUSS_LIST_CHANGE = "cn.com.prinofen.logic.ReceiverLogic.ACTION_DISCUSS_LIST_CHANGE";

	public static final String BESIDE_GROUP_NOTIFY = "beside_group_notify";

	public static final String EXTRA_DG_SOURCE = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_SOURCE";
	public static final String EXTRA_DG_URI = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_URI";
	public static final String EXTRA_DG_NAME = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_NAME";
	public static final String EXTRA_DG_MEMBERURI = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_MEMBERURI";
	public static final String EXTRA_DG_MESSAGE = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_MESSAGE";

	public static final String EXTRA_DG_RESPONSE_RESAULT = "cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_RESPONSE_RESAULT";

	private FriendStatusListener friendOnLineStatusChangeListener;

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

	private final LinkedList<String> msgIdCache = new LinkedList<String>();
	private final Map<String, ContentValues> audioCache = new HashMap<String, ContentValues>();
	private static final int CACHED_MSGID_COUNT = 200;
	private TimerTaskManager mTimerTaskManager = null;

	private PGShareContentFile mPgContentFile;
	private PGShareContentThumb mPgThumb;

	private Map<String, ContentValues> mOperationsAddGroupList;

	private static final String FINISH_SUFFIX = "_FINISH";

	// --------------------------专属群信息批量更新的参数------------------
	private final Object updatePgInfoLockObject = new Object();
	private final List<BNAsynPGGetGroupInfoV5Group> updateGroupInfosCaches = new ArrayList<BNAsynPGGetGroupInfoV5Group>();
	/**
	 * java.util.Timer starts its own non-daemon background thread when it is constructed, so every
	 * ReceiverLogic holds one such thread from creation onward.
	 */
	private final Timer updatePgInfoTimer = new Timer("updatePgInfoTimer");
	private UpdatePgInfoTask updatePgInfoTask = null;
	private Timer timer;

	PicMessageHolder mPgPicMsgHolder = new PicMessageHolder();
	PicMessageHolder mDgPicMsgHolder = new PicMessageHolder();

	/**
	 * This is a one-shot timer task that flushes the collected group-info updates in a single
	 * batch.
	 */
	private class UpdatePgInfoTask extends TimerTask {
		private boolean mHaveFinish = false;

		@Override
		public void run() {
			// The batch update runs while holding updatePgInfoLockObject. Any code that changes
			// the pending group-info list under the same lock cannot interleave with a running
			// batch.
			synchronized (updatePgInfoLockObject) {
				batchUpdatePgInfo();
				// This is set only after batchUpdatePgInfo returns, and it is never cleared.
				// isFinish() therefore reports true only for a task whose run has completed, and
				// false if the batch throws.
				mHaveFinish = true;
			}
		}

		public boolean isFinish() {
			return mHaveFinish;
		}
	};

	public ReceiverLogic(PrinofenService context) {
		super(context);
		mService = context;
		mAudioBufferMap = new HashMap<String, ArrayList<BNMMSendDataReqArgs>>();
		mUpDownloader = new UpDownloader();

		// The configured maximum is applied only if the value is numeric. A missing or non-numeric
		// value leaves the UpDownloader at its own default.
		String maxShareContentSize = ConfigUtil.getConfigValue(mService, AccountInfo
				.getUserId(), "max-share-content-size", null);
		if (StringUtils.isNumber(maxShareContentSize)) {
			mUpDownloader.setMaxShareContentSize(Long
					.parseLong(maxShareContentSize));
		}

		String forbiddenShareContentType = ConfigUtil.getConfigValue(mService, AccountInfo
				.getUserId(), "forbidden-share-content-type", null);
		// The forbidden types are applied only when the value contains ';'. For example, "a;b"
		// gives {"a","b"}, while a single type with no ';', or a null value, leaves the
		// UpDownloader unchanged.
		if (forbiddenShareContentType != null
				&& forbiddenShareContentType.contains(";")) {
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
		Logger.debug(fTag, "--ReceiverLogic.onSocketResponse()--"
				+ packet.getCmd() + "--");

		// Commands not listed below fall through to default and are ignored without any broadcast.
		switch (packet.getCmd()) {

		/*
		 * 好友所在网络和在线状态变化通知
		 */
		case 90126:
			doContactOnlineStatusNotify(packet);
			break;

		/*
		 * PC活动
		 */
		case 90124:
			doUpdatePcActive(packet);
			break;

		/*
		 * 添加好友申请
		 */
		case 90106:
			doAddbuddyAppliaction(packet);
			break;

		case 90172:
			doApplyGroup(packet);
			break;

		case 90180:
			doInviteJoinGroup(packet);
			break;

		case 90165:
			doPgInviteJoinGroup(packet);
			break;

		case 90175:
			doPgHandleApproveResult(packet);
			break;

		case 90176:
			doPgDeleteMember(packet);
			break;

		case 90177:
			doPgMemberQuit(packet);
			break;

		case 90178:
			doPgDeleteGroup(packet);
			break;

		case 90182:
			doPgMemberJoinGroup(packet);
			break;

		case 90189:
			doPgPermissionChanged(packet);
			break;

		case 90192:
			doGetPgGroupList(packet);
			break;

		/*
		 * 收到一条新消息通知
		 */
		case 30211:
			doBNNewMSGNotification(packet);
			break;

		case 30216:
			doBNSetMessageReaded(packet);
			break;

		case 30219:
			handleSendSuccessMsgNotify(packet);
			break;

		case 90128:
			doBNSessionStatus(packet);
			break;

		case 90209:
			doRegistration(packet);
			break;

		/*
		 * 成为好友通知
		 */
		case 90210:
			doBecomeBuddyNotification(packet);
			break;

		/*
		 * 讨论组退出通知
		 */
		case 90151:
			doExitDg(packet);
			break;

		/*
		 * 删除讨论组通知
		 */
		case 90152:
			doDeleteDg(packet);
			break;

		/*
		 * 有新用户加入讨论组通知
		 */
		case 90154:
			doJoinDg(packet);
			break;

		/*
		 * 讨论组属性变更通知
		 */
		case 90156:
			doUpdateDgProperty(packet);
			break;

		// ----------呼叫协议-------------
		/*
		 * 收到呼叫
		 */
		case 50131:
			doBNAVInvite(packet);
			break;
		/*
		 * 收到呼叫应答
		 */
		case 50133:
			doBNAVAnswer(packet);
			break;
		case 90220:
			doUpdateEndpoint(packet);
			break;
		case 50137:
			doUASAVBye(packet);
			break;
		case 50139:
			doCalleeCancelSession(packet);
			break;
		case 50141:
			doCalleeKeepAlive(packet);
			break;
		case 50143:
			doAVBindFailedNotify(packet);
			break;
		case 50144:
			doAVOptNotify(packet);
			break;
		// -------------------------------

		case 90116:
			doSystemNotify(packet);
			break;
		/*
		 * 通讯录列表变更通知
		 */
		case 90201:
			// The version carried in this push is broadcast so that receivers can compare it with
			// their own contact list version.
			BNContactListInfoChangedReqArgs args = (BNContactListInfoChangedReqArgs) packet
					.getArgs();
			long contactListVersion = args.getContactListInfoVersion();
			// A pushed version of -1 is sent on as 0, so receivers never get a negative version.
			// For example, -1 becomes 0 and 5 stays 5.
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
		case 90202:
			BNGroupInfoChangedReqArgs groupArgs = (BNGroupInfoChangedReqArgs) packet
					.getArgs();
			long contactGroupVersion = groupArgs.getContactGroupInfoVersion();
			// This follows the same rule as the contact list version: -1 is broadcast as 0 and
			// every other value passes through unchanged.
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
		case 90203:
			doBlackListChange(packet);
			break;

		/*
		 * 讨论组分组变更通知
		 */
		case 90204:
			doBNDGGroupListInfoChanged(packet);
			break;

		/*
		 * 专属群分组变化通知
		 */
		case 90205:
			doBNPGGroupListInfoChanged(packet);
			break;

		/*
		 * 公共平台列表通知
		 */
		case 90206:
			doPublicPlatformListChanged(packet);
			break;

		case 90105:
			doPublicMobilePhone(packet);
			break;

		case 90104:
			doPublicMobilePhoneResponse(packet);
			break;

		case 30231:
			doSysPublicPlatformMsgVersion(packet);
			break;

		case 90114:
			doSystemMessageNotify(packet);
			break;

		/**
		 * 云存储开关通知
		 */
		case 90207:
			doCloudNotify(packet);
			break;
		/**
		 * 个人资料更新通知
		 */
		case 90208:
			doProfileInfoChange(packet);
			break;

		/*
		 * 注册登录通知
		 */
		case 90218:
			doNtfCredentialLogin(packet);
			break;

		default:
			break;
		}
	}

	private void doCloudNotify(Packet packet) {
		SubscribeServiceNotifyReqArgs args = (SubscribeServiceNotifyReqArgs) packet
				.getArgs();
		// A null argument leaves the stored cloud switch and the UI untouched.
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
		// The mobile number, key and user id are read together here, and the key is passed on to
		// the SMS login broadcast unchanged.
		BNKbNotifyV502RepArgs args = (BNKbNotifyV502RepArgs) packet.getArgs();
		String loginName = args.getMobileno();
		String loginKb = args.getKb();
		int userId = args.getUserId();

		Logger.debug(fTag, "doNtfCredentialLogin: mobileno = "
				+ loginName + "  userID == " + userId);

		// The credential is applied only when the pushed user id is positive, the current login
		// status is 1 and the SMS-up flag is set. Any other push is logged and then dropped
		// without changing account state.
		if (userId > 0 && AccountLogic.loadCurrentLoginStatus() == 1
				&& AccountLogic.LOGIN_SMS_UP_CANCEL) {
			// The new user id and login name are stored and set on AccountInfo and the service
			// before the broadcast below is sent. A receiver that reads them while continuing the
			// SMS login therefore sees the new account.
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
			// The client key goes out with the server's key so the SMS login flow can continue
			// with both.
			smsIntent.putExtra(
					"cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA",
					SmsPasswordLogic.clientKey);

			mService.sendBroadcast(smsIntent);
		}
	}

	/**
	 * 黑名单改变
	 * 
	 * @param packet
	 */
	private void doBlackListChange(Packet packet) {
		String phNumber = null;
		NTF_BlackListChange args = (NTF_BlackListChange) packet.getArgs();
		long blacklistVersion = args.getBlackListVersion();
		
		// Only the first matching row is read. If the query returns no cursor or an empty one, the
		// stored version stays null and the later check forces a reload.
		Cursor cursor = mService.getContentResolver().query(StoreUris.userUri,
				new String[] { "blacklist_version" },
				BaseColumns._ID + "=?",
				new String[] { mService.getAppVersion(-1) + "" }, null);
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
		// A refresh is requested only when the stored blacklist version differs from the pushed
		// one. A stored "12" against a pushed 12 does nothing, while a stored "11" against 12, a
		// missing row or a null column all trigger a reload. The stored value is read as a string,
		// so the pushed long is compared by its decimal text.
		if (phNumber == null || !phNumber.equals(blacklistVersion + "")) {
			Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_GET_BLACKLIST");
			// This calls onStartCommand directly as an ordinary method call rather than sending a
			// broadcast, so the request is handed to the service on the thread that is handling
			// this push.
			mService.onStartCommand(intent, 0, 0);
		}
	}

}
