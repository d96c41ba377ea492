/*
 * Receives new-message notifications and control actions from the service, pulls each message kind
 * (one-to-one, group and discussion, system, public platform) from the server over socket
 * requests, stores the results through content providers, and sends receipts back. Each kind has a
 * handling flag and a one-slot notification cache, so a notification that arrives mid-pull is kept
 * and replayed when the pull ends. A pull runs sendGetMsgRequest, parseMsgBody, a doMsgBodyFor
 * handler, storeOrUpdateConversation for each message, then sendSetMsgSend, whose answer either
 * requests the next page or calls doGetMsgEnd. The new-message broadcast for every message but the
 * last of a batch is held in cacheIntent with its values until handleCacheMessage or
 * ACTION_MESSAGE_SEND_CACHE_INTENT releases it. System public-platform version pulls, read marks,
 * audio downloads, cloud records and a static presence registry are handled here as well.
 */
package cn.com.prinofen.logic;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.codec.io.TimeUtils;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.parse.xml.CaiyunFileInfo;
import cn.com.prinofen.protobuf.group.DGShareContentFile;
import cn.com.prinofen.protobuf.group.DGShareContentThumb;
import cn.com.prinofen.protobuf.message.ACKGetMsg;
import cn.com.prinofen.protobuf.message.ACKGetOPMsg;
import cn.com.prinofen.protobuf.message.ACKIsExistUnReadMsg;
import cn.com.prinofen.protobuf.message.ACKSetMsgRead;
import cn.com.prinofen.protobuf.message.ACKSetMsgSend;
import cn.com.prinofen.protobuf.message.MsgResponseArgs;
import cn.com.prinofen.protobuf.message.PublicPlatFormProxyReq;
import cn.com.prinofen.protobuf.message.PublicPlatFormProxyRsp;
import cn.com.prinofen.protobuf.message.SVCGetMsg;
import cn.com.prinofen.protobuf.message.SVCGetOPMsg;
import cn.com.prinofen.protobuf.message.SVCIsExistUnReadMsg;
import cn.com.prinofen.protobuf.message.SVCMsgBody;
import cn.com.prinofen.protobuf.message.SVCNewMsgNotify;
import cn.com.prinofen.protobuf.message.SVCSetMsgRead;
import cn.com.prinofen.protobuf.message.SVCSetMsgSend;
import cn.com.prinofen.protobuf.message.SetMsgSendArgs;
import cn.com.prinofen.protobuf.message.UnReadMsgResponse;
import cn.com.prinofen.protobuf.publicplatform.OpMessage;
import cn.com.prinofen.protobuf.receiver.PGShareContentFile;
import cn.com.prinofen.protobuf.receiver.PGShareContentThumb;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.protocol.socket.MsgSpliter;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;

import com.obvalin.xml.StringUtils;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

/*
 * 消息的接收逻辑
 */
public class MessageReceiverLogic extends BaseLogic{

	/**
	 * Action strings the constructor registers with the service, and onHandleAction dispatches on
	 * them. ACTION_MSGRECEIVER_MSG_RECEIVERING and ACTION_CONVERSATIONLIST_UPDATE_NOTIFY are not
	 * in the registered list; this class only broadcasts those two.
	 */
	public static final String ACTION_MESSAGE_NOTIFICATION_HANDLE = "cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_NOTIFICATION_HANDLE";
	public static final String ACTION_BN_SYS_PUBLICPLATFORMMSG_VERSION = "cn.com.prinofen.logic.MessageReceiverLogic.ACTION_BN_SYS_PUBLICPLATFORMMSG_VERSION";	
	public static final String ACTION_ISEXIST_UNREADMSG_REQUEST = "cn.com.prinofen.logic.MessageReceiverLogic.ACTION_ISEXIST_UNREADMSG_REQUEST";
	/**
	 * Broadcast once, by doIsExistUnReadMsgRequest, the first time it runs while
	 * conversationListNotifyed is still false.
	 */
	public static final String ACTION_MSGRECEIVER_MSG_RECEIVERING = "cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MSGRECEIVER_MSG_RECEIVERING";
	/**
	 * Broadcast when the unread check answers with nothing to pull or fails, and by doGetMsgEnd
	 * once all four handling flags are clear after the first or an initiative pull.
	 */
	public static final String ACTION_CONVERSATIONLIST_UPDATE_NOTIFY = "cn.com.prinofen.logic.MessageReceiverLogic.ACTION_CONVERSATIONLIST_UPDATE_NOTIFY";
	/**
	 * Received on disconnect: onHandleAction clears all handling flags and caches, so
	 * notifications that arrive later start new pulls instead of waiting behind requests that were
	 * in flight.
	 */
	public static final String ACTION_MSGRECEIVER_NET_DISCONNECT = "cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MSGRECEIVER_NET_DISCONNECT";
	public static final String ACTION_ALL_CONTACT_MSG_READED = "cn.com.prinofen.logic.MessageReceiverLogic.ACTION_ALL_CONTACT_MSG_READED";
	public static final String ACTION_ONE_CONTACT_MSG_READED = "cn.com.prinofen.logic.MessageReceiverLogic.ACTION_ONE_CONTACT_MSG_READED";
	public static final String ACTION_MESSAGE_RELOAD_AUDIO = "cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_RELOAD_AUDIO";
	/**
	 * Lets other code release the held new-message broadcast; this path sends cacheIntent only,
	 * without the SHOULD_NOTIFY_UI updates that handleCacheMessage writes, and leaves
	 * cacheRecentConversation and cacheMessage set.
	 */
	public static final String ACTION_MESSAGE_SEND_CACHE_INTENT = "cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_SEND_CACHE_INTENT";
	
	
	/**
	 * Extras read by doMessageNotification. A missing user id becomes -1, and a missing type
	 * becomes 0, which matches no case in its switch, so such a notification is dropped.
	 */
	public static final String NAME_MESSAGE_NOTIFICATION_USERID = "cn.com.prinofen.logic.MessageReceiverLogic.NAME_MESSAGE_NOTIFICATION_USERID";
	public static final String NAME_MESSAGE_NOTIFICATION_MSGTYPE = "cn.com.prinofen.logic.MessageReceiverLogic.NAME_MESSAGE_NOTIFICATION_MSGTYPE";
	/**
	 * Server version extra read by doBNSysPublicPlatformMsgVersion; its default of -1 is below any
	 * stored local version of 0 or more, so a missing extra starts no pull in that case.
	 */
	public static final String NAME_SYSPUBLICPLATFORMMSG_VERSION = "cn.com.prinofen.logic.MessageReceiverLogic.NAME_SYSPUBLICPLATFORMMSG_VERSION";	
	/**
	 * Conversation target string read by setOneContactMsgReaded; getContactIdType derives the
	 * contact kind from it.
	 */
	public static final String NAME_CONTACT_TARGET = "cn.com.prinofen.logic.MessageReceiverLogic.NAME_CONTACT_TARGET";	
	public static final String NOTIFY_MAINACTIVITY_REMOVE_NEWMESSAGE = "cn.com.prinofen.activity.ConversationListActivity.ACTION_LOGIN_FOR_CACHE";
	
	/**
	 * Extra on the new-message broadcast carrying the batch's msgCount: the batch size minus the
	 * messages skipped so far as already stored.
	 */
	public static final String NAME_INSERT_MSG_COUNT = "cn.com.prinofen.logic.MessageReceiverLogic.INSERT_MSG_COUNT";
	private final String fTag = "MsgReceiverLogic"; 
	private final String drTag = "picture"; 
	
	private final PrinofenService mService;
	/**
	 * Set by the unread-message answer when any kind has a count above zero; doGetMsgEnd sends the
	 * list update and clears it once all four kinds stop pulling, and a disconnect clears it too.
	 */
	private boolean initiativeGetMsg; //是否为主动查询未读消息而发起的拉取，拉取全部结束后广播通知会话列表更新
	/**
	 * The class only ever sets this to true: once from doIsExistUnReadMsgRequest, which also sends
	 * the receiving broadcast, or from doGetMsgEnd after the first complete round. After that,
	 * doGetMsgEnd relies on initiativeGetMsg.
	 */
	private boolean conversationListNotifyed; //会话列表更新通知是否已经发出过
	
	/**
	 * Type codes that match the msgType carried by notifications, ACKGetMsg and ACKSetMsgSend. For
	 * 1 and 4 they also equal the message_category that storeOrUpdateConversation writes, which is
	 * what lets sendGetMsgRequest find the highest stored sequence for those kinds.
	 */
	private final int MESSAGE_TYPE_TEOPERSONS = 1;//一对一消息
	private final int MESSAGE_TYPE_GROUP = 2;//群会话消息
	private final int MESSAGE_TYPE_SYSTEM = 3;//系统消息
	private final int MESSAGE_TYPE_PUBLIC_PLATFORM = 4;//公众平台消息
	
	/**
	 * Each flag is set by sendGetMsgRequest before its request goes out and cleared when the
	 * answer is handled or the pull ends; while a flag is true, doMessageNotification caches
	 * notifications of that kind instead of requesting.
	 */
	private boolean twoPersonsMsgNotifyIsHandleing;//一对一消息是否正在拉取
	private boolean groupMsgNotifyIsHandleing;//群、讨论组消息是否正在拉取
	private boolean systemMsgNotifyIsHandleing;//系统消息是否正在拉取
	private boolean publicPlatformMsgNotifyIsHandleing;//公众平台消息是否正在拉取
	
	/**
	 * Each cache holds at most one notification, because doMessageNotification clears the list
	 * before adding and doCacheMsgNotify removes the entry when it replays it. The lists are
	 * created on first use.
	 */
	private List<SVCNewMsgNotify> twoPersonsMsgNotifyCache;// 一对一拉取中收到的消息通知缓存
	private List<SVCNewMsgNotify> groupMsgNotifyCache;// 群、讨论组消息通知缓存
	private List<SVCNewMsgNotify> systemMsgNotifyCache;// 系统消息通知缓存
	private List<SVCNewMsgNotify> publicPlatformMsgNotifyCache;// 公众平台消息通知缓存
	
	/**
	 * Receipt lists for one batch. The doMsgBodyFor handlers clear them at the start of the batch
	 * and add already-stored messages, recordMsgStore adds the stored ones, and sendSetMsgSend
	 * sends both lists to the server.
	 */
	private List<SetMsgSendArgs> twoPersonsMsgSuccess;//一对一已处理消息，回执给服务器
	private List<SetMsgSendArgs> twoPersonsMsgError;//一对一异常消息，回执给服务器
	
	private List<SetMsgSendArgs> groupMsgSuccess;//群、讨论组已处理消息
	private List<SetMsgSendArgs> groupMsgError;//群、讨论组异常消息
	
	/**
	 * System messages are parsed by doMsgBodyForTwoPersons, which fills the two-person lists, so
	 * these two lists are only touched by setMsgNotifyCacheEmpty.
	 */
	private List<SetMsgSendArgs> systemMsgSuccess;//系统已处理消息
	private List<SetMsgSendArgs> systemMsgError;//系统异常消息
	
	private List<SetMsgSendArgs> publicPlatformMsgSuccess;//公众平台已处理消息
	private List<SetMsgSendArgs> publicPlatformMsgError;//公众平台异常消息
	
	private StringBuffer messageBuffer;
	
	/**
	 * Holders that gather, per picture md5 id, the split message, thumbnail and file parts
	 * together with the ids of the message rows that show that picture; the two instances keep
	 * separate maps.
	 */
	PicMessageHolder mPgPicMsgHolder = new PicMessageHolder();
	PicMessageHolder mDgPicMsgHolder = new PicMessageHolder();
	
	public MessageReceiverLogic(PrinofenService service) {
		super(service);
		this.mService = service;
		
		// Every action registered here must also appear in onHandleAction's chain, or it is
		// delivered and ignored.
		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_MESSAGE_NOTIFICATION_HANDLE);
		actions.add(ACTION_BN_SYS_PUBLICPLATFORMMSG_VERSION);
		actions.add(ACTION_ISEXIST_UNREADMSG_REQUEST);
		actions.add(ACTION_MSGRECEIVER_NET_DISCONNECT);
		actions.add(ACTION_ALL_CONTACT_MSG_READED);
		actions.add(ACTION_ONE_CONTACT_MSG_READED);
		actions.add(ACTION_MESSAGE_RELOAD_AUDIO);
		actions.add(ACTION_MESSAGE_SEND_CACHE_INTENT);
		
		mService.registerAction(this, actions);
		// Page size for pull requests: 500 messages on Wi-Fi, 50 otherwise. sendGetMsgRequest
		// recomputes it before each pull, while getSysPublicPlatFormMsg uses whatever value was
		// set last.
		if(NetworkUtil.isWifi(mService.getApplicationContext())){
			GET_MESSAGE_COUNT = 500;
		}else{
			GET_MESSAGE_COUNT = 50;
		}
		
	}
	
	/**
	 * Set by storeOrUpdateConversation when an audio body parses; it tells the rest of that call
	 * to skip the generic rich-text insert and start the download, then it is reset to false.
	 */
	private boolean isAudioMsg = false;
	/**
	 * Shared path of the audio file being fetched; storeOrUpdateConversation sets a new
	 * timestamped path per audio message, the reload handlers overwrite it from the stored row,
	 * and the download setup and log lines read it.
	 */
	private String audioSavePath;
	/**
	 * URL and size loaded from the stored row by the two reload handlers and passed to the new
	 * download task.
	 */
	private String downLoadUrlM = null; //音频文件下载地址
	private long fileSize = 0; //文件大小
	/**
	 * Holds the most recently started download task; each new download replaces the reference.
	 */
	private HttpUpAndDownloadCenter mHttpDownloader;
	private Intent cacheIntent; //暂存的新消息广播，待最后一条消息处理后再发送
	private int GET_MESSAGE_COUNT;
	/**
	 * Values that go with cacheIntent: handleCacheMessage takes the target from the first and the
	 * msg_id from the second to update those two rows before it sends the held broadcast.
	 */
	private ContentValues cacheRecentConversation;
	private ContentValues cacheMessage;

	@Override
	public void onHandleAction(Intent intent) {
		// Dispatches on the action string; actions that match no branch do nothing.
		String action = intent.getAction();
		
		if(ACTION_MESSAGE_NOTIFICATION_HANDLE.equals(action)){//收到消息通知
			doMessageNotification(intent);
		} else if (ACTION_BN_SYS_PUBLICPLATFORMMSG_VERSION.equals(action)){
			doBNSysPublicPlatformMsgVersion(intent);//收到系统公众平台消息通知，通过消息版本号比较，看是否需要去拉取新消息
		} else if (ACTION_ISEXIST_UNREADMSG_REQUEST.equals(action)){
			doIsExistUnReadMsgRequest();
		} else if (ACTION_MSGRECEIVER_NET_DISCONNECT.equals(action)){
			// Flags are cleared first and then the caches, receipt lists and held broadcast are
			// dropped, so nothing held is sent after a disconnect.
			setMsgNotifyIsFreed();
			setMsgNotifyCacheEmpty();
		} else if (ACTION_ALL_CONTACT_MSG_READED.equals(action)){
			setAllContactMsgReaded();
		} else if (ACTION_ONE_CONTACT_MSG_READED.equals(action)){
			setOneContactMsgReaded(intent);
		} else if (ACTION_MESSAGE_RELOAD_AUDIO.equals(action)){
			// The is_cloud_audio extra chooses the store: cloud rows are reloaded by _id, local
			// audio by the rich text rows whose conversation_id equals the given id.
			boolean isCloud = intent.getBooleanExtra("is_cloud_audio", false);
			if (isCloud) {
				checkInCloudAudioFileAgin(intent);
			} else {
				checkInAudioFileAgin(intent);
			}
		} else if (ACTION_MESSAGE_SEND_CACHE_INTENT.equals(action)){
			// The held broadcast is sent at most once; nulling it stops handleCacheMessage or a
			// second request from sending it again.
			if(cacheIntent != null){
				mService.sendBroadcast(cacheIntent);
				cacheIntent = null;
			}
		}
			
	}
	

	
	/**
	 * 
	 * 收到消息通知的时候，根据消息类型去调用相应的接口将消息拉取回来：
	 * 两个规则：
	 * 一 如果正在处理相应类型，就必须缓存起来；
	 * 二 缓存起来新消息会将原有的消息冲离掉。
	 * @param intent
	 */
	private void doMessageNotification(Intent intent) {
		// The notification object is built here from the intent extras, so notifications that
		// arrive as intents and replays from the cache follow the same path through
		// sendGetMsgRequest.
		int userId = intent.getIntExtra(NAME_MESSAGE_NOTIFICATION_USERID, -1);
		int msgType = intent.getIntExtra(NAME_MESSAGE_NOTIFICATION_MSGTYPE, 0);
		
		SVCNewMsgNotify svcNewMsgNotify = new SVCNewMsgNotify();
		svcNewMsgNotify.setUserId(userId);
		svcNewMsgNotify.setMsgType(msgType);
		if (PrinofenLog.isDebug) {
			ActionLog.record(":收到BN消息通知 " + svcNewMsgNotify.toString());
		}
		
		// For each known kind: if that kind is pulling, only the newest notification is cached,
		// otherwise a pull starts right away. Replaying just the newest one is enough because a
		// pull always starts from the highest sequence already stored and continues while the
		// server reports more.
		switch (msgType) {
		case MESSAGE_TYPE_TEOPERSONS:
			if (twoPersonsMsgNotifyIsHandleing) {//一对一消息拉取中
				if (twoPersonsMsgNotifyCache == null) {
					twoPersonsMsgNotifyCache = new ArrayList<SVCNewMsgNotify>();
				}
				twoPersonsMsgNotifyCache.clear();
				twoPersonsMsgNotifyCache.add(svcNewMsgNotify);
				PrinofenLog.debug(fTag,"二人消息拉取中，缓存此消息通知");
			} else {
				sendGetMsgRequest(svcNewMsgNotify);
			}
			break;
		case MESSAGE_TYPE_GROUP:
			if (groupMsgNotifyIsHandleing) {//群会话拉取消息中
				if (groupMsgNotifyCache == null) {
					groupMsgNotifyCache = new ArrayList<SVCNewMsgNotify>();
				}
				groupMsgNotifyCache.clear();
				groupMsgNotifyCache.add(svcNewMsgNotify);
				PrinofenLog.debug(fTag,"群、讨论组消息拉取中，缓存此消息通知");
			} else {
				sendGetMsgRequest(svcNewMsgNotify);
			}
			break;
		case MESSAGE_TYPE_SYSTEM:
			if (systemMsgNotifyIsHandleing) {
				if (systemMsgNotifyCache == null) {
					systemMsgNotifyCache = new ArrayList<SVCNewMsgNotify>();
				}
				systemMsgNotifyCache.clear();
				systemMsgNotifyCache.add(svcNewMsgNotify);
			} else {
				sendGetMsgRequest(svcNewMsgNotify);
			}
			break;
		case MESSAGE_TYPE_PUBLIC_PLATFORM:
			if (publicPlatformMsgNotifyIsHandleing) {
				if (publicPlatformMsgNotifyCache == null) {
					publicPlatformMsgNotifyCache = new ArrayList<SVCNewMsgNotify>();
				}
				publicPlatformMsgNotifyCache.clear();
				publicPlatformMsgNotifyCache.add(svcNewMsgNotify);
				PrinofenLog.debug(fTag,"公众平台消息拉取中，缓存此消息通知");
			} else {
				sendGetMsgRequest(svcNewMsgNotify);
			}
			break;
		// Unknown types are dropped without caching or a pull.
		default:
			break;
		}

	}
	/**
	 * 收到BN系统消息时，通过比较版本号进行系统公共号的消息拉取
	 * 
	 * @param intent
	 */
	private void doBNSysPublicPlatformMsgVersion(Intent intent) {
		// The local version is the one parseACKGetOPMsg last saved. For example local 5 and server
		// 8 pull with getSysPublicPlatFormMsg(5, 8), while server 5 or less starts nothing.
		int localSysPublicPlatformVersion = StoreConfig.UserConfig.getInt("public_system_msg_version", 0);
		int serverSysPublicPlatformVersion = intent.getIntExtra(NAME_SYSPUBLICPLATFORMMSG_VERSION, -1);

		PrinofenLog.debug(fTag,"本地系统消息版本号：" + localSysPublicPlatformVersion);
		if (localSysPublicPlatformVersion < serverSysPublicPlatformVersion) {
			getSysPublicPlatFormMsg(localSysPublicPlatformVersion,
					serverSysPublicPlatformVersion);
		} 
	}
	
	/**
	 * 拉取 系统公众平台的消息
	 * 
	 * @param version 本地版本号
	 * @param newVersion 服务器版本号
	 */
	private void getSysPublicPlatFormMsg(final int version,
			final int newVersion) {
		// The version goes out as a decimal string and the page size is the current
		// GET_MESSAGE_COUNT.
		SVCGetOPMsg svcGetOPMsg = new SVCGetOPMsg();
		svcGetOPMsg.setVersion(version + "");
		svcGetOPMsg.setCount(GET_MESSAGE_COUNT);
		//查询当前登录用户的信息，取得所在地区
		Cursor cursor = mService.getContentResolver().query(Uri.withAppendedPath(PrinofenProviderUris.userUri, mService.getUserId(-1)+""), null, null, null, null);
		if(cursor != null && cursor.moveToFirst()){
			String region = cursor.getString(cursor.getColumnIndex("carrier_region"));
			svcGetOPMsg.setRegion(region);
		}
		if(cursor != null) cursor.close();
		// The SVCGetOPMsg is serialized and wrapped as the argument of a proxy request whose type
		// code selects the get-messages operation.
		byte[] ParmBuffer = svcGetOPMsg.toByteArray();
		PrinofenLog.debug(fTag, svcGetOPMsg.toString());
		PublicPlatFormProxyReq request = new PublicPlatFormProxyReq();
		request.setOpReqType(SVCGetOPMsg.getOpMsgNum);
		request.setOpReqArg(ParmBuffer);// 业务码参数
		PrinofenLog.debug(fTag, request.toString());
		// 发送VGetOPMsg数据包
		SocketRequest socketRequest = new SocketRequest<PublicPlatFormProxyReq, PublicPlatFormProxyRsp>(request, 
				new SocketResponseListener<PublicPlatFormProxyRsp>() {
					@Override
					public void onSocketResponse(boolean isSucceed,
							PublicPlatFormProxyRsp rspArgs, int requestId) {
						if (rspArgs != null) {
							PrinofenLog.debug(fTag, rspArgs.toString());
						} else {
							PrinofenLog.debug(fTag, "rspArgs=null");
						}

						// Only a successful answer with status 200 is parsed; anything else is
						// logged and the version pull stops there.
						if (isSucceed && rspArgs != null
								&& 200 == rspArgs.getStatusCode()) {
							// 如果是200，则解析ACKGetOPMsg数据包
							ACKGetOPMsg ackGetOPMsg = new ACKGetOPMsg();
							try {
								// If parsing throws, ackGetOPMsg keeps the empty instance made
								// above, and parseACKGetOPMsg stores nothing when that instance
								// has no message list or an empty version.
								ackGetOPMsg = ACKGetOPMsg.parseFrom(ackGetOPMsg, rspArgs.getOpReqArg());
							} catch (InvalidProtocolBufferException e) {
								e.printStackTrace();
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							if (ackGetOPMsg != null) {
								PrinofenLog.debug(fTag, ackGetOPMsg.toString());
								parseACKGetOPMsg(ackGetOPMsg, newVersion);
							}

						}
					}

				});
		mService.sendRequest(socketRequest);
	}
	
	/**
	 * 全部消息已读
	 */
	private void setAllContactMsgReaded(){
		// Marks everything read up to the highest sequence stored; the answer is only logged.
		SVCSetMsgRead  svcSetMsgRead = new SVCSetMsgRead();
		svcSetMsgRead.setEvent("SetMsgRead");
		svcSetMsgRead.setUserId(mService.getUserId(-1));
		svcSetMsgRead.setSequenceId(getCurrentMaxMsgReq());
		SocketRequest socketRequest = new SocketRequest<SVCSetMsgRead, ACKSetMsgRead>(svcSetMsgRead, 
				new SocketResponseListener<ACKSetMsgRead>() {
					@Override
					public void onSocketResponse(boolean isSucceed,
							ACKSetMsgRead rspArgs, int requestId) {
						if (rspArgs != null) {
							PrinofenLog.debug(fTag, rspArgs.toString());
						} else {
							PrinofenLog.debug(fTag, "rspArgs=null");
						}

						if (rspArgs != null && isSucceed
								&& 200 == rspArgs.getStatusCode()) {
						}
					}

				});
		mService.sendRequest(socketRequest);
	}
	
	/**
	 * 一对一已读  群消息已读
	 * @param intent
	 */
	private void setOneContactMsgReaded(Intent intent){
		// The sequence sent is the highest one stored for this target alone, and the contact id
		// and type are derived from the same target string.
		String target = intent.getStringExtra(NAME_CONTACT_TARGET);
		
		SVCSetMsgRead  svcSetMsgRead = new SVCSetMsgRead();
		svcSetMsgRead.setEvent("SetMsgRead");
		svcSetMsgRead.setUserId(mService.getUserId(-1));
		svcSetMsgRead.setSequenceId(getContactMaxMsgReq(target));
		
		// A target without '@' that does not start with "tel:" is a personal id parsed as an
		// integer. A target with '@' is type 1 if it contains "PG", else type 2 if it contains
		// "DG". For both group kinds the id is the text from index 6 up to the first '@'. A null
		// or "tel:" target gives -1, and the request goes without contact id or type.
		int type = getContactIdType(target);
		if(type == 0){//个人
			// Integer.valueOf throws NumberFormatException for a personal target that is not a
			// plain decimal number.
			svcSetMsgRead.setContactId(Integer.valueOf(target) );
			svcSetMsgRead.setType(type);
		}else if( type == 1){//群
			svcSetMsgRead.setContactId(Integer.valueOf(target.substring(6,target.indexOf('@'))) );
			svcSetMsgRead.setType(type);
		}else if( type == 2){//讨论组
			svcSetMsgRead.setContactId(Integer.valueOf(target.substring(6,target.indexOf('@'))));
			svcSetMsgRead.setType(type);
		}
		
		PrinofenLog.debug(fTag, svcSetMsgRead.toString());
		SocketRequest socketRequest = new SocketRequest<SVCSetMsgRead, ACKSetMsgRead>(svcSetMsgRead, 
				new SocketResponseListener<ACKSetMsgRead>() {
					@Override
					public void onSocketResponse(boolean isSucceed,
							ACKSetMsgRead rspArgs, int requestId) {
						if (rspArgs != null) {
							PrinofenLog.debug(fTag, rspArgs.toString());
						} else {
							PrinofenLog.debug(fTag, "rspArgs=null");
						}

						if (rspArgs != null && isSucceed
								&& 200 == rspArgs.getStatusCode()) {

						}
					}
				});
		mService.sendRequest(socketRequest);
		
	}
	/**
	 * 从数据库中取出最大的消息序列号
	 * @return
	 */
	private long getCurrentMaxMsgReq(){
		// Sorting the view by the require column and moving to the last row gives the row that
		// sorts highest; with no rows the result stays 0. A null or non-numeric value throws
		// NumberFormatException out of the method, since only a finally block surrounds the query.
		Cursor cursor = null;
		String sql = "require";
		long requiredMax = 0;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null, null, null, sql);
			 if(cursor != null){
				 if(cursor.moveToLast()){
					 String requiredMaxStr = cursor.getString(cursor.getColumnIndex("require"));
					 requiredMax = Long.parseLong(requiredMaxStr);
				 }		 
			 }
		} finally{
			if(cursor != null) cursor.close();
		}
		return requiredMax;
	}
	/**
	 * 从数据库中取出最大的消息序列号 ,根据不同的会话对象去获取
	 * @return
	 */
	private long getContactMaxMsgReq(String target){
		// Same lookup as getCurrentMaxMsgReq limited to one target; storeOrUpdateConversation also
		// uses it to number public-platform messages, for example a stored maximum of 41 gives the
		// next message 42, and no rows gives 1.
		Cursor cursor = null;
		String sql = "require";
		long requiredMax = 0;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null, "target = ? ", new String[]{target}, sql);
			 if(cursor != null){
				 if(cursor.moveToLast()){
					 String requiredMaxStr = cursor.getString(cursor.getColumnIndex("require"));
					 requiredMax = Long.parseLong(requiredMaxStr);
				 }		 
			 }
		} finally{
			if(cursor != null) cursor.close();
		}
		return requiredMax;
	}
	
	private int getContactIdType(String target) {
		// Checks run in this order, so a target with '@' that contains both PG and DG is type 1,
		// and one with '@' but neither stays -1.
		int type = -1;
		if (target != null && !target.contains("@") && !target.startsWith("tel:")) {
			type = 0;
		} else if (target != null && target.contains("@")
				&& target.contains("PG")) {
			type = 1;
		} else if (target != null && target.contains("@")
				&& target.contains("DG")) {
			type = 2;
		}
		return type;
	}


	

	/**
	 *     
	 * @param rspArgs
	 * @param newVersion 从服务器获取到的新的版本号
	 */
	private void parseACKGetOPMsg(ACKGetOPMsg rspArgs, int newVersion) {
		
		// Stores one page of system public-platform messages, then saves the version the server
		// reported and pulls again while that version is still below the newest one announced.
		List<SVCMsgBody> msgObjsList = rspArgs.getMsgObjs();
		String version = rspArgs.getVersion();

		if (msgObjsList != null && !TextUtils.isEmpty(version)) {
			// Integer.valueOf throws NumberFormatException for a non-numeric version, in which
			// case nothing in the page is stored and the local version is unchanged.
			int currentVersion = Integer.valueOf(version);

			int LEN = msgObjsList.size();
			int msgCount = msgObjsList.size();
			// Messages with an empty id are skipped and lower msgCount for the ones after them.
			// Example: three bodies, the second empty: the first is stored with count 3 and held,
			// the third with count 2 and broadcast. If the last body has an empty id, none is
			// stored with notifyUi true and the latest broadcast stays held.
			for (int i = 0; i < LEN; i++) {
				SVCMsgBody msgBody = msgObjsList.get(i);
				if (msgBody != null) {
					if(StringUtils.isEmpty(msgBody.getMessageId())){
						msgCount--;
						continue;
					}
					if (i != LEN - 1) {
						storeOrUpdateConversation(msgBody, false, false, msgCount);
					} else {
						storeOrUpdateConversation(msgBody, true, false, msgCount);
					}
				}
			}
			// The stored version moves to what this answer reported, so a later notification
			// compares against it.
			StoreConfig.UserConfig.putInt("public_system_msg_version", currentVersion);
			
            //更新完毕之后再次判断，是否需要去重新拉取相关数据
			if (currentVersion < newVersion) {
				getSysPublicPlatFormMsg(currentVersion, newVersion);
			} 
		} 

		
	}
	/**
	 *  查询是否存在未读消息
	 *  解析ACKIsExistUnReadMsg，
	 *  如果存在UnReadMsgResponse，
	 *  一、Count的数量判断是否需要去拉取消息
	 *  二、MsgType的类型来表明调用相应的接口拉取消息
	 */
	private void doIsExistUnReadMsgRequest() {
		// Asks the server which message kinds have unread messages; the answer handler either
		// starts pulls through the overloaded method or broadcasts the list update directly.
		final SVCIsExistUnReadMsg svcIsExistUnReadMsg = new SVCIsExistUnReadMsg();
		svcIsExistUnReadMsg.setUserId(mService.getUserId(-1));
		svcIsExistUnReadMsg.setEvent("IsExistUnReadMsg");

		PrinofenLog.debug(fTag, svcIsExistUnReadMsg.toString());
		SocketRequest socketRequest = new SocketRequest<SVCIsExistUnReadMsg, ACKIsExistUnReadMsg>(svcIsExistUnReadMsg, 
				new SocketResponseListener<ACKIsExistUnReadMsg>() {
					@Override
					public void onSocketResponse(boolean isSucceed,
							ACKIsExistUnReadMsg ackIsExistUnReadMsg, int requestId) {
						// A null answer, a 201 and any other failure all just refresh the
						// conversation list, since nothing will be pulled.
						if (ackIsExistUnReadMsg == null) {
							PrinofenLog.debug(fTag, "rspArgs==null");
							mService.sendBroadcast(new Intent(ACTION_CONVERSATIONLIST_UPDATE_NOTIFY));
						} else {
							PrinofenLog.debug(fTag, ackIsExistUnReadMsg.toString());

							if (isSucceed && ackIsExistUnReadMsg != null && 200 == ackIsExistUnReadMsg.getStatusCode()) {
								doIsExistUnReadMsgRequest(ackIsExistUnReadMsg);
							} else if (201 == ackIsExistUnReadMsg.getStatusCode()) {//没有未读消息
								mService.sendBroadcast(new Intent(ACTION_CONVERSATIONLIST_UPDATE_NOTIFY));
							}else{//其它异常
								mService.sendBroadcast(new Intent(ACTION_CONVERSATIONLIST_UPDATE_NOTIFY));
							}
						}
					}

				});
		mService.sendRequest(socketRequest);
		
		//首次请求时通知界面进入消息接收状态
		if(!conversationListNotifyed){
			conversationListNotifyed = true;
			mService.sendBroadcast(new Intent(ACTION_MSGRECEIVER_MSG_RECEIVERING));
		}
	}
	

	
	/**
	 * 拉取 一对一、群、讨论组、公众平台消息，以本地最大的消息序列号为起点
	 * 
	 * @param svcNewMsgNotify
	 */
	private void sendGetMsgRequest(SVCNewMsgNotify svcNewMsgNotify) {
		// A null notification is ignored, so a replay from an empty cache cannot start a request.
		if(svcNewMsgNotify == null){
			return;
		}
		
		// Page size follows the network at the moment of each pull.
		if(NetworkUtil.isWifi(mService.getApplicationContext())){
			GET_MESSAGE_COUNT = 500;
		}else{
			GET_MESSAGE_COUNT = 50;
		}
		
		// The user id comes from the notification, which doMessageNotification filled from the
		// intent extra or the service.
		final int userId = svcNewMsgNotify.getUserId();
		final int msgType = svcNewMsgNotify.getMsgType();
		SVCGetMsg svcGetMsg = new SVCGetMsg();
		svcGetMsg.setCount(GET_MESSAGE_COUNT);
		svcGetMsg.setEvent("GetMsg");
		svcGetMsg.setMsgType(msgType);
		svcGetMsg.setUserId(userId);

		// 连接数据库，获取最新的序列号
		long maxSequenceId = 0;
		Cursor cursor = null;
		// Notification types 1, 2 and 4 select a category; type 3 leaves -1, so no query runs and
		// system pulls always start from sequence 0.
		int category = -1;
		if (1 == msgType) {// 一对一消息
			category = MESSAGE_TYPE_TEOPERSONS;
		} else if (2 == msgType) {// 群、讨论组消息
			category = MESSAGE_TYPE_GROUP;
		} else if (4 == msgType) {//公众平台
			category = MESSAGE_TYPE_PUBLIC_PLATFORM;
		}
		
		try {
			// One-to-one and public-platform rows are matched by their own category. Group pulls
			// check categories 2 and 3 together, because storeOrUpdateConversation stores
			// DGMessage rows as 2 and PGMsg rows as 3.
			if (category == MESSAGE_TYPE_TEOPERSONS || category == MESSAGE_TYPE_PUBLIC_PLATFORM) {// 一对一消息,公众平台消息
				cursor = mService
						.getContentResolver()
						.query(PrinofenProviderUris.messageUri,
								new String[] { "max(require)" },
								"message_category=?",
								new String[] { category + "" }, null);
			} else if (category == MESSAGE_TYPE_GROUP) {// 群、讨论组消息
				cursor = mService
						.getContentResolver()
						.query(PrinofenProviderUris.messageUri,
								new String[] { "max(require)" },
								"message_category=? or message_category=?",
								new String[] { "2", "3" },
								null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				maxSequenceId = cursor.getLong(0);
			}

		} catch (Exception e) {
			// 查询出错时默认序列号为0
			PrinofenLog.error(fTag, e.toString());
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}
		svcGetMsg.setMaxSequenceid(maxSequenceId);

		// 设置消息通知状态
		setMsgNotifyIsHandleing(msgType, true);
		if (PrinofenLog.isDebug) {
			PrinofenLog.debug(fTag, svcGetMsg.toString());
			ActionLog.record(":消息拉取开始 " + svcGetMsg.toString());
		}
		SocketRequest socketRequest = new SocketRequest<SVCGetMsg, ACKGetMsg>(svcGetMsg, 
				new SocketResponseListener<ACKGetMsg>() {
					@Override
					public void onSocketResponse(boolean isSucceed,
							ACKGetMsg ackGetMsg, int requestId) {
						if (ackGetMsg != null) {
							PrinofenLog.debug(fTag, ackGetMsg.toString());
							// On status 200 the page is parsed first; the flag is cleared as soon
							// as parseMsgBody returns, which is before the SetMsgSend receipt is
							// answered, and doACKSetMsgSend sets it again through
							// sendGetMsgRequest when more messages remain.
							if (isSucceed && ackGetMsg != null && 200 == ackGetMsg.getStatusCode()) {
								if (PrinofenLog.isDebug) {
									ActionLog.record(":消息拉取成功");
								}
								parseMsgBody(ackGetMsg);//解析消息数据包体
								setMsgNotifyIsHandleing(msgType, false);//将消息提示设置为未进行状态
							} else if(201 == ackGetMsg.getStatusCode()) {
								doGetMsgEnd(msgType);
							}else{
								if (PrinofenLog.isDebug) {
									ActionLog.record(":消息拉取失败");
								}
								doGetMsgEnd(msgType);
							}
						} else {
							setMsgNotifyIsHandleing(msgType, false);
							PrinofenLog.debug(fTag, "rspArgs=null");
						}

					}
				});
		// Each pull waits up to 120000 ms, that is two minutes, for its answer.
		socketRequest.setTimeout(120000L);
		mService.sendRequest(socketRequest);
		
	}
	
	/**
	 * 按消息类型分发处理拉取到的消息体
	 */
	private void parseMsgBody(ACKGetMsg ackGetMsg) {
		// Dispatch uses the type in the answer, not the one in the request; system messages share
		// the one-to-one handler and unknown types do nothing.
		int msgType = ackGetMsg.getMsgType();

		switch (msgType) {
		case MESSAGE_TYPE_TEOPERSONS: // 一对一消息
			doMsgBodyForTwoPersons(ackGetMsg);
			break;
		case MESSAGE_TYPE_GROUP: // 群成员消息
			doMsgBodyForGroup(ackGetMsg);
			break;
		case MESSAGE_TYPE_SYSTEM: // 系统消息
			doMsgBodyForTwoPersons(ackGetMsg);// 此处跟一对一消息一样
			break;
		case MESSAGE_TYPE_PUBLIC_PLATFORM: // 公共平台消息
			doMsgBodyForPublicPlatform(ackGetMsg);
			break;

		default:
			break;
		}
	}

	/**
	 * 一对一消息的消息体处理
	 * @param ackGetMsg
	 */
	private void doMsgBodyForTwoPersons(final ACKGetMsg ackGetMsg) {
		// Handles one page of one-to-one or system messages: messages already stored are
		// acknowledged for deletion, new ones are stored, and a receipt is sent when the service
		// has a user id. An empty page ends the pull locally.
		final List<MsgResponseArgs> msgResponseArgsList = ackGetMsg.getMsgArgsList();
		final int msgType = ackGetMsg.getMsgType();
		// The receipt lists are reused and cleared for every page, so a receipt only ever carries
		// the current page.
		if (msgResponseArgsList != null && msgResponseArgsList.size()>0) {
			if(twoPersonsMsgSuccess == null)
			twoPersonsMsgSuccess = new ArrayList<SetMsgSendArgs>();
			twoPersonsMsgSuccess.clear();
			if(twoPersonsMsgError == null)
			twoPersonsMsgError = new ArrayList<SetMsgSendArgs>();
			twoPersonsMsgError.clear();
			
			final int LEN = msgResponseArgsList.size();
			int msgCount = msgResponseArgsList.size();
			// Unlike parseACKGetOPMsg, messages with an empty id here are skipped without lowering
			// msgCount and without a receipt entry.
			for (int i = 0; i < LEN; i++) {
				MsgResponseArgs msgResponse = msgResponseArgsList.get(i);
				SVCMsgBody svcMsgBody = msgResponse.getMsgObj();
				if (null != svcMsgBody) {
					String msgId = svcMsgBody.getMessageId();
					if(StringUtils.isEmpty(msgId)){
						continue;
					}
					// A message already in the messages table is acknowledged with del true and
					// lowers the new-message count.
					if (checkMessageIsExit(msgId)) {
						msgCount--;
						//在数据库中查询到此条消息之后，就组织为已处理消息
						SetMsgSendArgs smsArgs = new SetMsgSendArgs();
						smsArgs.setDel(true);
						smsArgs.setMsgId(msgId);
						twoPersonsMsgSuccess.add(smsArgs);
						// When the last message of a multi-message page is a duplicate, no stored
						// message gets notifyUi true, so the broadcast held from an earlier
						// message is released here instead.
						if(LEN > 1 && i == LEN -1){//最后一条消息已存在时，发送暂存的新消息通知
							handleCacheMessage(msgType, svcMsgBody);
						}
					}else{
						// Only the last index is stored with notifyUi true. Example: three
						// messages, the second a duplicate: the first is stored with count 3 and
						// its broadcast held, the second lowers the count to 2, the third is
						// stored with count 2 and its broadcast replaces the held one and is sent.
						if (i != LEN - 1) {//非最后一条消息不去更新会话列表
							storeOrUpdateConversation(svcMsgBody, false, false, msgCount);
						} else {//只有最后一条消息才去更新本地的会话列表
							storeOrUpdateConversation(svcMsgBody, true, false, msgCount);
						}
					}
					
				}
			}
			int userId = mService.getUserId(-1);
			if (userId != -1) {
				// The acknowledgment goes out only when getUserId(-1) returns something other
				// than -1. Its callback starts the next pull or ends this one.
				sendSetMsgSend(userId,msgType,twoPersonsMsgSuccess,twoPersonsMsgError);// 要给服务器发送回执通知，通知他所有消息已经接收完成
			}
			
		}else{
			// An empty page sends no receipt and no list update; it clears the flag and replays a
			// cached notification of this kind.
			setMsgNotifyIsHandleing(msgType, false);
			doCacheMsgNotify(msgType);
		}
	}

	/**
	 * 群成员消息的消息体处理
	 * @param ackGetMsg
	 */
	private void doMsgBodyForGroup(final ACKGetMsg ackGetMsg) {
		// Same page handling as doMsgBodyForTwoPersons, but for group and discussion messages.
		final List<MsgResponseArgs> msgResponseArgsList = ackGetMsg.getMsgArgsList();
		final int msgType = ackGetMsg.getMsgType();
		if (msgResponseArgsList != null && msgResponseArgsList.size()>0) {
			if(groupMsgSuccess == null)
			groupMsgSuccess = new ArrayList<SetMsgSendArgs>();
			groupMsgSuccess.clear();
			if(groupMsgError == null)
			groupMsgError = new ArrayList<SetMsgSendArgs>();
			groupMsgError.clear();
			
			final int LEN = msgResponseArgsList.size();
			int msgCount = msgResponseArgsList.size();
			for (int i = 0; i < LEN; i++) {
				MsgResponseArgs msgResponse = msgResponseArgsList.get(i);
				SVCMsgBody svcMsgBody = msgResponse.getMsgObj();
				if (null != svcMsgBody) {
					String msgId = svcMsgBody.getMessageId();
					if(StringUtils.isEmpty(msgId)){
						continue;
					}
					if (checkMessageIsExit(msgId)) {
						msgCount--;
						//在数据库中查询到此条消息之后，就组织为已处理消息
						SetMsgSendArgs smsArgs = new SetMsgSendArgs();
						smsArgs.setDel(true);
						smsArgs.setMsgId(msgId);
						groupMsgSuccess.add(smsArgs);
						if(LEN > 1 && i == LEN -1){//最后一条消息已存在时，发送暂存的新消息通知
							handleCacheMessage(msgType, svcMsgBody);
						}
					}else{
						
						// Only PGMsg and DGMessage events are stored, matched by exact case; any
						// other event is neither stored nor put in a receipt list.
						String event = svcMsgBody.getEvent();
						boolean needUpdate = false;
						if (i == LEN - 1) {
							needUpdate = true;
						}
						if("PGMsg".equals(event)){
							SVCMsgBody msgObj = svcMsgBody;
							storeOrUpdateConversation(msgObj, needUpdate, false, msgCount);
						}else if("DGMessage".equals(event)){
							SVCMsgBody msgObj = svcMsgBody;
							storeOrUpdateConversation(msgObj, needUpdate, false, msgCount);
						}
					}
				}
			}
			int userId = mService.getUserId(-1);
			if (userId != -1) {
				sendSetMsgSend(userId,msgType,groupMsgSuccess,groupMsgError);// 要给服务器发送回执通知，通知他所有消息已经接收完成
			}
			
		}else{
			setMsgNotifyIsHandleing(msgType, false);
			doCacheMsgNotify(msgType);
		}
	}
	
	private void handleCacheMessage(int msgType, final SVCMsgBody svcMsgBody) {
		// All four pieces must be present; otherwise nothing is written or sent and the held state
		// is kept.
		if(svcMsgBody == null || cacheIntent == null || cacheRecentConversation == null || cacheMessage == null) return;
		
		ContentValues actualMessage = new ContentValues();
		ContentValues actualRecentconvseration = new ContentValues();
		// The held target's recent-conversation row gets SHOULD_NOTIFY_UI true and the held
		// message row false before the held broadcast goes out; then all three fields are cleared
		// so the broadcast is sent only once.
		actualRecentconvseration.put("SHOULD_NOTIFY_UI", true);
		actualMessage.put("SHOULD_NOTIFY_UI", false);
		String target = cacheRecentConversation.getAsString("target");
		actualRecentconvseration.put("target", target);
		String msgId = cacheMessage.getAsString("msg_id");
		actualMessage.put("msg_id", msgId);
		mService.getContentResolver().update(PrinofenProviderUris.recentConversationUri, actualRecentconvseration, "target=?", new String[]{target});
		mService.getContentResolver().update(PrinofenProviderUris.messageUri, actualMessage, "msg_id=?", new String[]{msgId});
		mService.sendBroadcast(cacheIntent);
		cacheIntent = null;
		cacheRecentConversation = null;
		cacheMessage = null;
	}

	/**
	 * 公共平台消息的消息体处理
	 * @param ackGetMsg
	 */
	private void doMsgBodyForPublicPlatform(final ACKGetMsg ackGetMsg) {
		// Same page handling as doMsgBodyForTwoPersons, applied to public-platform messages with
		// their own receipt lists.
		final List<MsgResponseArgs> msgResponseArgsList = ackGetMsg.getMsgArgsList();
		final int msgType = ackGetMsg.getMsgType();
		if (msgResponseArgsList != null && msgResponseArgsList.size()>0) {
			if(publicPlatformMsgSuccess == null)
			publicPlatformMsgSuccess = new ArrayList<SetMsgSendArgs>();
			publicPlatformMsgSuccess.clear();
			if(publicPlatformMsgError == null)
			publicPlatformMsgError = new ArrayList<SetMsgSendArgs>();
			publicPlatformMsgError.clear();
			
			final int LEN = msgResponseArgsList.size();
			int msgCount = msgResponseArgsList.size();
			for (int i = 0; i < LEN; i++) {
				MsgResponseArgs msgResponse = msgResponseArgsList.get(i);
				SVCMsgBody svcMsgBody = msgResponse.getMsgObj();
				if (null != svcMsgBody) {
					String msgId = svcMsgBody.getMessageId();
					if(StringUtils.isEmpty(msgId)){
						continue;
					}
					if (checkMessageIsExit(msgId)) {
						msgCount--;
						//在数据库中查询到此条消息之后，就组织为已处理消息
						SetMsgSendArgs smsArgs = new SetMsgSendArgs();
						smsArgs.setDel(true);
						smsArgs.setMsgId(msgId);
						publicPlatformMsgSuccess.add(smsArgs);
						if(LEN > 1 && i == LEN -1){//最后一条消息已存在时，发送暂存的新消息通知
							handleCacheMessage(msgType, svcMsgBody);
						}
					}else{
						if (i != LEN - 1) {//非最后一条消息不去更新会话列表
							storeOrUpdateConversation(svcMsgBody, false, false, msgCount);
						} else {//只有最后一条消息才去更新本地的会话列表
							storeOrUpdateConversation(svcMsgBody, true, false, msgCount);
						}
					}
				}
			}
			int userId = mService.getUserId(-1);
			if (userId != -1) {
				sendSetMsgSend(userId,msgType,publicPlatformMsgSuccess,publicPlatformMsgError);// 要给服务器发送回执通知，通知他所有消息已经接收完成
			}
			
		}else{
			setMsgNotifyIsHandleing(msgType, false);
			doCacheMsgNotify(msgType);
		}
	}
	
	/**
	 * 所有消息已经处理完毕，需给服务器发送回执通知 
	 */
	private void sendSetMsgSend(final int userID,final int msgType,final List<SetMsgSendArgs> success,final List<SetMsgSendArgs> error) {
		// The receipt lists are passed as they are, so their contents are whatever the page
		// handler and recordMsgStore added.
		SVCSetMsgSend svcSetMsgSend = new SVCSetMsgSend();
		svcSetMsgSend.setEvent("SetMsgSend");
		svcSetMsgSend.setMsgType(msgType);
		svcSetMsgSend.setUserId(userID);
		svcSetMsgSend.setSuccess(success);
		svcSetMsgSend.setError(error);
		PrinofenLog.debug(fTag, svcSetMsgSend.toString());
		SocketRequest socketRequest = new SocketRequest<SVCSetMsgSend, ACKSetMsgSend>(svcSetMsgSend, 
				new SocketResponseListener<ACKSetMsgSend>() {
					@Override
					public void onSocketResponse(boolean isSucceed,
							ACKSetMsgSend ackSetMsgSend, int requestId) {
						if (ackSetMsgSend != null) {
							PrinofenLog.debug(fTag, ackSetMsgSend.toString());
							// Status 200 hands over to doACKSetMsgSend, which decides whether to
							// pull another page; any other status ends the pull. A null answer
							// only logs, so a cached notification waits until the next pull of
							// this kind ends.
							if (isSucceed && ackSetMsgSend != null && 200 == ackSetMsgSend.getStatusCode()) {
								doACKSetMsgSend(userID,ackSetMsgSend);
							} else if(201 == ackSetMsgSend.getStatusCode()) {
								doGetMsgEnd(msgType);
								
							}else{
								doGetMsgEnd(msgType);
							}
						} else {
							PrinofenLog.debug(fTag, "rspArgs=null");
						}

					}
				});
		mService.sendRequest(socketRequest);

	}

	/**
	 * 处理 所有消息已经收到的回执
	 * 
	 * @param userId
	 * @param ackSetMsgSend
	 */
	private void doACKSetMsgSend(final int userId,final ACKSetMsgSend ackSetMsgSend) {
		// The type comes from the server's answer, the user id from the receipt request. A
		// positive hasMsg requests the next page starting from the new highest stored sequence.
		int hasMsg = ackSetMsgSend.getHasMsg();
		int msgType = ackSetMsgSend.getMsgType();
		SVCNewMsgNotify svcNewMsgNotify = new SVCNewMsgNotify();
		svcNewMsgNotify.setMsgType(msgType);
		svcNewMsgNotify.setUserId(userId);
		if (hasMsg > 0) {// 继续拉取消息
			sendGetMsgRequest(svcNewMsgNotify);
		} else {
			// 如果已经没有了新消息，就将相应的状态设置为false,开始缓存处理消息提示
			doGetMsgEnd(msgType);	
			
		}
	}
	
	/**
	 * 拉取消息结束
	 * @param msgType
	 */
	private void doGetMsgEnd(int msgType){
		// The flag is cleared first so the all-clear checks below count this kind as finished and
		// the replay below can start a new pull.
		setMsgNotifyIsHandleing(msgType, false);
		/** 初始化的时候拉取消息并更新会话列表 **/
		if(!conversationListNotifyed){
			// The list update goes out only when none of the four kinds is still pulling. Example:
			// an initiative pull of kinds 1 and 2 where 1 ends first sends nothing; when 2 ends
			// the update is sent and initiativeGetMsg goes back to false.
			if(!twoPersonsMsgNotifyIsHandleing && !groupMsgNotifyIsHandleing && !systemMsgNotifyIsHandleing && !publicPlatformMsgNotifyIsHandleing){
				mService.sendBroadcast(new Intent(ACTION_CONVERSATIONLIST_UPDATE_NOTIFY));
				conversationListNotifyed = true;
			}
		} else if (initiativeGetMsg){
			if(!twoPersonsMsgNotifyIsHandleing && !groupMsgNotifyIsHandleing && !systemMsgNotifyIsHandleing && !publicPlatformMsgNotifyIsHandleing){
				mService.sendBroadcast(new Intent(ACTION_CONVERSATIONLIST_UPDATE_NOTIFY));
				initiativeGetMsg = false;
			}
			
		}
		
		doCacheMsgNotify(msgType);//取出缓存的消息提示再拉取一次
		
	}
	/**
	 * 取出对应类型缓存的消息通知，继续拉取消息
	 * @param msgType
	 */
	private void doCacheMsgNotify(int msgType) {
		// Removes the single cached notification of the given kind and pulls again; other types
		// and empty caches do nothing.
		switch (msgType) {
		case MESSAGE_TYPE_TEOPERSONS:
			if(twoPersonsMsgNotifyCache != null && twoPersonsMsgNotifyCache.size() > 0){
				SVCNewMsgNotify  svcNewMsgNotify = twoPersonsMsgNotifyCache.remove(twoPersonsMsgNotifyCache.size()-1);
				sendGetMsgRequest(svcNewMsgNotify);
			}
			break;

		case MESSAGE_TYPE_GROUP:
			if(groupMsgNotifyCache != null && groupMsgNotifyCache.size() > 0){
				SVCNewMsgNotify  svcNewMsgNotify = groupMsgNotifyCache.remove(groupMsgNotifyCache.size()-1);
				sendGetMsgRequest(svcNewMsgNotify);
			}
			break;
		case MESSAGE_TYPE_SYSTEM:
			if(systemMsgNotifyCache != null && systemMsgNotifyCache.size() > 0){
				SVCNewMsgNotify  svcNewMsgNotify = systemMsgNotifyCache.remove(systemMsgNotifyCache.size()-1);
				sendGetMsgRequest(svcNewMsgNotify);
			}
			break;
		case MESSAGE_TYPE_PUBLIC_PLATFORM:
			if(publicPlatformMsgNotifyCache != null && publicPlatformMsgNotifyCache.size() > 0){
				SVCNewMsgNotify  svcNewMsgNotify = publicPlatformMsgNotifyCache.remove(publicPlatformMsgNotifyCache.size()-1);
				sendGetMsgRequest(svcNewMsgNotify);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 标记消息提示的处理状态
	 * @param msgType
	 * @param isHandleing 是否进行处理
	 */
	private void setMsgNotifyIsHandleing(int msgType,boolean isHandleing){
		// Types outside 1 to 4 change no flag.
		if(msgType == MESSAGE_TYPE_TEOPERSONS){
			twoPersonsMsgNotifyIsHandleing = isHandleing;
		}else if(msgType == MESSAGE_TYPE_GROUP){
			groupMsgNotifyIsHandleing = isHandleing;
		}else if(msgType == MESSAGE_TYPE_SYSTEM){
			systemMsgNotifyIsHandleing = isHandleing;
		}else if(msgType == MESSAGE_TYPE_PUBLIC_PLATFORM){
			publicPlatformMsgNotifyIsHandleing = isHandleing;
		}
	}
	
	/**
	 * 网络断开时，将相应的标识复位 
	 */
	private void  setMsgNotifyIsFreed(){
		twoPersonsMsgNotifyIsHandleing = false;
		groupMsgNotifyIsHandleing = false;
		systemMsgNotifyIsHandleing = false;
		publicPlatformMsgNotifyIsHandleing = false;
	}
	
	private void setMsgNotifyCacheEmpty(){
		// Besides the caches and receipt lists, the initiative flag and the held broadcast with
		// its values are dropped without being sent.
		if(twoPersonsMsgNotifyCache != null) twoPersonsMsgNotifyCache.clear();
		if(groupMsgNotifyCache != null) groupMsgNotifyCache.clear();
		if(systemMsgNotifyCache != null) systemMsgNotifyCache.clear();
		if(publicPlatformMsgNotifyCache != null) publicPlatformMsgNotifyCache.clear();
		
		if(twoPersonsMsgSuccess != null) twoPersonsMsgSuccess.clear();
		if(twoPersonsMsgError != null) twoPersonsMsgError.clear();
		
		if(groupMsgSuccess != null) groupMsgSuccess.clear();
		if(groupMsgError != null) groupMsgError.clear();
		
		if(systemMsgSuccess != null) systemMsgSuccess.clear();
		if(systemMsgError != null) systemMsgError.clear();
		
		if(publicPlatformMsgSuccess != null) publicPlatformMsgSuccess.clear();
		if(publicPlatformMsgError != null) publicPlatformMsgError.clear();
		initiativeGetMsg = false;
		cacheIntent = null;
		cacheRecentConversation = null;
		cacheMessage = null;
		
	}
	
	/**
	 * 拉取自己主动获取的未读消息  不为空：先拉取消息再去更新会话列表
	 * 
	 * @param isExistUnReadMsg
	 */
	private void doIsExistUnReadMsgRequest(ACKIsExistUnReadMsg isExistUnReadMsg) {
		// Every kind with a count above zero goes through doMessageNotification, so a kind that is
		// already pulling gets its notification cached rather than pulled twice.
		List<UnReadMsgResponse> unReadMsgResponses = isExistUnReadMsg.getUnReadMsgResponses();
		if (listIsNotEmpty(unReadMsgResponses)) {
			for (UnReadMsgResponse unReadMsgResponse : unReadMsgResponses) {
				int msgType = unReadMsgResponse.getMsgType();
				int count = unReadMsgResponse.getCount();
				if(count > 0){
					// The flag is set before each dispatch so that doGetMsgEnd sends the list
					// update once all kinds are done.
					initiativeGetMsg = true;
					Intent intent = new Intent();
					intent.putExtra(MessageReceiverLogic.NAME_MESSAGE_NOTIFICATION_USERID, mService.getUserId(-1));
					intent.putExtra(MessageReceiverLogic.NAME_MESSAGE_NOTIFICATION_MSGTYPE, msgType);
					doMessageNotification(intent);
				}
	
			}
		}
		
		// When no kind reported unread messages, and no earlier initiative pull is still pending,
		// the list is refreshed at once.
		if(!initiativeGetMsg){
			mService.sendBroadcast(new Intent(ACTION_CONVERSATIONLIST_UPDATE_NOTIFY));
		}
	}
	

	/**
	 * 去数据库中查询消息是否存在
	 * 
	 * @param msgId
	 * @return
	 */
	private boolean checkMessageIsExit(String msgId) {
		// Looks only in the local messages table by msg_id; a null resolver counts as not stored.
		ContentResolver currentResolver = mService.getContentResolver();
		if (currentResolver != null) {
			Cursor cursor = null;
			try {
				cursor = currentResolver.query(PrinofenProviderUris.messageUri, null, "msg_id=?",
						new String[] { msgId }, null);
				if (cursor != null && cursor.moveToFirst()) {
					return true;
				}
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * 入库或更新会话列表，msgBody来自服务器
	 * @param msgBody
	 * @param notifyUi 是否需要立即通知界面更新
	 * @param isCloud 是否是云会话
	 * @param msgCount 新拉取的消息数
	 */
	private void storeOrUpdateConversation(SVCMsgBody msgBody,boolean notifyUi,boolean isCloud,int msgCount){
		// Stores one server message. Local rows go to the messages table plus a rich text row,
		// then the recent conversation is updated and a new-message broadcast is sent or held.
		// Cloud rows (isCloud) go only to the cloud table, with no conversation update or
		// broadcast. Plain and mixed text are delegated to parseMsg or parseCCMsg.
		if (msgBody == null) {
			PrinofenLog.debug(fTag,"msgBody==null");
			return;
		} else {
			PrinofenLog.debug(fTag,msgBody.toString()+"===是否需要更新界面："+notifyUi);
		}

		ContentResolver cr = mService.getContentResolver();

		String content = msgBody.getContent();
		int userid = msgBody.getUserid();
		String event = msgBody.getEvent();
		String al = msgBody.getAL();
		String source = msgBody.getSource();
		// For local messages whose source has the same sid as the current account, al is forced to
		// cc both locally and on msgBody, so later reads of msgBody.getAL() see it too.
		if(!isCloud && source!=null && AccountInfo.getCurrentAccountUri() != null&&NetworkUtil.toSid(source).equals(NetworkUtil.toSid(AccountInfo.getCurrentAccountUri()))){
			al = "cc";
			msgBody.setAL("cc");
		}
		
		String contentType = msgBody.getContentType();
		// text/action bodies are dropped without being stored or recorded for the receipt.
		if("text/action".equalsIgnoreCase(contentType)){
			return;
		}
		boolean isSingle = false;
		String receiveUrl;
		int conversationType;
		int messageCategory;

		ActionLog.write("messageReceiver", ActionLog.bodyToString(msgBody), "PrinofenTest.log", true, false);
		// Event mapping, given as conversation type and message category: PGMsg 4 and 3, DGMessage
		// 2 and 2, PublicPlatformMsg 5 and 4, anything else 1 and 1. Group kinds use source as
		// receive URL; the single kinds use the peer URI and are marked isSingle.
		if ("PGMsg".equalsIgnoreCase(event)) {//群消息 入库
			receiveUrl = msgBody.getSource();
			conversationType = 4;
			messageCategory = 3;
		} else if ("DGMessage".equalsIgnoreCase(event)) {//讨论组消息 入库
			receiveUrl = msgBody.getSource();
			conversationType = 2;
			messageCategory = 2;
		} else if ("PublicPlatformMsg".equalsIgnoreCase(event)) {//公众平台消息 入库
			isSingle = true;
			receiveUrl = msgBody.getPeerUri();
			conversationType = 5;
			messageCategory = 4;
		} else { //一对一消息 入库
			isSingle = true;
			receiveUrl = msgBody.getPeerUri();
			conversationType = 1;
			ActionLog.record(msgBody.getMessageId()+ ":一对一聊天接收消息");
			messageCategory = 1;
		}
		
		// Public-platform messages keep the numeric user id as target. For category 1 the peer URI
		// is read here, so a null peer URI on such a message throws NullPointerException.
		String targetId = userid+"";//群、讨论组以及tel:开头的单聊消息以对方URI作为目标
		if (messageCategory == 2 || messageCategory == 3) {
			targetId = msgBody.getPeerUri();
		}else if(messageCategory == 1 && msgBody.getPeerUri().startsWith("tel:")){
			targetId = msgBody.getPeerUri();
		}
		
		ContentValues values = new ContentValues();
		ContentValues values4recentConversation = new ContentValues();
		ContentValues values4RichTextMessage = new ContentValues();
		
		// Cloud rows are stored as already read (read_status 1), local rows as unread. Cloud
		// public-platform rows use the Pf date helpers, which skip the eight-hour shift the other
		// helpers add.
		if (isCloud) {
			values.put("message_category", messageCategory);
			values.put("target", targetId);
			values.put("sender_user_id", userid);
			values.put("msg_id", msgBody.getMessageId());
			if (!"cc".equalsIgnoreCase(al)) {
				values.put("sender_nick_name", TimeUtils.encodeText(msgBody.getSenderNickname()));
				values.put("send_flag", 1);
			} else {
				values.put("send_flag", 0);
			}
			values.put("read_status", 1);
			values.put("content_type", contentType);
			if(4 == messageCategory){
				values.put("create_date", formatPfServerDate(msgBody.getSenddate()));
				values.put("send_sort_key", getPfTimeFromServerDate(msgBody.getSenddate()));
			}else{
				values.put("create_date", formatServerDate(msgBody.getSenddate()));
				values.put("send_sort_key", getTimeFromServerDate(msgBody.getSenddate()));
			}
			values.put("receive_user_url", receiveUrl);
			values.put("require", msgBody.getSequenceId());
			values.put("sender_nick_name", TimeUtils.encodeText(msgBody.getSenderNickname()));
			values.put("formated_content", content);
		} else {
			values.put("message_category", messageCategory);
			values.put("target", targetId);
			values.put("sender_user_id", userid);
			values.put("msg_id", msgBody.getMessageId());
			if (!"cc".equalsIgnoreCase(al)) {
				values.put("sender_nick_name", TimeUtils.encodeText(msgBody.getSenderNickname()));
				values.put("send_flag", 1);
			} else {
				values.put("send_flag", 0);
				values.put("send_status", 1);
			}
			values.put("read_status", 0);
			values.put("content_type", contentType);
			values.put("create_date", formatServerDate(msgBody.getSenddate()));
			values.put("send_sort_key", getTimeFromServerDate(msgBody.getSenddate()));
			values.put("receive_user_url", receiveUrl);
			if ("PublicPlatformMsg".equals(event)) {
				// Public-platform rows get the target's highest stored sequence plus one instead
				// of the server sequence, so each new row sorts after the earlier ones for that
				// target.
				values.put("require", getContactMaxMsgReq(targetId) + 1L);
			} else {
				values.put("require", msgBody.getSequenceId());
			}
			// The message insert itself is marked not to notify; the recent-conversation values
			// carry the caller's notifyUi.
			values.put("SHOULD_NOTIFY_UI", false);
			values.put("formated_content", content);
			values4recentConversation.put("SHOULD_NOTIFY_UI", notifyUi);
			values4recentConversation.put("message_state", 0);
		}

		if(isCloud){
			values.put("send_flag", 1);
			// message_al keeps the part after the last '|'; without a '|' lastIndexOf gives -1 and
			// the whole value is kept, for example nooo stays nooo.
			values.put("message_al", al.substring(al.lastIndexOf("|")+1));
			if(!TextUtils.isEmpty(al)){
				// For cc values the two leading characters are skipped, so "ccR1|t" gives
				// msg_rms_id "R1" and message_al "t". Other values containing '|' take everything
				// before the last '|', except public-platform messages, which get no msg_rms_id.
				// Values without '|' get no msg_rms_id.
				if(msgBody.getAL().contains("cc") && al.contains("|")){
					values.put("msg_rms_id", al.substring(2,al.lastIndexOf("|")));
				}else if(4 != messageCategory && al.contains("|")){
					values.put("msg_rms_id", al.substring(0,al.lastIndexOf("|")));	
				}
				// Cloud rows whose al is exactly sms or contains cc are stored with send_flag 0;
				// all others keep 1.
				if(al.equals("sms")||al.contains("cc")){
					values.put("send_flag", 0);
				}
			}
		}else{
			// Local rows keep send_flag 1 unless al is exactly sms or cc, which also stores al as
			// message_al.
			values.put("send_flag", 1);
			if(!TextUtils.isEmpty(al) && (al.equals("sms") || al.equals("cc"))){
				values.put("message_al", al);
				values.put("send_flag", 0);
			}
		}
		
		// type becomes message_type on the message row and type4RichTextMessage becomes
		// message_type on the recent-conversation row; for local messages content is replaced
		// below by the short text shown in the conversation list.
		MediaObject mediaObject = null;
		int type = 1;
		int type4RichTextMessage = 1;
		boolean sucess = false;//为true时表示内容无法解析，不入库
		// These text kinds are split into parts by parseMsg or parseCCMsg, which insert their own
		// rows; the method returns afterwards, so the generic insert and broadcast below never run
		// for them.
		if("text/plain".equals(contentType)||
				"text/mixpictext".equals(contentType) ||
				"text/hyperlink".equals(contentType) ||
				"text/textlink".equals(contentType)||
				"text/cetext".equals(contentType)){
			if(isCloud){
				parseCCMsg(content, values,values4recentConversation,values4RichTextMessage,cr,msgBody,targetId,conversationType,notifyUi);
			}else if(parseMsg(content, values,values4recentConversation,values4RichTextMessage,cr,msgBody,targetId,conversationType,notifyUi,isSingle,msgCount)){
				recordMsgStore(true,messageCategory,msgBody);
			}else{
				recordMsgStore(false,messageCategory,msgBody);
			}
			return;
		}
		
		// Read-once messages keep the raw body in the row; local rows show a placeholder in the
		// list.
		if("text/readburnobj".equals(contentType)){
			type = 9;
			if(isCloud){
				values.put("content", content);
			}else{
				type4RichTextMessage = 9;
				values.put("content", content);
				content = "[阅后即焚]";
			}
		} else if("text/ce".equals(contentType)){//全能文本消息
			if(isCloud){
				parseCCMsg(content, values,values4recentConversation,values4RichTextMessage,cr,msgBody,targetId,conversationType,notifyUi);
				return;
			}
			if(parseMsg(content, values,values4recentConversation,values4RichTextMessage,cr,msgBody,targetId,conversationType,notifyUi,isSingle,msgCount)){
				recordMsgStore(true,messageCategory,msgBody);
				return;
			}
			recordMsgStore(false,messageCategory,msgBody);
			return;
		} else if("text/audio".equals(contentType)){
			// Cloud audio: the first parsed media object supplies duration, size and URL for the
			// row itself, and a new timestamped .amr path is reserved for the download. If parsing
			// fails the row is still stored with type 11 but no download starts.
			if(isCloud){
				ArrayList<MediaObject> objs = ObjectXmlUtils.parseObjectList(content);
				if(objs != null && objs.size() > 0){
					mediaObject = objs.get(0);
					audioSavePath = StoreConfig.getPublicDir(StoreConfig.messageAudioDirPath) + File.separator + System.currentTimeMillis() + ".amr";
					values.put("content", audioSavePath);
					values.put("rich_message_type", 3);
					values.put("save_path", audioSavePath);
					values.put("time_long", mediaObject.getTime());
					values.put("size", mediaObject.getSize());
					values.put("url", mediaObject.getUrl());
					values.put("receive_status", 1);
					values.put("click_status", 1);
					isAudioMsg = true;
				} else {
					PrinofenLog.error("audio_msg", "拉过来的语音消息的content有误或解析content有误！");
					mediaObject = null;
				}
				type = 11;
			} else {
				// Local audio: the row's content is the reserved file path. Because isAudioMsg is
				// set, the generic rich text insert is skipped and checkInAudioFile creates that
				// row when it starts the download.
				type4RichTextMessage = 3;
				audioSavePath = StoreConfig.getPublicDir(StoreConfig.messageAudioDirPath) + File.separator + System.currentTimeMillis() + ".amr";
				values.put("content", audioSavePath);
				ArrayList<MediaObject> objs = ObjectXmlUtils.parseObjectList(content);
				if(objs != null && objs.size() > 0){
					mediaObject = objs.get(0);
					values.put("content", audioSavePath);
					isAudioMsg = true;
				} else {
					PrinofenLog.error("audio_msg", "拉过来的语音消息的content有误或解析content有误！");
					mediaObject = null;
				}
				content = "[语音]";
				type = 11;
			}
		} else if("text/video".equals(contentType)){
			// Cloud video keeps its media fields on the cloud row; local video puts them on the
			// rich text row that links to the message.
			if(isCloud){
				values.put("content", content);
				ArrayList<MediaObject> objs = ObjectXmlUtils.parseObjectList(content);
				if(objs != null && objs.size() > 0){
					mediaObject = objs.get(0);
					values.put("file_md5", mediaObject.getId());
					values.put("message_type", 4);
					values.put("url", mediaObject.getUrl());
					values.put("receive_status", 0);
					values.put("size", mediaObject.getSize());
				}
				type = 12;
			} else {
				type4RichTextMessage = 10;
				values.put("content", content);
				ArrayList<MediaObject> objs = ObjectXmlUtils.parseObjectList(content);
				if(objs != null && objs.size() > 0){
					mediaObject = objs.get(0);
					values4RichTextMessage.put("file_md5", mediaObject.getId());
					values4RichTextMessage.put("rich_message_type", 4);
					values4RichTextMessage.put("url", mediaObject.getUrl());
					values4RichTextMessage.put("receive_status", 0);
					values4RichTextMessage.put("size", mediaObject.getSize());
				}
				content = "[视频]";
				type = 12;
			}
		} else if("text/location".equals(contentType)){
			type = 13;
			if(isCloud){
				values.put("content", content);
			} else {
				type4RichTextMessage = 11;
				values.put("content", content);
				content = "[位置]";
			}
		} else if("text/pic".equals(contentType)){
			// Cloud pictures point content at the image directory file named by the md5 of the
			// thumbnail URL; rows whose al contains cc only get that path when the file already
			// exists. A body that does not parse sets sucess and the row is not stored.
			if(isCloud){
				ArrayList<MediaObject> mediaObjs = ObjectXmlUtils.parseObjectList(content);
				if(mediaObjs != null && mediaObjs.size() > 0) {
					mediaObject = mediaObjs.get(0);
					values.put("file_md5", mediaObject.getId());
					values.put("url", mediaObject.getUrl());
					values.put("size", mediaObject.getSize());
					values.put("rich_message_type", 2);
					
					String conBasePath = StoreConfig.getPublicDir(StoreConfig.messageImageDirPath).getAbsolutePath();
					String thumbMd5Path = FileDigest.md5(getThumbUrl(mediaObject.getUrl()));
				
					if(!al.contains("cc")){
						values.put("content", conBasePath + "/" + thumbMd5Path);
						PrinofenLog.debug("kaka", conBasePath + "/" + thumbMd5Path);
					}else if(new File(conBasePath + "/" + thumbMd5Path).exists()){
						values.put("content", conBasePath + "/" + thumbMd5Path);
					}
					sucess = false;
				} else {
					sucess = true;	
				}
				type = 2;
			} else {
				// Local pictures put id, URL and size on the rich text row; a body that does not
				// parse is skipped without a receipt entry.
				type4RichTextMessage = 2;
				ArrayList<MediaObject> mediaObjs = ObjectXmlUtils.parseObjectList(content);
				if(mediaObjs != null && mediaObjs.size() > 0){
					mediaObject = mediaObjs.get(0);
					values4RichTextMessage.put("file_md5", mediaObject.getId());
					values4RichTextMessage.put("url", mediaObject.getUrl());
					values4RichTextMessage.put("size", mediaObject.getSize());
					values4RichTextMessage.put("rich_message_type", 2);
					content = "[图片]";
				}else{
					sucess = true;
					mediaObject = null;
				}
				type = 2;
			}
		} else if("text/multiplepic".equals(contentType)){// 一次发送多张图片，只取第一张图片的缩略图
			// Only the first picture's thumbnail is used for cloud rows; a body that does not
			// parse is skipped.
			ArrayList<MediaObject> mediaObjs = ObjectXmlUtils.parseObjectList(content);
			if (mediaObjs != null && mediaObjs.size() > 0) {
				if(isCloud){
					values.put("content", mediaObjs.get(0).getThumb());
					type4RichTextMessage = 1;
				} else {
					type4RichTextMessage = 12;
					content = "[图片]";
				}
			}else{
				sucess = true;
				type4RichTextMessage = 1;
			}
			type = 10;
			mediaObject = null;
		} else if("text/singlepictext".equals(contentType)){// 图文信息
			// For local rows the list summary is the first parsed object's name; if nothing
			// parses, the message is not stored.
			if (isCloud) {
				values.put("content", content);
				type = 21;
			} else {
				type4RichTextMessage = 20;
				values.put("content", content);
				ArrayList<MediaObject> objs = ObjectXmlUtils.parseObjectList(content);
				if(null!=objs&&objs.size()>0){
					content = objs.get(0).getName();
				}else{
					sucess = true;
				}
				type = 21;
			}
			mediaObject = null;
		} else if("text/multpictext".equals(contentType)){
			if (isCloud) {
				values.put("content", content);
				type = 22;
			} else {
				type4RichTextMessage = 21;
				values.put("content", content);
				ArrayList<MediaObject> objs = ObjectXmlUtils.parseObjectList(content);
				if (null != objs && objs.size() > 0) {
					content = objs.get(0).getName();
				}else{
					sucess = true;
				}
				type = 22;
			}
			mediaObject = null;
		} else if("text/email".equals(contentType)){
			if (isCloud) {
				values.put("content", content);
				type = 18;
			} else {
				type4RichTextMessage = 17;
				values.put("content", content);
				ArrayList<MediaObject> objs = ObjectXmlUtils.parseObjectList(content);
				// A fixed summary is used when the first object cannot be read, for example when
				// parsing returns null or an empty list; the exception is swallowed.
				content = "无法解析的139邮件";
				try{
					content = "[" + objs.get(0).getSender() + "]:"
						+ objs.get(0).getName();
				} catch(Exception e){
				}
				type = 18;
			}
			mediaObject = null;
		} else if("text/hyperlink".equals(contentType)){
			type = 23;
			if (isCloud) {
				values.put("content", content);
			} else {
				type4RichTextMessage = 22;
				values.put("content", content);
				content = MsgSpliter.removerAllXmlNode(content);
			}
			mediaObject = null;
		} else if("text/audiolink".equals(contentType)){
			type = 15;
			if (isCloud) {
				values.put("content", content);
			} else {
				type4RichTextMessage = 14;
				values.put("content", content);
				content = "[在线音乐]";
			}
			mediaObject = null;
		} else if("text/videolink".equals(contentType)){
			type = 16;
			if (isCloud) {
				values.put("content", content);
			} else {
				type4RichTextMessage = 15;
				values.put("content", content);
				content = "[在线视频]";
			}
			mediaObject = null;
		} else if("text/card".equals(contentType)){
			type = 14;
			if (isCloud) {
				values.put("content", content);
			} else {
				type4RichTextMessage = 13;
				values.put("content", content);
				content = "[名片]";
			}
			mediaObject = null;
		} else if("text/outcard".equals(contentType)){
			if (isCloud) {
				values.put("content", content);
				type = 17;
			} else {
				// The link summary is a fixed prefix followed by the name of the first parsed
				// object, or nothing when the body is empty or does not parse.
				String urlTag = "";
				if(!TextUtils.isEmpty(content)){
					ArrayList<MediaObject> list = ObjectXmlUtils.parseObjectList(content);
					if(list != null && list.size() > 0) {
						urlTag = list.get(0).getName();
					}
				}
				type4RichTextMessage = 16;
				values.put("content", content);
				content = "[链接]" + urlTag;
				type = 17;
			}
			mediaObject = null;
		} else if("text/gamelink".equals(contentType)){
			type = 19;
			if (isCloud) {
				values.put("content", content);
			} else {
				type4RichTextMessage = 18;
				values.put("content", content);
				content = "[应用外链]";
			}
			mediaObject = null;
		} else if("text/ceaudio".equals(contentType)){
			String displayContent;
			if (isCloud) {
				values.put("content", content);
				displayContent = content;
			} else {
				type4RichTextMessage = 19;
				values.put("content", content);
				displayContent = "[声音表情]";
			}
			// The first split part supplies the md5 id stored on the row and, when it has text,
			// replaces the display text.
			ArrayList<MsgSpliter.SpliteMsg> spliteMsgs = MsgSpliter
					.spliteMessage(content, mService);
			if (null != spliteMsgs && spliteMsgs.size() > 0) {
				MsgSpliter.SpliteMsg sm = spliteMsgs.get(0);
				if (null != sm) {
					if (!TextUtils.isEmpty(sm.MD5id)) {
						values.put("message_md5_id", sm.MD5id);
					}
					if (!TextUtils.isEmpty(sm.content)) {
						displayContent = sm.content;
					}
				}
			}
			content = displayContent;
			type = 20;
			mediaObject = null;
		} else if("application/cyfile".equals(contentType)){
			// File messages keep the raw body in formated_content and start with receive_status 0,
			// on the message row for cloud and on the rich text row for local.
			type = 25;
			if (isCloud) {
				values.put("formated_content", content);
				values.put("receive_status", 0);
			} else {
				values.put("formated_content", content);
				values4RichTextMessage.put("receive_status", 0);
				type4RichTextMessage = 25;
				content = "[文件]";
			}
			mediaObject = null;
		} else if("application/oldfile".equals(contentType)){
			type = 26;
			if (isCloud) {
				type4RichTextMessage = 26;
				values.put("formated_content", content);
				values.put("receive_status", 0);
			} else {
				values.put("formated_content", content);
				values4RichTextMessage.put("receive_status", 0);
				type4RichTextMessage = 26;
				content = "[文件]";
			}
			mediaObject = null;
		} else if("info/sendfile".equals(contentType)){
			type = 27;
			type4RichTextMessage = 27;
			// Bodies containing REF are dropped without a receipt entry.
			if(content.contains("REF")){
				return;
			}
			if (isCloud) {
				values.put("formated_content", content);
			} else {
				values.put("formated_content", content);
				// The file name parsed from the body becomes the row content and the list summary.
				CaiyunFileInfo info = ObjectXmlUtils.parseFileElementById(content);
				values.put("content", info.fileName);
				content = "对方已成功接收文件"+info.fileName;
			}
			mediaObject = null;
		} else {
			// Unknown content types are stored with type 1 and the raw body only in
			// formated_content.
			mediaObject = null;
		}
		
		if(sucess){
			return;
		}
		
		Uri messageUri = null;
		
		// Cloud rows go to the cloud table without notifying; local rows first get the
		// recent-conversation values filled, then the message row is inserted.
		if (isCloud) {
			values.put("message_type", type);
			values.put("SHOULD_NOTIFY_UI", false);
			messageUri = cr.insert(PrinofenProviderUris.cloudMessageUri, values);
		} else {
			values.put("message_type", type);
			values4recentConversation.put("message_type", type4RichTextMessage);
			values4recentConversation.put("message_category", conversationType);
			values4recentConversation.put("content", content);
			// last_active_date uses the device clock at store time, while send_sort_key comes from
			// the server's send date.
			values4recentConversation.put("last_active_date",DateFormat.format("yyyy-MM-dd kk:mm:ss",System.currentTimeMillis()).toString());
			values4recentConversation.put("send_sort_key", getTimeFromServerDate(msgBody.getSenddate()));
			values4recentConversation.put("target", targetId);
			values4recentConversation.put("sid", NetworkUtil.toSid(msgBody.getPeerUri()));
			values4recentConversation.put("message_al", al);
			if (!"cc".equalsIgnoreCase(al) && !"sms".equalsIgnoreCase(al)) {
				values4recentConversation.put("sender_nickname", TimeUtils.encodeText(msgBody.getSenderNickname()));
			}else{
				values4recentConversation.put("sender_nickname", "");
			}
			values4recentConversation.put("display_title", TimeUtils.encodeText(msgBody.getSenderNickname()));
			values4recentConversation.put("receive_user_url", msgBody.getPeerUri());
			messageUri = cr.insert(PrinofenProviderUris.messageUri, values);
		}
		
		long messageId = 0;
		// For cloud audio, the download starts with the new row id and the method returns; cloud
		// rows never reach the conversation update or the broadcast.
		if(isCloud){
			if (messageUri != null) {
				messageId = ContentUris.parseId(messageUri);
				if(isAudioMsg){
					checkCloudMsgInAudioFile(mediaObject, messageId, messageCategory);
					isAudioMsg = false;
					return;
				}
			}
		} else if (messageUri != null) {
			// The receipt records success when the insert returned a positive id, failure when it
			// did not, and failure when the insert returned no URI.
			messageId = ContentUris.parseId(messageUri);
			if(messageId > 0){
				recordMsgStore(true,messageCategory,msgBody);
			}else{
				recordMsgStore(false,messageCategory,msgBody);
			}
			
			// Every non-audio local message gets one rich text row linked through conversation_id
			// to the new message row, even when no media field was set on it.
			if(!isAudioMsg){
				values4RichTextMessage.put("conversation_id", messageId);
				cr.insert(PrinofenProviderUris.richTextMessageUri, values4RichTextMessage);
			}
		} else {
			recordMsgStore(false,messageCategory,msgBody);
		}
		// Each non-last message overwrites the held broadcast and values, so only the newest held
		// broadcast survives until the last message of the page is handled.
		if(!isCloud){
			//保存最近会话
			this.storeOrUpdateRecentConversation(values4recentConversation, userid,msgBody.getPeerUri(), conversationType);
			Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");

			intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", targetId);
			intent.putExtra("content", msgBody.getContent());
			intent.putExtra("content_type", type4RichTextMessage);
			intent.putExtra("sender_nickname", TimeUtils.encodeText(msgBody.getSenderNickname()));
			intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 1);
			intent.putExtra("message_category", conversationType);
			intent.putExtra(NAME_INSERT_MSG_COUNT, msgCount);
			intent.putExtra("message_al", al);
			if(notifyUi){
				mService.sendBroadcast(intent);
			}else{
				cacheIntent = intent;
				cacheRecentConversation = values4recentConversation;
				cacheMessage = values;
			}
			
			// The audio download starts after the broadcast, using the path reserved earlier in
			// this call.
			if(isAudioMsg){
				checkInAudioFile(mediaObject, messageId);
				isAudioMsg = false;
			}	
		}
	}

	/**
	 * 完成对消息解析之后的记录工作，以方便所有消息处理完毕之后回执通知服务器让它发下一批数据
	 * @param sucess
	 * @param messageCategory
	 * @param msgBody
	 */
	private void  recordMsgStore(boolean sucess,int messageCategory,final SVCMsgBody msgBody){
		// Each stored or failed local message adds an entry for the receipt, del true when stored
		// and false when not. Categories 2 and 3 share the group list, and an entry whose list was
		// never created is dropped.
		SetMsgSendArgs smsArgs = new SetMsgSendArgs();
		if(sucess){
			smsArgs.setDel(true);
			smsArgs.setMsgId(msgBody.getMessageId());
			if(1 == messageCategory){
				if(twoPersonsMsgSuccess != null)
					twoPersonsMsgSuccess.add(smsArgs);
			}else if(2 == messageCategory || 3 == messageCategory){
				if(groupMsgSuccess != null)
					groupMsgSuccess.add(smsArgs);
			}else if(4 == messageCategory){
				if(publicPlatformMsgSuccess != null)
					publicPlatformMsgSuccess.add(smsArgs);
			}
		}else{
			smsArgs.setDel(false);
			smsArgs.setMsgId(msgBody.getMessageId());
			if(1 == messageCategory){
				if(twoPersonsMsgSuccess != null)
					twoPersonsMsgSuccess.add(smsArgs);
			}else if(2 == messageCategory || 3 == messageCategory){
				if(groupMsgSuccess != null)
					groupMsgSuccess.add(smsArgs);
			}else if(4 == messageCategory){
				if(publicPlatformMsgSuccess != null)
					publicPlatformMsgSuccess.add(smsArgs);
			}
			
		}
	}
	
	/**
	 * Splits a text body into parts and inserts each as its own message row; picture parts also
	 * get a rich text row. The last part fills the recent-conversation row, whose unread count
	 * grows by the number of parts, and the broadcast is sent or held. Returns true when any part
	 * was inserted with a positive id.
	 */
	private boolean parseMsg(String plainContent,
			ContentValues values,final ContentValues values4recentConversation,
			ContentValues values4RichTextMessage,ContentResolver cr,
			SVCMsgBody msgBody,final String targetId,final int conversationType,boolean notifyUi, boolean singleMsg,int msgCount){
		
		boolean sucess = false;
		
		int userid = msgBody.getUserid();
		String al = msgBody.getAL();
		ArrayList<MediaObject> objs = ObjectXmlUtils.parseObjectList(plainContent);
		MediaObject mediaObject = null;
		int i = 0;
		
		ArrayList<MsgSpliter.SpliteMsg> spliteMsgs = MsgSpliter.spliteMessage(plainContent, mService);
		if(null!=spliteMsgs&&spliteMsgs.size()>0){
			int j = 0;
			for (MsgSpliter.SpliteMsg sm:spliteMsgs) {
				j++;
				// Each part starts from a copy of the shared values; the first keeps the server
				// msg_id and later parts get random UUIDs so msg_id stays unique. Example: text,
				// picture, text gives three rows with ids M, then two UUIDs.
				ContentValues value = new ContentValues(values);
				if(j>1){
					value.put("msg_id", UUID.randomUUID().toString());
				}
				if(sm.isPicture){
					new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath), sm.content);
					value.put("message_type", 2);
					value.put("content_type", "text/pic");
					value.put("formated_content", sm.content);
				}else{
					// Parts with an md5 id keep the original content type; plain parts become
					// text/plain.
					value.put("content", TimeUtils.encodeText(sm.content));
					if(!TextUtils.isEmpty(sm.MD5id)){
						value.put("message_md5_id", sm.MD5id);
					}else{
						value.put("content_type", "text/plain");
					}
					value.put("message_type", 1);
				}
				Uri messageUri = cr.insert(PrinofenProviderUris.messageUri, value);
				if (messageUri != null) {
					long id = ContentUris.parseId(messageUri);
					if (id > 0) {
						sucess = true;
					}
					
					// The n-th picture part is paired with the n-th media object parsed from the
					// same body for URL and size.
					if(sm.isPicture){
						if(objs != null && objs.size()-1 >= i){
							mediaObject = objs.get(i);
							i++;
						}
						values4RichTextMessage.put("conversation_id", id);
						values4RichTextMessage.put("file_md5", sm.MD5id);
						if(mediaObject != null){
							values4RichTextMessage.put("url", mediaObject.getUrl());
							values4RichTextMessage.put("size", mediaObject.getSize());
						}
						values4RichTextMessage.put("rich_message_type", 2);
						cr.insert(PrinofenProviderUris.richTextMessageUri, values4RichTextMessage);
						
					}
				} 
				
			}
			
			// The recent-conversation row describes the last part: type 2 for a picture, 1
			// otherwise.
			if(spliteMsgs.size() > 0){
				MsgSpliter.SpliteMsg lastMsg = spliteMsgs.get(spliteMsgs.size()-1);
				if(lastMsg.isPicture){
					values4recentConversation.put("message_type", 2);
				}else{
					values4recentConversation.put("message_type", 1);
				}
				values4recentConversation.put("message_category", conversationType);
				
				// Parts with an md5 id keep their raw content with a fixed suffix marker; other
				// parts have XML nodes removed before encoding.
				if(!TextUtils.isEmpty(lastMsg.MD5id)){
					values4recentConversation.put("content", lastMsg.content+"cn.com.prinofen.EXTRA.dynamic");
				}else{
					values4recentConversation.put("content", TimeUtils.encodeText(MsgSpliter.removerAllXmlNode(lastMsg.content)));
				}
				values4recentConversation.put("last_active_date",DateFormat.format("yyyy-MM-dd kk:mm:ss",System.currentTimeMillis()).toString());
				values4recentConversation.put("send_sort_key", getTimeFromServerDate(msgBody.getSenddate()));
				values4recentConversation.put("target", targetId);
				values4recentConversation.put("sid", NetworkUtil.toSid(msgBody.getPeerUri()));
				values4recentConversation.put("message_al", al);
				if (!"cc".equalsIgnoreCase(al) && !"sms".equalsIgnoreCase(al)) {
					values4recentConversation.put("sender_nickname", TimeUtils.encodeText(msgBody.getSenderNickname()));
				}else{
					values4recentConversation.put("sender_nickname", "");
				}
				values4recentConversation.put("display_title", TimeUtils.encodeText(msgBody.getSenderNickname()));
				values4recentConversation.put("receive_user_url", msgBody.getPeerUri());
				// msg_count tells storeOrUpdateRecentConversation how much to add to the unread
				// count. Example: 4 unread and 3 parts gives 7.
				values4recentConversation.put("msg_count", spliteMsgs.size());
				
				this.storeOrUpdateRecentConversation(values4recentConversation, userid,msgBody.getPeerUri(), conversationType);
				Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");

				// Single chats are announced by user id, group chats by peer URI.
				if (singleMsg) {
					intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(userid));
				} else {
					intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", msgBody.getPeerUri());
				}

				intent.putExtra("content", msgBody.getContent());
				intent.putExtra("content_type", 1);
				intent.putExtra("sender_nickname", TimeUtils.encodeText(msgBody.getSenderNickname()));
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 1);
				intent.putExtra("message_category", conversationType);
				intent.putExtra(NAME_INSERT_MSG_COUNT, msgCount);
				intent.putExtra("message_al", al);
				// As in storeOrUpdateConversation, the broadcast is sent only for the last message
				// of a page and is held otherwise.
				if (notifyUi) {
					mService.sendBroadcast(intent);
				} else {
					cacheIntent = intent;
					this.cacheRecentConversation = values4recentConversation;
					this.cacheMessage = values;
				}
			}
		}
		
		return sucess;
	}
	
	/**
	 * Splits a text body into cloud rows the same way parseMsg does, but picture details are
	 * written back onto the inserted cloud row itself, and no recent conversation or broadcast is
	 * produced.
	 */
	private boolean parseCCMsg(String plainContent,
			ContentValues values,final ContentValues values4recentConversation,
			ContentValues values4RichTextMessage,ContentResolver cr,
			SVCMsgBody msgBody, String targetId,int conversationType,boolean notifyUi){
		boolean sucess = false;
		
		msgBody.getUserid();
		msgBody.getAL();
		ArrayList<MediaObject> objs = ObjectXmlUtils.parseObjectList(plainContent);// 图片
		MediaObject mediaObject = null;
		int i = 0;
		
		ArrayList<MsgSpliter.SpliteMsg> spliteMsgs = MsgSpliter.spliteMessage(
				plainContent, mService);
		if (null != spliteMsgs && spliteMsgs.size() > 0) {
			int j = 0;
			for (MsgSpliter.SpliteMsg sm : spliteMsgs) {
				j++;
				// The first part keeps the server msg_id and later parts get random UUIDs, as in
				// parseMsg.
				ContentValues value = new ContentValues(values);
				if (j > 1) {
					value.put("msg_id",
							UUID.randomUUID().toString());
				}
				if (sm.isPicture) {
					new File(StoreConfig
							.getPublicDir(StoreConfig.messageImageDirPath),
							sm.content);
					
					value.put("message_type", 2);
					value.put("content_type", "text/pic");
					value.put("formated_content", sm.content);
				} else {
					value.put("content",
							TimeUtils.encodeText(sm.content));
					if (!TextUtils.isEmpty(sm.MD5id)) {
						value.put("message_md5_id", sm.MD5id);
					}else{
						value.put("content_type", "text/plain");
					}
					value.put("message_type", 1);
				}
				Uri messageUri = cr.insert(PrinofenProviderUris.cloudMessageUri,
						value);
				if (messageUri != null) {
					long id = ContentUris.parseId(messageUri);
					if (id > 0) {
						sucess = true;
					}
					if (sm.isPicture) {
						if (objs != null && objs.size() - 1 >= i) {
							mediaObject = objs.get(i);
							i++;
						}
						values4RichTextMessage.put("file_md5", sm.MD5id);
						if (mediaObject != null) {
							values4RichTextMessage.put("url",
									mediaObject.getUrl());
							values4RichTextMessage.put("size",
									mediaObject.getSize());
						}

						values4RichTextMessage.put("rich_message_type", 2);
						// The picture's md5, URL, size and rich type are added to the cloud row
						// just inserted, selected by its _id.
						cr.update(PrinofenProviderUris.cloudMessageUri, values4RichTextMessage, "_id=" + id, null);
					}
				}

			}
		}
		return sucess;
	}

	/**
	 * 异步下载 普通音频文件
	 * @param mediaObject 解析后的语音消息
	 * @param messageId 消息id
	 */
	private void checkInAudioFile(MediaObject mediaObject, long messageId) {
		// Inserts the rich text row for a local audio message with receive_status 1, then
		// downloads the file to audioSavePath. The callbacks update that row by its _id: 2 on
		// success after the header check, 3 on failure or expiry.
		if(mediaObject == null) {
			PrinofenLog.error("audio_msg", "异步下载语音文件时，msgObj为null");
			return;
		}
		final String fileName = mediaObject.getName();
		final ContentResolver cr = mService.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("conversation_id", messageId);
		values.put("rich_message_type", 3);
		values.put("save_path", audioSavePath);
		values.put("size", mediaObject.getSize());
		values.put("time_long", mediaObject.getTime());
		values.put("url", mediaObject.getUrl());
		values.put("receive_status", 1);
		final Uri latestUri = cr.insert(PrinofenProviderUris.richTextMessageUri, values);
		PrinofenLog.debug("audio_msg", "ReceiverAudio:doReceiveAudio_loaded_sucess---onSucess--"+fileName);
		
		UpDownloader.DownloadCallback dc = new UpDownloader.DownloadCallback(){
			@Override
			public HttpResponse2 getHttpResult(HttpRequest2 httpRequest) {
				return mService.getHttpResult(httpRequest);
			}

			@Override
			public void onStart(long totalSize) {
			}

			@Override
			public void onProgressUpdate(long loadedSize, long totalSize) {
			}

			@Override
			public void onSucceed(String name, String path) {
				ContentValues values = new ContentValues();
				checkAudioAmrHead(path);
				values.put("receive_status", 2);
				cr.update(PrinofenProviderUris.richTextMessageUri, values, "_id=?",new String[]{String.valueOf(ContentUris.parseId(latestUri))});
				PrinofenLog.debug("audio_msg", "ReceiverAudio:doReceiveAudio_loaded_sucess---onSucess--"+fileName);
			}

			@Override
			public void onFailed() {
				ContentValues values2 = new ContentValues();
				values2.put("receive_status", 3);
				cr.update(PrinofenProviderUris.richTextMessageUri, values2, "_id=?",new String[]{String.valueOf(ContentUris.parseId(latestUri))});
				PrinofenLog.debug("audio_msg", "ReceiverAudio:doReceiveAudio_loaded_error---onFailed--"+fileName);
			}

			@Override
			public void onExpired() {
				ContentValues values2 = new ContentValues();
				values2.put("receive_status", 3);
				cr.update(PrinofenProviderUris.richTextMessageUri, values2, "_id=?",new String[]{String.valueOf(ContentUris.parseId(latestUri))});
				PrinofenLog.debug("audio_msg", "ReceiverAudio:doReceiveAudio_loaded_error---onExpired--"+fileName);
			}};
		
		// The download URL comes from ServerConfig.getServerUrl applied to the media object's URL;
		// the message id, cast to int, serves as the task id.
		String finalDownloadUrl = ServerConfig.getServerUrl("CMC", mediaObject.getUrl());
		HttpRequest2 downLoadRequest = UpDownloader.getDownLoadRequest(finalDownloadUrl, NetworkUtil.getNetworkType(mService));
		mHttpDownloader = new HttpUpAndDownloadCenter((int) messageId,
				finalDownloadUrl,
				audioSavePath,
				Long.valueOf(mediaObject.getSize()).longValue(),
				HttpUpAndDownloadCenter.TYPE_PRINOFEN_DOWNLOAD,
				null,
				downLoadRequest,
				dc);
		mHttpDownloader.startTask();
	}
	
	/**
	 * 检查音频文件是否带有AMR文件头，没有则补上
	 * @param path
	 */
	private void checkAudioAmrHead(String path) {
		// Makes sure a downloaded audio file begins with the six bytes in amrHead. When the first
		// six bytes differ, the file is rewritten as amrHead, then the six bytes read, then the
		// rest, so a 1000-byte file becomes 1006 bytes.
		try {
			File file = new File(path);
			FileInputStream in = new FileInputStream(file);
			byte[] head = new byte[6];
			int length = (int) file.length();
			int read = in.read(head);
			byte[] amrHead = {35, 33, 65, 77, 82, 10};// "#!AMR\n"
			boolean needHead = false;
			for (int i = 0; i < 6; i++) {
				if (amrHead[i] != head[i]) {
					needHead = true;
					break;
				}
			}
			if (needHead) {
				PrinofenLog.debug(fTag, "need add amr head");
				// The rest of the file is read into memory before the output stream opens, because
				// opening it on the same path truncates the file.
				byte[] rest = new byte[length - read];
				in.read(rest, 0, length - read);
				FileOutputStream out = new FileOutputStream(new File(path));
				out.write(amrHead);
				out.write(head);
				out.write(rest);
				in.close();
				out.close();
				return;
			}
			in.close();
			PrinofenLog.debug(fTag, "not need add amr head");
		} catch (FileNotFoundException e) {
			// Any error is only logged and the file is left as the download wrote it.
			PrinofenLog.error(fTag, e.getMessage());
		} catch (Exception e) {
			PrinofenLog.error(fTag, e.getMessage());
		}
	}

	/**
	 * 异步下载 云会话音频文件
	 * msg 解析后的语音消息
	 * msgId 消息id
	 * category 消息类型
	 */
	private void checkCloudMsgInAudioFile(MediaObject msg, long msgId, int category) {
		
		// Cloud audio uses the URL entry that HttpUpAndDownloadCenter.getUrl returns for the given
		// key, and the callback updates the cloud row; no header check runs on success.
		if(msg == null) {
			PrinofenLog.error("audio_msg", "异步下载语音文件时，msgObj为null");
			return;
		}
		
		CloudDownloadCallback dc = new CloudDownloadCallback();
		dc.setMsgId(msgId);
		String cmcUrl = HttpUpAndDownloadCenter.getUrl(msg.getUrl()).get("CMC");
		HttpRequest2 httpRequest = UpDownloader.getDownLoadRequest(cmcUrl , NetworkUtil.getNetworkType(mService));
		mHttpDownloader = new HttpUpAndDownloadCenter((int) msgId,
				cmcUrl ,
				audioSavePath, 
				Long.valueOf(msg.getSize()).longValue(),
				HttpUpAndDownloadCenter.TYPE_PRINOFEN_DOWNLOAD,
				null, 
				httpRequest,
				dc);
		mHttpDownloader.startTask();
	}
	
	/**
	 * Download callback bound to one cloud row: setMsgId must be called before the task starts,
	 * since every result is written to the row with that _id.
	 */
	private class CloudDownloadCallback implements UpDownloader.DownloadCallback {
		private long msgId = 0;
		public void setMsgId(long msgId) {
			this.msgId = msgId;
		}
		
		@Override
		public HttpResponse2 getHttpResult(HttpRequest2 httpRequest) {
			return mService.getHttpResult(httpRequest);
		}

		@Override
		public void onStart(long totalSize) {
			
		}

		@Override
		public void onProgressUpdate(long loadedSize, long totalSize) {
			
		}

		@Override
		public void onSucceed(String name, String path) {
			ContentResolver cr = mService.getContentResolver();
			ContentValues values = new ContentValues();
			
			values.put("receive_status", 2);
			// Status 2 marks success; failure and expiry both write 3.
			cr.update(PrinofenProviderUris.cloudMessageUri, values, "_id=?",new String[]{msgId+""});
			
		}

		@Override
		public void onFailed() {
			ContentResolver cr = mService.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("receive_status", 3);
			cr.update(PrinofenProviderUris.cloudMessageUri, values, "_id=?",new String[]{msgId+""});
		}

		@Override
		public void onExpired() {
			ContentResolver cr = mService.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("receive_status", 3);
			cr.update(PrinofenProviderUris.cloudMessageUri, values, "_id=?",new String[]{msgId+""}); 					
		}
		
	}
	
	/**
	 * Another cloud splitter: parts keep their raw text, picture rows get the full image path as
	 * file_md5, and the whole part value set is written back onto each inserted picture row.
	 */
	private boolean parseCloudMsg(String plainContent,
			ContentValues values,ContentValues values4recentConversation,
			ContentValues values4RichTextMessage,ContentResolver cr,
			SVCMsgBody msgBody, String targetId,int conversationType,boolean notifyUi){
		boolean sucess = false;
		msgBody.getUserid();
		msgBody.getAL();
		ArrayList<MsgSpliter.SpliteMsg> spliteMsgs = MsgSpliter.spliteMessage(plainContent, mService);
		ArrayList<MediaObject> objs = ObjectXmlUtils.parseObjectList(plainContent);
		MediaObject mediaObject = null;
		int i = 0;
		if (null != spliteMsgs && spliteMsgs.size() > 0) {
			int j = 0;
			for (MsgSpliter.SpliteMsg sm : spliteMsgs) {
				j++;
				ContentValues value = new ContentValues(values);
				if (sm.isPicture) {
					value.put("formated_content", sm.content);
					value.put("message_type", 2);
					value.put("content_type", "text/pic");
				} else {
					value.put("content_type", "text/plain");
					value.put("content", sm.content);
					if (!TextUtils.isEmpty(sm.MD5id)) {
						value.put("message_md5_id", sm.MD5id);
					} else if (!TextUtils.isEmpty(sm.MD5id)) {
						value.put("message_md5_id", "_" + sm.MD5id);
					}
					value.put("message_type", 1);
				}
				Uri messageUri = cr.insert(PrinofenProviderUris.cloudMessageUri, value);
				if (messageUri != null) {
					long id = ContentUris.parseId(messageUri);
					if (id > 0) {
						sucess = true;
					}
					if (sm.isPicture) {
						if (objs != null && objs.size() - 1 >= i) {
							mediaObject = objs.get(i);
							i++;
						}
						value.put("file_md5",
								new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath), sm.content).getPath());
						value.put("rich_message_type", 2);
						if (mediaObject != null) {
							value.put("url", mediaObject.getUrl());
							value.put("size", mediaObject.getSize());
						}
						cr.update(PrinofenProviderUris.cloudMessageUri, value, "_id=" + id, null);
						PrinofenLog.debug("kaka", "" + id);
					}
				}
			}
		}
		return sucess;
	}

	
	/**
	 * Collects, per picture md5 id, the split message, thumbnail and file parts and the set of
	 * message row ids for that picture. Once three or more parts, at least one of each kind, and
	 * an id set are present, the rich text rows for those ids are updated and the entry is
	 * dropped.
	 */
	private class PicMessageHolder {
		Map<String, List<Object>> mContent = new HashMap<String, List<Object>>();
		Map<String, Set<Long>> mIdMap = new HashMap<String, Set<Long>>();
		
		/**
		 * 是否同时含有消息体、缩略图、文件三部分
		 */
		private boolean isCommonContent(List<Object> contents) {
			// Duplicate parts of one kind count once; the result is true only when all three kinds
			// appear.
			boolean sucess = true;
			boolean isHasSpliteMsg = false;
			boolean isHasThumb = false;
			boolean isHasFile = false;
			
			for (Object object : contents) {
				if(object instanceof MsgSpliter.SpliteMsg){
					isHasSpliteMsg = true;
				}else if((object instanceof PGShareContentThumb)||(object instanceof DGShareContentThumb)){
					isHasThumb = true;
				}else if((object instanceof PGShareContentFile)||(object instanceof DGShareContentFile)){
					isHasFile = true;
					
				}
				
			}
			if(isHasSpliteMsg&&isHasThumb&&isHasFile){
				sucess = true;
			}else{
				sucess = false;
			}
			return sucess;
		}
		
		/**
		 * 将缓存的消息插入到富文本消息表
		 * @param contents MsgSpliter.SpliteMsg、DGShareContentThumb、DGShareContentFile，
		 * 			也有可能是 PGShareContentThumb、PGShareContentFile
		 */
		private void handleMessageBody(List<Object> contents, String md5Id){
			// Removing the id set here means parts that arrive later for the same md5 start a
			// fresh entry. The ids are turned into an SQL list: a set printing as [5, 9] becomes
			// 5, 9.
			ContentResolver cr = mService.getContentResolver();
			ContentValues values4RichTextMessage = new ContentValues();
			StringBuilder sb = new StringBuilder();
			Set<Long> ids = mIdMap.remove(md5Id);
			String sizeStr = null;
			String filename = null;
			String idStr = "";
			String pathMd5 = null;
			
			sb.append(ids.toString());
			idStr = sb.substring(1, sb.length()-1);
			
			// Each handled element is removed and i is stepped back so the next element, which
			// moved into index i, is not skipped.
			for(int i = 0 ; i < contents.size(); i++){
				Object object = contents.get(i);
				if(object instanceof MsgSpliter.SpliteMsg){
					PrinofenLog.debug(drTag, "spliteMsg.content = " + ((MsgSpliter.SpliteMsg)object).content);
					// The split message part gives file_md5 as the image directory path joined
					// with the md5 id.
					pathMd5 = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath),md5Id).getPath();
					values4RichTextMessage.put("file_md5", pathMd5);
					contents.remove(object);
					i--;
				}else if((object instanceof PGShareContentThumb)||(object instanceof DGShareContentThumb)){
					String data = "";
					String tmd5Id = "";
					String isThumb = "";
					if(object instanceof PGShareContentThumb){
						data = ((PGShareContentThumb)object).getData();
						tmd5Id = ((PGShareContentThumb)object).getFilename();
						if(!TextUtils.isEmpty(tmd5Id)){
							tmd5Id = tmd5Id.toLowerCase();
						}
						isThumb = ((PGShareContentThumb)object).getThumb();
					}else{
						data = ((DGShareContentThumb)object).getData();
						tmd5Id = ((DGShareContentThumb)object).getFilename();
						if(!TextUtils.isEmpty(tmd5Id)){
							tmd5Id = tmd5Id.toLowerCase();
						}
						isThumb = ((DGShareContentThumb)object).getThumb();
					}
					
					// Only a thumbnail whose lowercased file name equals the md5 id is written:
					// the base64 data is decoded into the image directory, and messages whose
					// content holds the relative path are switched to the absolute one.
					if(md5Id.equals(tmd5Id)){
						//messages表中的content保存绝对路径
						File imageDir = StoreConfig.getPublicDir(StoreConfig.messageImageDirPath);
						File f = new File(imageDir, tmd5Id);
						// isInsideDir must pass before writing, so a name that resolves outside
						// the image directory is not written.
						if(isInsideDir(imageDir, f) && FileUtil.writeBytes(f, Base64.decode(data, Base64.DEFAULT), true)){
							ContentValues updateValues = new ContentValues();
							updateValues.put("content", f.getAbsolutePath());
							cr.update(PrinofenProviderUris.messageUri, updateValues, "content=?", new String[]{f.getPath()});
							// When the part's thumb field is the text false, the written file also
							// becomes save_path on the rich text rows.
							if("false".equals(isThumb)){
								PrinofenLog.debug(drTag, "thumb.getThumb() = is thumb");
								values4RichTextMessage.put("save_path", f.getAbsolutePath());
							}
						}
					}
					contents.remove(object);
					i--;
				}else if((object instanceof PGShareContentFile)||(object instanceof DGShareContentFile)){
					String url = "";
					if(object instanceof PGShareContentFile){
						url = ((PGShareContentFile)object).getUrl();
						filename = ((PGShareContentFile)object).getFilename();
						sizeStr = ((PGShareContentFile)object).getFilesize();
					}else{
						url = ((DGShareContentFile)object).getUrl();
						filename = ((DGShareContentFile)object).getFilename();
						sizeStr = ((DGShareContentFile)object).getFilesize();
					}
					// A file part whose lowercased name matches supplies URL and size.
					if(md5Id.equals(filename.toLowerCase())){
						values4RichTextMessage.put("url", url);
						values4RichTextMessage.put("size", sizeStr);
					}
					contents.remove(object);
					i--;
				}
				
			}
			// When no save_path came from a part, one is reused from another rich text row with
			// the same file_md5, provided that file still exists.
			if((!TextUtils.isEmpty(pathMd5))&&TextUtils.isEmpty(values4RichTextMessage.getAsString("save_path"))){
				Cursor c = null;
				try {
					c = mService.getContentResolver().query(PrinofenProviderUris.richTextMessageUri, null, "file_md5 = ?", new String[]{pathMd5}, null);
					if(c!=null&&c.moveToFirst()){
						String sp = c.getString(c.getColumnIndex("save_path"));
						PrinofenLog.debug(fTag, "handleMessageBody -- savePath === " + sp);
						if(!TextUtils.isEmpty(sp)){
							if(new File(sp).exists()){
								values4RichTextMessage.put("save_path",sp);
							}
						}
					}
				} finally {
					if(c!=null){
						c.close();
					}
				}
			}
			// All rich text rows of the collected message ids get the gathered values in one
			// update.
			cr.update(PrinofenProviderUris.richTextMessageUri, values4RichTextMessage, "conversation_id in(" + idStr + ")", null);

		}
		
		
		/**
		 * 漫游消息处理，更新消息时不通知界面
		 */
		private void handleRoamingMsgBody(List<Object> contents, String md5Id){
			// Same processing as handleMessageBody, except the message content update also carries
			// SHOULD_NOTIFY_UI false.
			ContentResolver cr = mService.getContentResolver();
			ContentValues values4RichTextMessage = new ContentValues();
			StringBuilder sb = new StringBuilder();
			Set<Long> ids = mIdMap.remove(md5Id);
			String sizeStr = null;
			String filename = null;
			String idStr = "";
			String pathMd5 = null;
			
			sb.append(ids.toString());
			idStr = sb.substring(1, sb.length()-1);
			
			for(int i = 0 ; i < contents.size(); i++){
				Object object = contents.get(i);
				if(object instanceof MsgSpliter.SpliteMsg){
					PrinofenLog.debug(drTag, "spliteMsg.content = " + ((MsgSpliter.SpliteMsg)object).content);
					pathMd5 = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath),md5Id).getPath();
					values4RichTextMessage.put("file_md5", pathMd5);
					contents.remove(object);
					i--;
				}else if((object instanceof PGShareContentThumb)||(object instanceof DGShareContentThumb)){
					String data = "";
					String tmd5Id = "";
					String isThumb = "";
					if(object instanceof PGShareContentThumb){
						data = ((PGShareContentThumb)object).getData();
						tmd5Id = ((PGShareContentThumb)object).getFilename();
						if(!TextUtils.isEmpty(tmd5Id)){
							tmd5Id = tmd5Id.toLowerCase();
						}
						isThumb = ((PGShareContentThumb)object).getThumb();
					}else{
						data = ((DGShareContentThumb)object).getData();
						tmd5Id = ((DGShareContentThumb)object).getFilename();
						if(!TextUtils.isEmpty(tmd5Id)){
							tmd5Id = tmd5Id.toLowerCase();
						}
						isThumb = ((DGShareContentThumb)object).getThumb();
					}
					
					if(md5Id.equals(tmd5Id)){
						//messages表中的content保存绝对路径
						File imageDir = StoreConfig.getPublicDir(StoreConfig.messageImageDirPath);
						File f = new File(imageDir, tmd5Id);
						if(isInsideDir(imageDir, f) && FileUtil.writeBytes(f, Base64.decode(data, Base64.DEFAULT), true)){
							ContentValues updateValues = new ContentValues();
							updateValues.put("content", f.getAbsolutePath());
							updateValues.put("SHOULD_NOTIFY_UI", false);
							cr.update(PrinofenProviderUris.messageUri, updateValues, "content=?", new String[]{f.getPath()});
							if("false".equals(isThumb)){
								PrinofenLog.debug(drTag, "thumb.getThumb() = is thumb");
								values4RichTextMessage.put("save_path", f.getAbsolutePath());
							}
						}
					}
					contents.remove(object);
					i--;
				}else if((object instanceof PGShareContentFile)||(object instanceof DGShareContentFile)){
					String url = "";
					if(object instanceof PGShareContentFile){
						url = ((PGShareContentFile)object).getUrl();
						filename = ((PGShareContentFile)object).getFilename();
						sizeStr = ((PGShareContentFile)object).getFilesize();
					}else{
						url = ((DGShareContentFile)object).getUrl();
						filename = ((DGShareContentFile)object).getFilename();
						sizeStr = ((DGShareContentFile)object).getFilesize();
					}
					if(md5Id.equals(filename.toLowerCase())){
						values4RichTextMessage.put("url", url);
						values4RichTextMessage.put("size", sizeStr);
					}
					contents.remove(object);
					i--;
				}
				
			}
			if((!TextUtils.isEmpty(pathMd5))&&TextUtils.isEmpty(values4RichTextMessage.getAsString("save_path"))){
				Cursor c = null;
				try {
					c = mService.getContentResolver().query(PrinofenProviderUris.richTextMessageUri, null, "file_md5 = ?", new String[]{pathMd5}, null);
					if(c!=null&&c.moveToFirst()){
						String sp = c.getString(c.getColumnIndex("save_path"));
						PrinofenLog.debug(fTag, "handleMessageBody -- savePath === " + sp);
						if(!TextUtils.isEmpty(sp)){
							if(new File(sp).exists()){
								values4RichTextMessage.put("save_path",sp);
							}
						}
					}
				} finally {
					if(c!=null){
						c.close();
					}
				}
			}
			cr.update(PrinofenProviderUris.richTextMessageUri, values4RichTextMessage, "conversation_id in(" + idStr + ")", null);
			
		}
		
		/**
		 * Compares canonical paths, so .. segments and links are resolved first; a separator is
		 * appended to the base so a sibling such as img2 next to img is rejected. Any IO error
		 * counts as outside.
		 */
		private boolean isInsideDir(File dir, File f) {
			try {
				String base = dir.getCanonicalPath();
				String path = f.getCanonicalPath();
				return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
			} catch (IOException e) {
				return false;
			}
		}
		
		/**
		 * Only records the id; it does not start processing, which happens on a later
		 * addMessageBody call.
		 */
		public void setConversationId(String md5Id, long conversationId){
			Set<Long> ids = mIdMap.get(md5Id);
			if(ids == null){
				ids = new HashSet<Long>();
				mIdMap.put(md5Id, ids);
			}
			
			ids.add(conversationId);
		}
		
		public boolean hasConversationId(String md5Id){
			return mIdMap.containsKey(md5Id);
		}
		
		/**
		 * Processing is tried on every add once the list holds three or more parts and an id is
		 * known; if a kind is still missing the parts stay and the next add tries again.
		 */
		public void addMessageBody(String md5Id, Object contentObject){
			List<Object> contents = mContent.get(md5Id);
			if(contents == null){
				contents = new ArrayList<Object>();
				mContent.put(md5Id, contents);
			}
			
			contents.add(contentObject);
			
			if(contents.size() >= 3 && hasConversationId(md5Id)){
				PrinofenLog.debug(drTag, "final deel the picture to rich message DB");
				if(!isCommonContent(contents)){
					PrinofenLog.debug(drTag, "can not contain 123 so return;");
					return;
				}
				handleMessageBody(contents, md5Id);
				contents.clear();
				mContent.remove(md5Id);
			}
			
		}
		
		private void addRoamingMessageBody(String md5Id, Object contentObject){
			List<Object> contents = mContent.get(md5Id);
			if(contents == null){
				contents = new ArrayList<Object>();
				mContent.put(md5Id, contents);
			}
			
			contents.add(contentObject);
			
			if(contents.size() >= 3 && hasConversationId(md5Id)){
				PrinofenLog.debug(drTag, "final deel the picture to rich message DB");
				if(!isCommonContent(contents)){
					PrinofenLog.debug(drTag, "can not contain 123 so return;");
					return;
				}
				handleRoamingMsgBody(contents, md5Id);
				contents.clear();
				mContent.remove(md5Id);
			}
			
		}
	}
	/**
	 * 重新下载云会话音频文件
	 * */
	private void checkInCloudAudioFileAgin(Intent intent) {
		Cursor cursor = null;
		// A missing _id extra gives -1. The row is set to status 1 before the download, and the
		// callbacks set 2 on success or 3 on failure or expiry.
		final long msgId = intent.getLongExtra("_id", -1);
		final ContentResolver cr = mService.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("receive_status", 1);
		cr.update(PrinofenProviderUris.cloudMessageUri, values, "_id=?",new String[]{String.valueOf(msgId)});
		
		UpDownloader.DownloadCallback dc = new UpDownloader.DownloadCallback(){
			@Override
			public HttpResponse2 getHttpResult(HttpRequest2 httpRequest) {
				return mService.getHttpResult(httpRequest);
			}

			@Override
			public void onStart(long totalSize) {
			}

			@Override
			public void onProgressUpdate(long loadedSize, long totalSize) {
			}

			@Override
			public void onSucceed(String name, String path) {
				ContentValues values = new ContentValues();
				values.put("receive_status", 2);
				cr.update(PrinofenProviderUris.cloudMessageUri, values, "_id=?",new String[]{String.valueOf(msgId)});
				
				PrinofenLog.debug("audio_msg", "ReceiverAudio:doReceiveAudio_loaded_sucess---onSucess--"+audioSavePath);
			}

			@Override
			public void onFailed() {
				ContentValues values2 = new ContentValues();
				values2.put("receive_status", 3);
				cr.update(PrinofenProviderUris.cloudMessageUri, values2, "_id=?",new String[]{String.valueOf(msgId)});

				PrinofenLog.debug("audio_msg", "ReceiverAudio:doReceiveAudio_loaded_error---onFailed--"+audioSavePath);
			}

			@Override
			public void onExpired() {
				ContentValues values2 = new ContentValues();
				values2.put("receive_status", 3);
				cr.update(PrinofenProviderUris.cloudMessageUri, values2, "_id=?",new String[]{String.valueOf(msgId)});
				PrinofenLog.debug("audio_msg", "ReceiverAudio:doReceiveAudio_loaded_error---onExpired--"+audioSavePath);
			}};
		
		try {
			cursor = cr.query(ContentUris.withAppendedId(
					PrinofenProviderUris.cloudMessageUri,msgId), null, null, null, null);

			// Path, URL and size come from the stored cloud row; with no row the fields keep
			// whatever the previous download left in them.
			if (cursor != null && cursor.moveToFirst()) {
				audioSavePath = cursor.getString(cursor
						.getColumnIndex("save_path"));
				downLoadUrlM = cursor.getString(cursor
						.getColumnIndex("url"));
				fileSize = cursor.getLong(cursor
						.getColumnIndex("size"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		PrinofenLog.debug("audio_msg",
				"ReceiverAudio:doReceiveAudio_reload---onStart--"
						+ audioSavePath);
		// The stored URL is resolved through ServerConfig.getServerUrl before the request is
		// built.
		String finalDownloadUrl = ServerConfig.getServerUrl("CMC", downLoadUrlM);
		HttpRequest2 downLoadRequest = UpDownloader.getDownLoadRequest(finalDownloadUrl, NetworkUtil.getNetworkType(mService));
		
		mHttpDownloader = new HttpUpAndDownloadCenter((int) msgId,
				finalDownloadUrl, 
				audioSavePath, 
				fileSize,
				HttpUpAndDownloadCenter.TYPE_PRINOFEN_DOWNLOAD,
				null, 
				downLoadRequest,
				dc);
		
		mHttpDownloader.startTask();
	}
	
	/**
	 * 重新下载普通音频文件
	 * */
	private void checkInAudioFileAgin(Intent intent) {
		Cursor cursor = null;
		final long msgId = intent.getLongExtra("_id", -1);
		final ContentResolver cr = mService.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("receive_status", 1);
		// Local audio status lives on the rich text rows, so they are matched by conversation_id,
		// while path, URL and size are read from the message view row with that id.
		cr.update(PrinofenProviderUris.richTextMessageUri, values, "conversation_id=?",new String[]{String.valueOf(msgId)});
		
		UpDownloader.DownloadCallback dc = new UpDownloader.DownloadCallback(){
			@Override
			public HttpResponse2 getHttpResult(HttpRequest2 httpRequest) {
				return mService.getHttpResult(httpRequest);
			}

			@Override
			public void onStart(long totalSize) {
			}

			@Override
			public void onProgressUpdate(long loadedSize, long totalSize) {
			}

			@Override
			public void onSucceed(String name, String path) {
				ContentValues values = new ContentValues();
				// On success the file gets the header check before the rows are marked 2.
				checkAudioAmrHead(path);
				values.put("receive_status", 2);
				cr.update(PrinofenProviderUris.richTextMessageUri, values, "conversation_id=?",new String[]{String.valueOf(msgId)});
				PrinofenLog.debug("audio_msg", "ReceiverAudio:doReceiveAudio_loaded_sucess---onSucess--"+audioSavePath);
			}

			@Override
			public void onFailed() {
				ContentValues values2 = new ContentValues();
				values2.put("receive_status", 3);
				cr.update(PrinofenProviderUris.richTextMessageUri, values2, "conversation_id=?",new String[]{String.valueOf(msgId)});
				PrinofenLog.debug("audio_msg", "ReceiverAudio:doReceiveAudio_loaded_error---onFailed--"+audioSavePath);
			}

			@Override
			public void onExpired() {
				ContentValues values2 = new ContentValues();
				values2.put("receive_status", 3);
				cr.update(PrinofenProviderUris.richTextMessageUri, values2, "conversation_id=?",new String[]{String.valueOf(msgId)});
				PrinofenLog.debug("audio_msg", "ReceiverAudio:doReceiveAudio_loaded_error---onExpired--"+audioSavePath);
			}};
		
		try {
			cursor = cr.query(ContentUris.withAppendedId(
					PrinofenProviderUris.messageViewUri,msgId), null, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				audioSavePath = cursor.getString(cursor
						.getColumnIndex("save_path"));
				downLoadUrlM = cursor.getString(cursor
						.getColumnIndex("url"));
				fileSize = cursor.getLong(cursor
						.getColumnIndex("size"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		PrinofenLog.debug("audio_msg",
				"ReceiverAudio:doReceiveAudio_reload---onStart--"
						+ audioSavePath);
		String finalDownloadUrl = ServerConfig.getServerUrl("CMC", downLoadUrlM);
		HttpRequest2 downLoadRequest = UpDownloader.getDownLoadRequest(finalDownloadUrl, NetworkUtil.getNetworkType(mService));
		
		mHttpDownloader = new HttpUpAndDownloadCenter((int) msgId,
				finalDownloadUrl, 
				audioSavePath, 
				fileSize,
				HttpUpAndDownloadCenter.TYPE_PRINOFEN_DOWNLOAD,
				null, 
				downLoadRequest,
				dc);
		
		mHttpDownloader.startTask();
	}

	/**
	 * 入库本地会话
	 * @param recentConversationValues 会话的键值对
	 * @param userid 发送者的ID 
	 * @param peerUri 会话对象URI
	 * @param category 会话类型
	 */
	private void storeOrUpdateRecentConversation(ContentValues recentConversationValues,int userid,String peerUri,int category){
		// Writes the recent-conversation row for target: an existing row gets its unread count
		// raised and its title refreshed, a new row is inserted. category is the conversation type
		// from storeOrUpdateConversation, so 4 (PGMsg) looks up the PG group table, 2 (DGMessage)
		// the DG group table, 1 the contact table, and 5 does no lookup.
		ContentResolver cr = mService.getContentResolver();
		String audioSender = null;
		// message_al and msg_count are read and then removed so that the update or insert below
		// does not carry them.
		if(recentConversationValues.containsKey("message_al"))
		{
			
			audioSender = recentConversationValues.getAsString("message_al");
			recentConversationValues.remove("message_al");
		}
		
		// One message adds one unread unless parseMsg passed the number of split parts.
		int msgCount = 1;
		if(recentConversationValues.containsKey("msg_count"))
		{
			msgCount = recentConversationValues.getAsInteger("msg_count");
			recentConversationValues.remove("msg_count");
		}
		
		String displayName = recentConversationValues.getAsString("display_title");
		String target = recentConversationValues.getAsString("target");
		int unRead = 0;
		Cursor cursor = null;
		try {
			cursor = cr.query(PrinofenProviderUris.recentConversationUri, new String[]{"unread_count"},
					"target=?", new String[] { target }, null);
			if (cursor != null && cursor.moveToNext()) {
				unRead = cursor.getInt(0);
				PrinofenLog.debug(fTag, "未读消息数：" + (unRead + msgCount));

				if(category == MESSAGE_TYPE_PUBLIC_PLATFORM){
					displayName = getDisplayPGGroupName(peerUri);
					if(TextUtils.isEmpty(displayName)){
						// When no group name is found, the numeric user id becomes the title and
						// message_state 4 is set; a found name gives message_state 1 below.
						recentConversationValues.put("display_title", userid);
						recentConversationValues.put("message_state", 4);
					}
				}else if(category == MESSAGE_TYPE_GROUP){
					displayName = getDisplayDGGroupName(peerUri);
					if(TextUtils.isEmpty(displayName)){
						recentConversationValues.put("message_state", 4);
						recentConversationValues.put("display_title", userid);
					}
				} else if (category == MESSAGE_TYPE_TEOPERSONS) {
					// 获取当前DisplayName
					try {
						String tmpName = getDisplayUserName(target);
						if (!TextUtils.isEmpty(tmpName)) {
							displayName = tmpName;
						}
					} catch (Exception e) {
						PrinofenLog.debug("MessageReceiverLogic", e.getMessage());
					}

				}
				if(!TextUtils.isEmpty(displayName)){
					recentConversationValues.put("message_state", 1);
					recentConversationValues.put("display_title", TimeUtils.encodeText(displayName));
				}
				if("space_target".equals(target)){
					// A space_target row is deleted instead of updated.
					cr.delete(PrinofenProviderUris.recentConversationUri, "target=?", new String[]{target});
				}else{
					if(TextUtils.isEmpty(audioSender)){
						// No al adds the count, cc or al keep the previous count, anything else
						// adds it. Example: 4 unread, cc sender: stays 4.
						recentConversationValues.put("unread_count", unRead + msgCount);
					}else if((!TextUtils.isEmpty(audioSender)&&audioSender.equals("cc"))||audioSender.equals("al")){
						//cc、al 消息不增加未读数
						recentConversationValues.put("unread_count", unRead);
					}else{
						recentConversationValues.put("unread_count", unRead + msgCount);
					}
					
					cr.update(PrinofenProviderUris.recentConversationUri, recentConversationValues, "target=?", new String[] { target });
				}
			} else if (cursor != null && cursor.getCount() == 0) {

				// Names are looked up for new rows only when the user id is positive.
				if (userid > 0) {
					if (category == MESSAGE_TYPE_PUBLIC_PLATFORM) {
						displayName = getDisplayPGGroupName(peerUri);
						if (TextUtils.isEmpty(displayName)) {
							recentConversationValues.put("message_state", 4);
							recentConversationValues.put("display_title", userid);
						}
					}else if ( category == MESSAGE_TYPE_GROUP) {
						displayName = getDisplayDGGroupName(peerUri);
						if (TextUtils.isEmpty(displayName)) {
							recentConversationValues.put("message_state", 4);
							recentConversationValues.put("display_title", userid);
						}
					}else if (category == MESSAGE_TYPE_TEOPERSONS) {
						// 获取当前DisplayName
						try {
							String tmpName = getDisplayUserName(target);
							if (!TextUtils.isEmpty(tmpName)) {
								displayName = tmpName;
							}
						} catch (Exception e) {
							PrinofenLog.debug("MessageReceiverLogic", e.getMessage());
						}

					}
					if (!TextUtils.isEmpty(displayName)) {
						recentConversationValues.put("message_state", 1);
						recentConversationValues.put("display_title", TimeUtils.encodeText(displayName));
					}
					
				}
				// New rows from cc or sms senders start with unread 0; for other senders no
				// unread_count value is supplied to the insert.
				if(!TextUtils.isEmpty(audioSender) && (audioSender.equals("cc") || audioSender.equals("sms"))){
					recentConversationValues.put("unread_count", 0);
				}
				cr.insert(PrinofenProviderUris.recentConversationUri, recentConversationValues);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Name fallback order: local_name, then nick_name, then mobile_no, then sid; null when the
	 * contact id is empty or no row matches user_id.
	 */
	private String getDisplayUserName(String contactId) {
		String displayName = null;
		if (!StringUtils.isEmpty(contactId)) {
			Cursor cursor = null;
			try {
				cursor = mService.getContentResolver().query(
						PrinofenProviderUris.contactUri, new String[] {
							"local_name",
								"nick_name",
								"mobile_no",
								"sid"}, "user_id=?",
						new String[] { contactId }, null);
				if (cursor != null && cursor.moveToFirst()) {
					String localName = cursor.getString(cursor.getColumnIndex("local_name"));
					if(TextUtils.isEmpty(localName)){
						localName = cursor.getString(cursor.getColumnIndex("nick_name"));
					}
					if(TextUtils.isEmpty(localName)){
						localName = cursor.getString(cursor.getColumnIndex("mobile_no"));
					}
					if(TextUtils.isEmpty(localName)){
						localName = cursor.getString(cursor.getColumnIndex("sid"));
					}
					displayName = localName;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		
		return displayName;
	}


	/**
	 * Returns the group_name of the DG group row whose group_uri matches, or null.
	 */
	private String getDisplayDGGroupName(String contactId) {
		String displayName = null;
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.dgroupUri, new String[] {
						"group_name"}, "group_uri=?",
					new String[] { contactId }, null);
			if (cursor != null && cursor.moveToFirst()) {
				displayName = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayName;
	}
	@SuppressWarnings("unused")
	private String getDisplayPublicPName(String contactId) {
		String displayName = null;
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.publicPlatformUri, new String[] {
							"user_id" }, "uri=?", new String[] { contactId }, null);
			if (cursor != null && cursor.moveToFirst()) {
				displayName = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayName;
	}
	/**
	 * Returns the name of the PG group row whose uri matches, or null.
	 */
	private String getDisplayPGGroupName(String contactId) {
		String displayName = null;
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.pgGroupUri, new String[] {
							"name" }, "uri=?", new String[] { contactId }, null);
			if (cursor != null && cursor.moveToFirst()) {
				displayName = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayName;
	}
	
	@SuppressWarnings("unused")
	private String getDisplayPlatformName(String contactId) {
		String displayName = null;
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.publicPlatformUri, new String[] {
							"nick_name" }, "user_id=?", new String[] { contactId }, null);
			if (cursor != null && (cursor.getCount() > 0 && cursor.moveToFirst())) {
				displayName = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayName;
	}
	
	/**
	 * Guards currentPushPresences; both static methods synchronize on it.
	 */
	private static final String pushLock = "pushLock";

	/**
	 * Static registry from target to the presence strings already pushed, shared by every
	 * instance.
	 */
	private static HashMap<String, Vector<String>> currentPushPresences = new HashMap<String, Vector<String>>();

	/**
	 * @param target
	 * @param presence
	 * @return true表示已经推送，false表示不在推送列表中
	 */
	public static boolean isPushPresenceExit(String target, String presence) {
		// Records the pair and returns false the first time, true on any repeat. Example: (t, a)
		// gives false, (t, a) again true, (t, b) false.
		synchronized (pushLock) {
			Vector<String> remotePresence = null;

			if (currentPushPresences.containsKey(target)) {
				remotePresence = currentPushPresences.get(target);
			} else {
				remotePresence = new Vector<String>();
				remotePresence.add(presence);
				currentPushPresences.put(target, remotePresence);
				return false;
			}
			if (remotePresence == null) {
				remotePresence = new Vector<String>();
				remotePresence.add(presence);
				currentPushPresences.put(target, remotePresence);
				return false;
			} else if (remotePresence != null
					&& remotePresence.contains(presence)) {
				return true;
			} else {
				remotePresence.add(presence);
				return false;
			}
		}
	}

	/**
	 * Removing the pair lets the next isPushPresenceExit for it return false again; unknown
	 * targets or presences change nothing.
	 */
	public static void removePushPresence(String target, String presence) {
		synchronized (pushLock) {
			if (currentPushPresences.containsKey(target)) {
				Vector<String> remotePresences = currentPushPresences
						.get(target);

				if (remotePresences != null && remotePresences.contains(presence)) {
					remotePresences.remove(presence);
				}
			}
		}
	}
	
	/**
	 * True only for a non-null list with at least one element.
	 */
	private boolean listIsNotEmpty(List<?> list) {
		return list != null && list.size() > 0;
	}
	
	@Override
	public void destroy() {
		super.destroy();
	}
	
	@SuppressLint("SimpleDateFormat")
	protected String getTimeFromServerDate(String dateStr) {
		// Parses in the device's default time zone, shifts by 28800000 ms (8 × 60 × 60 × 1000) and
		// returns milliseconds as a string. If parsing fails the current time is returned.
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long mills = -1;
		try {
			mills = formate.parse(dateStr).getTime();
			mills += 28800000L;//加8小时
		} catch (Exception e) {
			e.printStackTrace();
			mills = -1;
		} 
		return (mills == -1 ? System.currentTimeMillis() : mills) + "";
	}
	
	@SuppressLint("SimpleDateFormat")
	protected String formatServerDate(String dateStr) {
		String current = "";
		// Same eight-hour shift as getTimeFromServerDate, reformatted in the input pattern; the
		// formatter's calendar is read after parse. A failed parse returns an empty string.
		SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			source.parse(dateStr);
			Calendar calendar = source.getCalendar();
			calendar.add(Calendar.HOUR_OF_DAY, 8);
			current = source.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return current;
	}
	
	@SuppressLint("SimpleDateFormat")
	protected String getPfTimeFromServerDate(String dateStr) {
		// No eight-hour shift; storeOrUpdateConversation uses this pair only for cloud
		// public-platform rows.
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long mills = -1;
		try {
			mills = formate.parse(dateStr).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			mills = -1;
		} 
		return (mills == -1 ? System.currentTimeMillis() : mills) + "";
	}
	
	@SuppressLint("SimpleDateFormat")
	protected String formatPfServerDate(String dateStr) {
		String current = "";
		SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			source.parse(dateStr);
			Calendar calendar = source.getCalendar();
			current = source.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return current;
	}
	
	/**
	 * Wraps a public-platform OpMessage as a PublicPlatformMsg body with AL nooo and stores it as
	 * a cloud record. That AL has no '|' and is neither sms nor contains cc, so message_al is nooo
	 * and send_flag stays 1.
	 */
	public void storeCloudRecordForPF(OpMessage msgBody, int userId, String peerUri){
		if(msgBody != null){
			SVCMsgBody svcBody = new SVCMsgBody();
			svcBody.setContent(msgBody.getContent());
			svcBody.setContentType(msgBody.getContentType());
			svcBody.setSenddate(msgBody.getSendTime());
			svcBody.setEvent("PublicPlatformMsg");
			svcBody.setUserid(userId);
			svcBody.setPeerUri(NetworkUtil.toPeerUri(peerUri));
			svcBody.setAL("nooo");
			storeCloudRecord(svcBody, true);
		}
	}
	
	/**
	 * 入库云会话记录
	 * 
	 * @param msgBody
	 * @param notifyUi 未使用
	 */
	public void storeCloudRecord(SVCMsgBody msgBody, boolean notifyUi) {
		// Cloud records go through the shared storing path with notifyUi false and msgCount -1, so
		// no broadcast is sent or held.
		storeOrUpdateConversation(msgBody, false, true, -1);
	}
	
	private void insertRichTextMessage(PicMessageHolder picHolder,MsgSpliter.SpliteMsg msgObj, Uri uri){
		// Only picture parts whose insert returned an id other than -1 are processed.
		if(!msgObj.isPicture || uri == null || ContentUris.parseId(uri) == -1) return;
		
		String md5Id = msgObj.content;
		ContentResolver cr = mService.getContentResolver();
		ContentValues values4RichTextMessage = new ContentValues();
		
		long id = ContentUris.parseId(uri);
		values4RichTextMessage.put("conversation_id", id);
		values4RichTextMessage.put("rich_message_type", 2);
		cr.insert(PrinofenProviderUris.richTextMessageUri, values4RichTextMessage);
		// The id is recorded for every picture row, but the split message is added to the holder
		// only the first time its md5 id is seen, so the holder keeps one split part per picture.
		boolean hasIdAndMsgText = picHolder.hasConversationId(md5Id);
		picHolder.setConversationId(md5Id, id);
		//如果之前已经收到一条图片消息，就不用存该消息提示了
		if(!hasIdAndMsgText){
			picHolder.addMessageBody(md5Id, msgObj);
		}
	}
	/**
	 * 获取图片消息的缩略图地址
	 * @param busUrl
	 * @return
	 */
	
	public String getThumbUrl(String busUrl){
		// Resolves the URL through ServerConfig.getServerUrl; raw URLs that contain CMC get the
		// thumbnail query appended. Example: a resolved URL U becomes U&thumb=thumb-strong.
		// storeOrUpdateConversation names the cached thumbnail by the md5 of this result.
		String thumbUrl = null;
		String url = ServerConfig.getServerUrl("CMC", busUrl);
		if (!TextUtils.isEmpty(busUrl) && busUrl.contains("CMC")) {
			thumbUrl = url + "&thumb=thumb-strong";
		} else {
			thumbUrl = url;
		}
		return thumbUrl;
	} 
}
