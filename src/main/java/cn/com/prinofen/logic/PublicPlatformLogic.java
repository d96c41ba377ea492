/*
 * Routes public-account intents to handlers that call the server over the service's socket channel
 * and mirror the replies into content-provider tables. onHandleAction picks a handler by action
 * string. Most handlers wrap a serialized argument in an OpReq whose type string ("1" to "7")
 * selects the operation, send it with mService.sendRequest, and in the listener parse the inner
 * reply, write provider rows and broadcast the caller's intent back with a status-code extra. For
 * new sends, the message-sending overrides insert a local message row with send_status 2, refresh
 * the recent-conversation row, upload any media file and then send, setting send_status to 1 or 3
 * from the reply. Contact-list syncing shares the fields isGetingPublicPlatormList and
 * publicPlatormListVertion, so a version notice that arrives during a fetch is replayed once that
 * fetch ends.
 */
package cn.com.prinofen.logic;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.config.ConfigVersions;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.parse.xml.OpenFriendsXmlParser;
import cn.com.prinofen.protobuf.message.ACKSendMsg;
import cn.com.prinofen.protobuf.message.ClosePublicPlatformV5ReqArgs;
import cn.com.prinofen.protobuf.message.ClosePublicPlatformV5RspArgs;
import cn.com.prinofen.protobuf.message.OpenPublicPlatformV5ReqArgs;
import cn.com.prinofen.protobuf.message.OpenPublicPlatformV5RspArgs;
import cn.com.prinofen.protobuf.message.PublicPlatformMsgV5ReqArgs;
import cn.com.prinofen.protobuf.message.PublicPlatformMsgV5RspArgs;
import cn.com.prinofen.protobuf.message.SVCSendMsg;
import cn.com.prinofen.protobuf.message.SendSMSV5ReqArgs;
import cn.com.prinofen.protobuf.message.SendSMSV5RspArgs;
import cn.com.prinofen.protobuf.publicplatform.AddOpUseRsp;
import cn.com.prinofen.protobuf.publicplatform.AddOpUserReq;
import cn.com.prinofen.protobuf.publicplatform.CategoryInfo;
import cn.com.prinofen.protobuf.publicplatform.CommendListReq;
import cn.com.prinofen.protobuf.publicplatform.DelOpUseRsp;
import cn.com.prinofen.protobuf.publicplatform.DelOpUserReq;
import cn.com.prinofen.protobuf.publicplatform.GetCategoryListReq;
import cn.com.prinofen.protobuf.publicplatform.GetCategoryListRsp;
import cn.com.prinofen.protobuf.publicplatform.GetOPContactListInfoRsp;
import cn.com.prinofen.protobuf.publicplatform.GetOPContactListReq;
import cn.com.prinofen.protobuf.publicplatform.GetOPHistoryMessageReq;
import cn.com.prinofen.protobuf.publicplatform.GetOPHistoryMessageRsp;
import cn.com.prinofen.protobuf.publicplatform.GetOPInfoReq;
import cn.com.prinofen.protobuf.publicplatform.GetOPInfoRsp;
import cn.com.prinofen.protobuf.publicplatform.OPInfo;
import cn.com.prinofen.protobuf.publicplatform.OpContactListInfo;
import cn.com.prinofen.protobuf.publicplatform.OpMessage;
import cn.com.prinofen.protobuf.publicplatform.OpReq;
import cn.com.prinofen.protobuf.publicplatform.OpRsp;
import cn.com.prinofen.protobuf.publicplatform.QueryInfo;
import cn.com.prinofen.protobuf.publicplatform.QueryOpUseRsp;
import cn.com.prinofen.protobuf.publicplatform.QueryOpUserReq;
import cn.com.prinofen.protobuf.publicplatform.RecommendInfo;
import cn.com.prinofen.protobuf.publicplatform.RecommendListRsp;
import cn.com.prinofen.protobuf.publicplatform.SetOpUserPushConfiRsp;
import cn.com.prinofen.protobuf.publicplatform.SetOpUserPushConfigReq;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.protocol.socket.PublicPlatformMessage;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.xml.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Handler for public-account actions, built on BaseMessageLogic's send pipeline. Request handlers
 * return at once and do their work in socket or upload callbacks. Those callbacks report back by
 * rebroadcasting the same Intent object that started the action, with extras added, so a receiver
 * can match a reply to its request by the action and extras it sent.
 */
public class PublicPlatformLogic extends BaseMessageLogic {

	/**
	 * Broadcast when the category fetch finishes (whether or not it succeeded), and when an
	 * after-login list check finds nothing newer than the local version.
	 */
	public static final String ACTION_DO_NOT_MAIN_MODULE = "cn.com.prinofen.logic.ACTION_DO_NOT_MAIN_MODULE";

	public static final String ACTION_OPEN_PUBLIC_PLATFORM_CONVERSATION = "cn.com.prinofen.logic.PublicPlatformLogic.OPEN_PUBLIC_PLATFORM_CONVERSATION";

	public static final String ACTION_CLOSE_PUBLIC_PLATFORM_CONVERSATION = "cn.com.prinofen.logic.PublicPlatformLogic.CLOSE_PUBLIC_PLATFORM_CONVERSATION";

	public static final String ACTION_PUBLIC_PLATFORM_MESSAGE = "cn.com.prinofen.logic.PublicPlatformLogic.PUBLIC_PLATFORM_MESSAGE";

	public static final String EXTRA_AUDIO_MESSAGE_REPEATED_INDEX = "cn.com.prinofen.logic.MessageLogic.EXTRA_AUDIO_MESSAGE_REPEATED_INDEX";

	public static final String EXTRA_MESSAGE_ID = "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_ID";

	public static final String EXTRA_PUBLIC_PLATFORM_BROADCAST_TYPE = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_BROADCAST_TYPE";

	public static final String EXTRA_GET_SYSTEM_PUBPLATFORM_MSG = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_GET_SYSTEM_PUBPLATFORM_MSG";
	/**
	 * 云记录
	 */
	public static final String EXTRA_PP_PAGE_NUM = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PP_PAGE_NUM";

	/**
	 * Values for EXTRA_PUBLIC_PLATFORM_BROADCAST_TYPE. PUSH is the default whenever the extra is
	 * missing, including on the replay intent built in getPublicPlatformList.
	 */
	public static final int PUBLIC_PLATFORM_BROADCAST_PUSH = 0;

	/**
	 * AFTER_LOGIN makes a completed list fetch also fetch the category list. It also makes an
	 * up-to-date version check reset the sync state and send the load-finished broadcasts.
	 */
	public static final int PUBLIC_PLATFORM_BROADCAST_AFTER_LOGIN = 1;

	/**
	 * Server list version carried by an ACTION_GET_PUBPLATFORM intent. A missing extra reads as
	 * -1, which forces a fetch whatever the local version is.
	 */
	public static final String EXTRA_PUBLIC_PLATFORM_VERSION = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_VERSION";

	public static final String ISCMWAP = "cn.com.prinofen.logic.PublicPlatformLogic.iscmwap";

	/** 推荐公众平台好友 */
	public static final String ACTION_GET_RECOMMEND_PUBLIC_PLATFORM_FRIEND = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_RECOMMEND_PUBLIC_PLATFORM_FRIEND";
	/** 获取公众平台 */
	public static final String ACTION_GET_PUBPLATFORM = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_PUBPLATFORM";
	/** 公众平台 好友加载完成 */
	public static final String ACTION_PUBFRIEND_LOAD_FINISH = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_PUBFRIEND_LOAD_FINISH";

	public static final String ACTION_GET_VERSION_FINISH = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_VERSION_FINISH";
	/** 添加公众平台好友 */
	public static final String ACTION_ADD_PUBLIC_PLATFORM_FRIEND = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND";
	/** 删除公众平台好友 */
	public static final String ACTION_DELETE_PUBLIC_PLATFORM_FRIEND = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_DELETE_PUBLIC_PLATFORM_FRIEND";
	/** 设置公众平台好友推送 */
	public static final String ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG";
	/** 搜索公众平台好友 */
	public static final String ACTION_SEARCH_PUBLIC_PLATFORM_FRIENDS = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SEARCH_PUBLIC_PLATFORM_FRIENDS";

	public static final String ACTION_SEARCH_PUBPLATFORM = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SEARCH_PUBPLATFORM";
	/** 公众平台详情 */
	public static final String ACTION_GET_PUBLIC_PLATFORM_FRIEND_INFO = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_PUBLIC_PLATFORM_FRIEND_INFO";
	/** 获取公共平台信息 */
	public static final String ACTION_GET_SYSTEM_PUBPLATFORM = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_SYSTEM_PUBPLATFORM";
	/** 获取公共平台notify信息 */
	public static final String ACTION_GET_SYSTEM_PUBPLATFORM_NOTIFY = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_SYSTEM_PUBPLATFORM_NOTIFY";
	/** 聊天记录 **/
	public static final String ACTION_GET_OP_HISTORYMESSAGE = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_OP_HISTORYMESSAGE";
	/** 获取推荐公众平台返回的个数 **/
	public static final String ACTION_GET_RECOMMEND_PUBLIC_PLATFORM_FRIEND_SIZE = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_RECOMMEND_PUBLIC_PLATFORM_FRIEND_SIZE";

	public static final String RESPONSE_SEARCH_RESULT = "cn.com.prinofen.logic.PublicPlatformLogic.response_search_result";
	/** 传递搜索建议的关键字 */
	public static final String ACTION_SEARCH_FRIENDS_KEYWORD = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SEARCH_FRIENDS_KEYWORD";
	/** 传递需要被删除的公众平台sid */
	public static final String EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_SID = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_SID";
	/** 传递需要被删除的公众平台userid */
	public static final String EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_USERID = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_USERID";
	/** 传递需要被添加的公众平台sid */
	public static final String EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID";

	public static final int ACTION_PUBLIC_INFO_SID = 1;

	public static final int ACTION_PUBLIC_INFO_USERID = 2;

	// 公众平台详情传递参数
	public static final String EXTRA_GET_PUBLIC_INFO_TYPE = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_GET_PUBLIC_INFO_TYPE";
	// 公众平台详情传递参数
	public static final String EXTRA_GET_PUBLIC_INFO_OPID = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_GET_PUBLIC_INFO_OPID";
	// 公众平台信息集合
	public static final String EXTRA_PUBLIC_INFO = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_INFO";
	// 公众平台详情传递参数
	public static final String EXTRA_PUBLIC_PLATFORM_FRIEND_SID = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_FRIEND_SID";
	// 设置公众平台接收私信
	public static final String EXTRA_PUBLIC_OPEN_OR_CLOSE_USERID = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE_USERID";
	// 设置公众平台接收私信
	public static final String EXTRA_PUBLIC_OPEN_OR_CLOSE = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE";
	// 设置公众平台接收私信类型
	public static final String EXTRA_PUBLIC_OPEN_OR_CLOSE_TYPE = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE_TYPE";
	// 公众平台contacts
	public static final String EXTRA_PUBLIC_PLATFORM_CONTACT_ISFRIEND = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_CONTACT_ISFRIEND";

	public static final String EXTRA_PUBLIC_PLATFORM_CONTACT_NICKNAME = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_CONTACT_NICKNAME";

	public static final String EXTRA_PUBLIC_PLATFORM_CONTACT_NUMBER400 = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_CONTACT_NUMBER400";

	public static final String EXTRA_PUBLIC_PLATFORM_CONTACT_IMPRESA = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_CONTACT_IMPRESA";

	public static final String MESSAGE_CONTENT_TYPE_AUDIO = "audio";

	/**
	 * This audio extra and the ones below it are read by sendAudioMessage(Intent) only for a first
	 * send. On a resend the same values come from the stored audio row instead.
	 */
	public static final String EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_NAME = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_NAME";

	public static final String EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_URL = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_URL";

	public static final String EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_MD5 = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_MD5";

	public static final String EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_SIZE = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_SIZE";

	public static final String EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_TIME = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_TIME";

	public static final String EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_RATE = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_RATE";

	public static final String EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_PRAGMA = "cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_PRAGMA";

	public static final short AMR_ENCODER_RATE = 12200;

	/**
	 * Upper bound on search hits turned into OpenFriendInfo objects. For example, 250 hits from
	 * the server yield a broadcast list of 100, and 30 hits yield 30.
	 */
	private static final int SEARCH_PUBLIC_FRIENDS_LIMIT = 100;

	public static final byte AUDIO_CHANNEL_MONO = 1;

	/**
	 * Fifteen seconds, expressed in milliseconds.
	 */
	public static final int TIMEOUT = 15 * 1000;

	/**
	 * True while a contact-list request is outstanding. doGetPubPlatformList sets it before
	 * sending, and the response callback clears it. The after-login branch also clears it when no
	 * fetch is needed.
	 */
	private boolean isGetingPublicPlatormList = false;

	/**
	 * -2 means no pending version notice. Any other value is the latest version announced while a
	 * fetch was in flight, and it is replayed once that fetch returns. -1 can be stored here as
	 * well, and on replay it forces a fetch.
	 */
	private long publicPlatormListVertion = -2;

	private static final String TAG = "PublicPlatformLogic";

	/**
	 * The action strings handed to the base class are the ones this logic registers for. The
	 * audio-download action is passed as a literal string, and onHandleAction compares against the
	 * same literal.
	 */
	public PublicPlatformLogic(PrinofenService service) {
		super(service, ACTION_OPEN_PUBLIC_PLATFORM_CONVERSATION, ACTION_CLOSE_PUBLIC_PLATFORM_CONVERSATION, ACTION_PUBLIC_PLATFORM_MESSAGE, ACTION_GET_RECOMMEND_PUBLIC_PLATFORM_FRIEND, ACTION_ADD_PUBLIC_PLATFORM_FRIEND,
				ACTION_DELETE_PUBLIC_PLATFORM_FRIEND, ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG, ACTION_SEARCH_PUBLIC_PLATFORM_FRIENDS, ACTION_GET_PUBLIC_PLATFORM_FRIEND_INFO, ACTION_GET_SYSTEM_PUBPLATFORM,
				"cn.com.prinofen.logic.PublicPlatformLogic.ACTION_DOWN_LOAD_AUDIO", ACTION_GET_OP_HISTORYMESSAGE, ACTION_GET_PUBPLATFORM);
	}

	@Override
	public void onHandleAction(Intent intent) {
		String action = intent.getAction();
		if (ACTION_OPEN_PUBLIC_PLATFORM_CONVERSATION.equals(action)) {
			doOpenPublicPlatforConversation(intent);
		} else if (ACTION_CLOSE_PUBLIC_PLATFORM_CONVERSATION.equals(action)) {
			doClosePublicPlatforConversation(intent);
		} else if (ACTION_PUBLIC_PLATFORM_MESSAGE.equals(action)) {
			sendMessage(intent, 5);
		} else if (ACTION_GET_RECOMMEND_PUBLIC_PLATFORM_FRIEND.equals(action)) {
			doGetRecommendPublicPlatformFriend(intent);
		} else if (ACTION_ADD_PUBLIC_PLATFORM_FRIEND.equals(action)) {
			doAddPublicFriends(intent);
		} else if (ACTION_DELETE_PUBLIC_PLATFORM_FRIEND.equals(action)) {
			doDeletePublicFriends(intent);
		} else if (ACTION_SEARCH_PUBLIC_PLATFORM_FRIENDS.equals(action)) {
			doSearchPublicFriends(intent);
		} else if (ACTION_GET_PUBLIC_PLATFORM_FRIEND_INFO.equals(action)) {
			doGetPublicFriendsInfo(intent);
		} else if (ACTION_GET_PUBPLATFORM.equals(action)) {
			doGetPubPlatformList(intent);
		} else if (ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG.equals(action)) {
			doSetOpenOrCloseUserConfig(intent);
		} else if (ACTION_GET_OP_HISTORYMESSAGE.equals(action)) {
			doGetOPHistoryMessage(intent);
		} else if ("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_DOWN_LOAD_AUDIO".equals(action)) {
			retrievePfAudoFile(intent);
		}
	}

	@Override
	public void sendImageMessage(Intent intent, boolean isResend, int type, int category) {
		// The _id extra matters only on a resend. A resend without it returns before any database
		// work, and a new send ignores it.
		long id = -1;
		if (isResend) {
			id = intent.getLongExtra("_id", -1);
		}
		PrinofenLog.debug(TAG, "send image message,isResend=" + isResend + "  msgId=" + id);
		if (id == -1 && isResend) {
			return;
		}
		intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID");
		String target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		String messageContentType = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");
		String formatedConent = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT");

		String conversationId = null;
		String path = null;
		String fileNameMessage = null;
		if (isResend) {
			Cursor c = null;
			try {
				// For a resend, the stored row supplies the path, conversation id, content type,
				// target and formatted content, replacing whatever the intent carried.
				c = mService.getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, id), null, null, null, null);
				if (c != null && c.moveToFirst()) {
					path = c.getString(c.getColumnIndex("content"));
					conversationId = c.getString(c.getColumnIndex("msg_id"));
					messageContentType = c.getString(c.getColumnIndex("content_type"));
					target = c.getString(c.getColumnIndex("target"));
					c.getInt(c.getColumnIndex("message_type"));
					formatedConent = c.getString(c.getColumnIndex("formated_content"));
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
			// Derives the big-image file name from the stored path by putting
			// StoreConfig.bigSuffix in front of the last dot. For example, "/x/p.jpg" becomes
			// "/x/p" + bigSuffix + ".jpg". A path with no dot first gains a trailing dot, so the
			// suffix lands at its end.
			if (!path.contains(".")) {
				path += ".";
			}
			StringBuffer buffer = new StringBuffer(path);
			buffer.insert(path.lastIndexOf("."), StoreConfig.bigSuffix);
			fileNameMessage = buffer.toString();
			updateResendMessage(id);
		} else {
			// A new send gets a fresh UUID as its conversation id. The stored path drops
			// bigSuffix, while the upload below uses the original file that still carries it.
			conversationId = UUID.randomUUID().toString();
			String image = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH");
			path = image.replace(StoreConfig.bigSuffix, "");
			id = insertMessage(path, formatedConent, conversationId, target, category, messageContentType, false);
			insertRichMessage(id, category, image, null, false);
			fileNameMessage = image;
			// Writes the new row id back into the intent as an int, so later broadcasts of this
			// intent identify the message.
			intent.putExtra("_id", (int) id); // _id
		}

		// Recent-conversation values, keyed by target. The sort key and last-active date are both
		// set to now, so the conversation sorts as the latest one.
		ContentValues values = new ContentValues();
		values.put("sender_nickname", intent.getStringExtra("CONVERSATION_SENDER_NICKNAME"));
		String now = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
		values.put("last_active_date", now);
		values.put("send_sort_key", System.currentTimeMillis());
		values.put("target", target);
		values.put("message_type", type);
		values.put("message_category", 5);
		values.put("sid", NetworkUtil.getSidFromUri(intent.getStringExtra("CONVERSATION_TARGET_URI")));
		values.put("message_id", id);
		storeOrUpdateRecentConversation(values);
		// A resend whose first media object already has an http URL was uploaded before. Its
		// stored content is sent again as it is, and the upload is skipped.
		if (isResend) {
			ArrayList<MediaObject> list = ObjectXmlUtils.parseObjectList(formatedConent);
			if (list != null && list.size() > 0) {
				MediaObject object = list.get(0);
				if (object != null && !StringUtils.isEmpty(object.getUrl()) && object.getUrl().contains("http://")) {
					sendMessage(intent, id, conversationId, target, formatedConent, messageContentType, isResend);
					return;
				}
			}
		}
		// The upload URL carries the file digest as id and the byte length as filesize. For a
		// 20480-byte file it ends "?id=<digest>&filesize=20480". The file name is the part of the
		// stored path after its last slash, and it stays empty when the path has no slash.
		File f = new File(fileNameMessage);
		String length = String.valueOf(f.length());
		String fileName = "";
		if (path != null && path.contains("/")) {
			fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
		}
		StringBuffer sb = new StringBuffer();
		String uploadURL = ServerConfig.buildAddress("CMC", ServerConfig.getAddress(mService, "multiple-ncfp-upload", null));
		sb.append(uploadURL).append("?id=").append(FileDigest.digest(f)).append("&filesize=").append(length);
		String uploadPath = sb.toString();
		// Final copies, so the anonymous upload callback can capture these values.
		final long msgID = id;
		final String name = fileName;
		final String uuidnew = conversationId;
		final String mTarget = target;
		final String mMessageType = messageContentType;
		// The message row id, cast to int, serves as the upload's id. "IMG" tags the file kind for
		// the uploader.
		mUpDownloader.upload(UpDownloader.getUploadRequest(uploadPath, NetworkUtil.getConnectionType(mService)), (int) id, HttpUpAndDownloadCenter.TYPE_PRINOFEN_UPLOAD, "3", target, uploadPath, f, "IMG", mService,
				new UpDownloader.UploadCallback() {
					@Override
					public void onSucceed(Object result) {
						// The uploader's result is the server file id. The object XML built from
						// the digest, that file id, the name and the length replaces
						// formated_content, and the same XML is what gets sent.
						String fileId = (String) result;
						String fileMd5 = FileDigest.digest(f);
						String content = ObjectXmlUtils.buildObjectXml("IMG", fileMd5, // ID
								fileId, // FileID
								name,// filename
								length, null, null, "【图片】", null, null, null, null, null, null);

						ContentValues values = new ContentValues();
						values.put("formated_content", content);
						mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, msgID), values, null, null);
						sendMessage(intent, msgID, uuidnew, mTarget, content, mMessageType, isResend);
					}

					@Override
					public void onStart(long length) {
					}

					@Override
					public void onProgressUpdate(long length, long totalLength) {
						Intent intent1 = new Intent();
						intent1.putExtra("cn.com.prinofen.logic.sendpic.id", msgID);
						intent1.putExtra("cn.com.prinofen.logic.sendpicindex", length);
						intent1.putExtra("cn.com.prinofen.logic.sendpicmax", f.length());
						intent1.setAction("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_IMAGESENDPERCENT");
						mService.sendBroadcast(intent1);
					}

					@Override
					public void onFailed() {
						ContentValues values = new ContentValues();
						values.put("send_status", 3);
						mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, msgID), values, null, null);
						updateRecentConversation(msgID, false, "");
					}

					@Override
					public HttpResponse2 getHttpResult(HttpRequest2 request) {
						return null;
					}
				});
	}

	@Override
	public void sendMultiPicMessage(Intent intent, boolean isResend, int type, int category) {
		long msgId = -1;
		if (isResend) {
			msgId = intent.getLongExtra("_id", -1);
		}
		if (msgId == -1 && isResend) {
			return;
		}
		/** 传递进来的文本mime类型 **/
		String messageContentType = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");
		String target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");

		intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID");
		intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_SP");
		intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_TYPE");
		String formatedConent = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT");
		String conversationId = null;
		if (isResend) {
			Cursor c = null;
			try {
				c = mService.getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, msgId), null, null, null, null);
				if (c != null && c.moveToFirst()) {
					formatedConent = c.getString(c.getColumnIndex("formated_content"));
					conversationId = c.getString(c.getColumnIndex("msg_id"));
					c.getString(c.getColumnIndex("content_type"));
					target = c.getString(c.getColumnIndex("target"));
					c.getInt(c.getColumnIndex("message_type"));
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
			updateResendMessage(msgId);
		} else {
			conversationId = UUID.randomUUID().toString();
			msgId = insertMessage(null, formatedConent, conversationId, target, category, messageContentType, false);
			intent.putExtra("_id", (int) msgId); // _id
		}
		ContentValues values = new ContentValues();
		values.put("sender_nickname", intent.getStringExtra("CONVERSATION_SENDER_NICKNAME"));
		String now = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
		values.put("last_active_date", now);
		values.put("send_sort_key", System.currentTimeMillis());
		values.put("target", target);
		values.put("message_type", type);
		values.put("message_category", 5);
		values.put("message_id", msgId);
		values.put("sid", NetworkUtil.getSidFromUri(intent.getStringExtra("CONVERSATION_TARGET_URI")));
		storeOrUpdateRecentConversation(values);
		sendMessage(intent, msgId, conversationId, target, formatedConent, "text/multiplepic", isResend);
	}

	@Override
	protected String getRecentDisplayName(String target) {
		Cursor cursor = null;
		String displayName = null;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.publicPlatformUri, new String[] { "nick_name" }, "user_id=?", new String[] { String.valueOf(target) }, null);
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

	@Override
	public void downloadImageMessage(Intent intent) {
	}

	/**
	 * Tells the server a conversation with this account has been opened. A non-numeric target
	 * makes Integer.valueOf throw NumberFormatException before anything is sent. The reply is only
	 * logged.
	 */
	private void doOpenPublicPlatforConversation(Intent intent) {
		OpenPublicPlatformV5ReqArgs reqArg = new OpenPublicPlatformV5ReqArgs();
		reqArg.setClientType("AndroidPad");
		String target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		if (target != null) {
			reqArg.setDesUserId(Integer.valueOf(target));
		}
		@SuppressWarnings("unchecked")
		SocketRequest<OpenPublicPlatformV5ReqArgs, OpenPublicPlatformV5RspArgs> request = new SocketRequest(reqArg, new SocketResponseListener<OpenPublicPlatformV5RspArgs>() {
			@Override
			public void onSocketResponse(boolean succeed, OpenPublicPlatformV5RspArgs rspArgs, int statusCode) {
				if (rspArgs != null) {
					PrinofenLog.debug("MsgReceiverLogic", "打开公众平台会话：" + rspArgs.getStatusCode());
				} else {
					PrinofenLog.debug("MsgReceiverLogic", "打开公众平台会话：rspArgs==null");
				}
				if (succeed && rspArgs != null && 200 == rspArgs.getStatusCode()) {
				}
			}
		});
		mService.sendRequest(request);
	}

	/**
	 * Counterpart of the open request, built the same way. Its reply is likewise only logged, and
	 * nothing local changes.
	 */
	private void doClosePublicPlatforConversation(Intent intent) {
		ClosePublicPlatformV5ReqArgs reqArg = new ClosePublicPlatformV5ReqArgs();
		reqArg.setClientType("AndroidPad");
		String target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		if (target != null) {
			reqArg.setDesUserId(Integer.valueOf(target));
		}
		@SuppressWarnings("unchecked")
		SocketRequest<ClosePublicPlatformV5ReqArgs, ClosePublicPlatformV5RspArgs> request = new SocketRequest(reqArg, new SocketResponseListener<ClosePublicPlatformV5RspArgs>() {
			@Override
			public void onSocketResponse(boolean succeed, ClosePublicPlatformV5RspArgs rspArgs, int statusCode) {
				if (rspArgs != null) {
					PrinofenLog.debug("MsgReceiverLogic", "关闭公众平台会话：" + rspArgs.getStatusCode());
				} else {
					PrinofenLog.debug("MsgReceiverLogic", "关闭公众平台会话：rspArgs==null");
				}
				if (succeed && rspArgs != null && 200 == rspArgs.getStatusCode()) {
				}
			}
		});
		mService.sendRequest(request);
	}

	@Override
	public void uploadOpenApiRichMediaFile(Intent intent, long id, String target, File f, ObjectMsg objectMsg, boolean isResend) {
	}

	@Override
	public SocketRequest<?, ?> getTextMessageRequest(final Intent intent, final long messageId, final String conversationId, final String target, final String content, final String contentType,
			boolean isHelloFriendMessage) {
		SVCSendMsg reqArg = new SVCSendMsg();
		reqArg.setPeeruri(intent.getStringExtra("CONVERSATION_TARGET_URI"));
		reqArg.setContent(content);
		reqArg.setContentType(contentType);
		reqArg.setMessageId(conversationId);
		reqArg.setEvent(intent.getStringExtra("CONVERSATION_MESSAGE_EVENT"));
		reqArg.setSenderNickname(intent.getStringExtra("CONVERSATION_SENDER_NICKNAME"));
		String publicSource = intent.getStringExtra("CONVERSATION_SOURCE");
		reqArg.setSource(publicSource);
		PrinofenLog.debug("MsgReceiverLogic", "PublicPlatform " + reqArg.toString());
		@SuppressWarnings("unchecked")
		SocketRequest<SVCSendMsg, ACKSendMsg> request = new SocketRequest<SVCSendMsg, ACKSendMsg>(reqArg, new HttpClient3.SocketResponseListener<ACKSendMsg>() {
			@Override
			public void onSocketResponse(boolean succeed, ACKSendMsg rspArgs, int statusCode) {
				if (rspArgs != null) {
					// When a reply body exists, its status code replaces the transport code. That
					// code decides success and is also the one broadcast.
					statusCode = rspArgs.getStatusCode();
					PrinofenLog.debug("MsgReceiverLogic", rspArgs.toString());
				} else {
					PrinofenLog.debug("MsgReceiverLogic", "response---" + statusCode);
				}
				ContentValues values = new ContentValues();
				ContentValues valuesCMC = new ContentValues();
				boolean result;
				String time = "";
				// Success needs a transport success, a 200 status and a reply body. On success the
				// row takes the server's send date as create_date and its time value as
				// send_sort_key, so the message sorts by server time rather than device time.
				if (succeed && 200 == statusCode && rspArgs != null) {

					if (contentType.equals("text/pic")) {
						valuesCMC.put("receive_status", 2);
					}
					values.put("send_status", 1);
					values.put("error_reason", "");
					values.put("create_date", formatServerDate(rspArgs.getSendDate()));
					result = true;
					time = getTimeFromServerDate(rspArgs.getSendDate());
					values.put("send_sort_key", time);
				} else {

					// On failure, send_status 3 marks the row as failed. For "text/object" the
					// content column is rewritten with the content that was sent.
					values.put("send_status", 3);
					if (contentType.equals("text/pic")) {
						valuesCMC.put("receive_status", 3);
					}
					if ("text/object".equals(contentType)) {
						values.put("content", content);
					}
					result = false;
				}
				// Picture rich rows are matched by the local message row id, so they are
				// updated only when a receive status was set.
				if (valuesCMC.size() > 0) {
					mService.getContentResolver().update(PrinofenProviderUris.richTextMessageUri, valuesCMC, "conversation_id= ?", new String[] { String.valueOf(messageId) });
				}
				mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, messageId), values, null, null);
				// result and time feed the recent-conversation row. time stays empty on failure.
				updateRecentConversation(messageId, result, time);

				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
				intent.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", succeed);
				mService.sendBroadcast(intent);
				if ("text/object".equals(contentType)) {
					switch (statusCode) {
					default:
						break;
					}
				}
			}
		});
		return request;
	}

	@Override
	public long insertMessage(String content, String formatedContent, String conversationId, String target, int type, String contentType, boolean isMySent) {
		ContentValues values = new ContentValues();
		values.put("target", target);
		values.put("msg_id", conversationId);
		if (content != null && content.contains("cn.com.prinofen.EXTRA.@&dynamic@&")) {
			String[] newcontent = content.split("cn.com.prinofen.EXTRA.@&dynamic@&");
			values.put("content", newcontent[0]);
			values.put("message_md5_id", newcontent[1]);
		} else {
			values.put("content", content);
		}
		values.put("formated_content", formatedContent);
		String nowDate = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
		values.put("create_date", nowDate);
		values.put("message_type", type);
		values.put("read_status", 1);
		values.put("receive_type", 1);
		values.put("send_flag", 0);
		values.put("send_sort_key", System.currentTimeMillis());
		values.put("send_status", 2);
		values.put("message_category", 4);
		values.put("content_type", contentType);
		// The "require" sequence for each target. The message view is sorted by require, so the
		// last row holds the highest value, and the new row gets it plus one. For example, "41"
		// gives "42". For a target's first message, require is not set. A stored value that is not
		// numeric throws NumberFormatException.
		StringBuilder builder = new StringBuilder("require");
		Cursor c = null;
		try {
			c = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null, "target = ? ", new String[] { target }, builder.toString());
			if (c != null && c.moveToLast()) {
				String requires = c.getString(c.getColumnIndex("require"));
				values.put("require", (Long.parseLong(requires) + 1) + "");
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		values.put("SHOULD_NOTIFY_UI", false);
		Uri uri = mService.getContentResolver().insert(PrinofenProviderUris.messageUri, values);
		long id = -1;
		if (uri != null) {
			id = ContentUris.parseId(uri);
		}
		// The UI-update broadcast goes out only when the insert produced a positive row id.
		if (id > 0) {
			mService.sendBroadcast(new Intent("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI"));
		}
		return id;
	}

	/**
	 * 获取公众平台列表
	 * 
	 * @param intent
	 */
	private void doGetPubPlatformList(Intent intent) {
		// A missing version reads as -1, which below forces a fetch.
		long serverListVesion = intent.getLongExtra(EXTRA_PUBLIC_PLATFORM_VERSION, -1);

		PrinofenLog.debug(TAG, "doGetPubPlatformList.serverListVesion = " + serverListVesion);

		// While a fetch is in flight, each new notice overwrites the pending version, so only the
		// last one survives. For example, notices for 7 and then 9 during one fetch lead to a
		// single replay with 9.
		if (isGetingPublicPlatormList) {
			// 如果正在获取列表，则保存新的版本号
			publicPlatormListVertion = serverListVesion;
			return;
		}
		// The local version defaults to "0" when none is stored, so any positive server version
		// triggers a first fetch.
		long localListVersion = Long.valueOf(ConfigVersions.getPublicPlatformVersion(mService.getApplicationContext(), mService.getUserId(-1), "0"));
		// For example, with local version 5, a server version of 6 or -1 fetches and a server
		// version of 5 or 4 does not.
		if (serverListVesion == -1 || serverListVesion > localListVersion) {
			isGetingPublicPlatormList = true;
			getPublicPlatformList(localListVersion, intent);
		} else {
			// With nothing newer, a push notice is dropped silently. An after-login check resets
			// both sync fields and sends the broadcasts that a completed fetch would otherwise
			// send, so screens waiting for the load go on.
			int type = intent.getIntExtra(EXTRA_PUBLIC_PLATFORM_BROADCAST_TYPE, PUBLIC_PLATFORM_BROADCAST_PUSH);
			if (type == PUBLIC_PLATFORM_BROADCAST_AFTER_LOGIN) {
				isGetingPublicPlatormList = false;
				publicPlatormListVertion = -2;
				mService.sendBroadcast(new Intent(ACTION_DO_NOT_MAIN_MODULE));
				PrinofenLog.debug(TAG, "doGetPubPlatformList sendStickyBroadcast to get RecommendPublicFriend");
				mService.sendStickyBroadcast(new Intent(ACTION_PUBFRIEND_LOAD_FINISH));
			}
		}
	}

	/**
	 * 获取公众平台列表
	 */
	private void getPublicPlatformList(long localListVersion, final Intent intent) {

		// Sends the local version to the server. The listener saves the list on a 200 reply,
		// fetches categories after login, clears the in-flight flag and replays any version notice
		// that arrived meanwhile.
		GetOPContactListReq reqArg = new GetOPContactListReq();
		reqArg.setOpContactListVersion(localListVersion);
		ActionLog.record("getPublicPlatformList", "公众好友：开始时间", "Action.log", false, true);
		@SuppressWarnings({ "unchecked", "serial" })
		SocketRequest<GetOPContactListReq, GetOPContactListInfoRsp> request = new SocketRequest<GetOPContactListReq, GetOPContactListInfoRsp>(reqArg, new SocketResponseListener<GetOPContactListInfoRsp>() {
			@Override
			public void onSocketResponse(boolean succeed, GetOPContactListInfoRsp rspArgs, int statusCode) {
				if (succeed) {
					// Only a transport success replaces the transport status with the status in
					// the reply body.
					statusCode = rspArgs.getStatusCode();
				}
				PrinofenLog.debug(TAG, "getPublicPlatformList.statusCode=" + statusCode);
				if (200 == statusCode) {
					savePublicPlatformList(rspArgs);
				}
				// Only the after-login path fetches categories. The replay intent carries no type
				// extra, so a replayed fetch does not fetch them again.
				if (intent.getIntExtra(EXTRA_PUBLIC_PLATFORM_BROADCAST_TYPE, PUBLIC_PLATFORM_BROADCAST_PUSH) == PUBLIC_PLATFORM_BROADCAST_AFTER_LOGIN) {
					doGetCategoryList();
				}

				// The flag is cleared before the replay, because the replayed doGetPubPlatformList
				// would otherwise see a fetch still running and only store the version again.
				isGetingPublicPlatormList = false;
				// 列表回来后，检查在取回列表时，是否有新的版本通知，有则需要重新取列表
				if (publicPlatormListVertion != -2) {
					// 如果有新列表需要更新，则重新获取列表
					Intent onStartIntent = new Intent(PublicPlatformLogic.ACTION_GET_PUBPLATFORM);
					onStartIntent.putExtra(EXTRA_PUBLIC_PLATFORM_VERSION, publicPlatormListVertion);
					// The replay goes through the service's onStartCommand with a fresh intent
					// that carries only the pending version. The pending value returns to -2 after
					// that call.
					mService.onStartCommand(onStartIntent, 0, 0);
					publicPlatormListVertion = -2;
				}
				ActionLog.record("getPublicPlatformList", "结束时间", "Action.log", true, true);
			}
		});
		mService.sendRequest(request);
	}

	/**
	 * savePublicPlatformList
	 */
	private void savePublicPlatformList(GetOPContactListInfoRsp rspArgs) {
		Cursor c = null;
		try {
			List<OpContactListInfo> opContactListInfoList = rspArgs.getOpContactInfo();
			if (opContactListInfoList == null || opContactListInfoList.isEmpty()) {
				PrinofenLog.debug(TAG, "savePublicPlatformList.opContactListInfoList is null or empty");
				return;
			}

			PrinofenLog.debug(TAG, "savePublicPlatformList.opContactListInfoList.size = " + opContactListInfoList.size());

			final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			// The user row gets the list version in the same batch, so a failed batch leaves both
			// the rows and the version unchanged, and the next notice compares against the old
			// version.
			operationList.add(ContentProviderOperation.newUpdate(PrinofenProviderUris.userUri).withValue("platform_version", String.valueOf(rspArgs.getOpContactListVersion())).withSelection(
					"_id=?", new String[] { String.valueOf(StoreConfig.getUserId()) }).build());

			// 获取所有朋友，用来判断删除不在服务器公众列表里面的朋友
			HashSet<String> openSids = new HashSet<String>();
			try {
				// Starts from every followed, non-recommended open_sid stored locally. Each sid
				// the server returns is removed from this set, and what is left at the end is
				// deleted.
				c = mService.getContentResolver().query(PrinofenProviderUris.publicPlatformUri, new String[] { "open_sid" }, "is_friend = 'true' and is_recommend = 0", null, null);
				while (c != null && c.moveToNext()) {
					openSids.add(c.getString(c.getColumnIndex("open_sid")));
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}

			ContentValues value = new ContentValues();
			// One ContentValues object is reused for every entry and cleared at the top of each
			// pass. The builder methods that take it are given it while it holds that entry's
			// values.
			for (OpContactListInfo userInfo : opContactListInfoList) {
				value.clear();
				final String openSid = String.valueOf(userInfo.getSid());

				value.put("user_id", userInfo.getUserId());
				value.put("open_sid", openSid);
				value.put("uri", userInfo.getUri());
				value.put("nick_name", userInfo.getNickName());
				value.put("impresa", userInfo.getImpresa());
				value.put("portrait_crc", userInfo.getPortraitCrc());
				value.put("category_id", userInfo.getCategory());
				value.put("verify", userInfo.getUserType());
				value.put("custom_menu", userInfo.getMenu());
				value.put("number_400", userInfo.getNumber400());
				value.put("address", userInfo.getAddress());
				value.put("email", userInfo.getEmail());
				value.put("mobile_no", userInfo.getTelephone());
				value.put("description", userInfo.getDescription());
				value.put("is_friend", "true");
				value.put("is_recommend", 0);
				value.put("fans_count", userInfo.getFansCount());
				value.put("_type", userInfo.getOpUserType());
				value.put("is_receive", userInfo.getIsReceiveMessage());

				// The sort key is the nickname turned into pinyin by hanZiZhuanPinYin and then
				// lowercased, so Chinese and Latin names sort together.
				String sortKey = userInfo.getNickName();
				sortKey = hanZiZhuanPinYin(sortKey);
				sortKey = sortKey.toLowerCase();
				value.put("sort_key", sortKey);

				c = null;
				try {
					// The query runs against the table as it was before the batch, so an open_sid
					// already stored becomes an update and a new one becomes an insert.
					c = mService.getContentResolver().query(PrinofenProviderUris.publicPlatformUri, null, "open_sid = ?", new String[] { openSid }, null);
					if (c != null && c.moveToFirst()) {
						// update
						operationList.add(ContentProviderOperation.newUpdate(PrinofenProviderUris.publicPlatformUri).withValues(value).withSelection("open_sid=?", new String[] { openSid })
								.build());
					} else {
						// insert
						operationList.add(ContentProviderOperation.newInsert(PrinofenProviderUris.publicPlatformUri).withValues(value).build());
					}
				} finally {
					if (c != null) {
						c.close();
					}
				}
				openSids.remove(openSid);
			}

			// 从好友表里删除服务器列表中没有的好友
			if (!openSids.isEmpty()) {
				// The loop leaves a trailing comma, and it is removed before the closing bracket.
				// Sids 11 and 15 give "open_sid in ('11','15')". The set is non-empty here, so a
				// comma is always there to remove.
				StringBuffer openSidsbuffer = new StringBuffer("open_sid in (");
				for (String sid : openSids) {
					openSidsbuffer.append("'").append(sid).append("'").append(",");
				}
				int len = openSidsbuffer.toString().lastIndexOf(",");
				if (len != -1) {
					openSidsbuffer.deleteCharAt(len);
				}
				openSidsbuffer.append(")");
				operationList.add(ContentProviderOperation.newDelete(PrinofenProviderUris.publicPlatformUri).withSelection(
						openSidsbuffer.toString() + " and is_friend = 'true' and is_recommend = 0", null).build());

			}
			openSids.clear();

			// 和并创建和更新数据库，删除服务器返回列表中不存在的条目
			try {
				// Batch errors are only printed. The change notice and the sticky load-finished
				// broadcast still go out after a failure.
				mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", operationList);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
			mService.getContentResolver().notifyChange(PrinofenProviderUris.publicPlatformUri, null);

			/** =======取回公众平台好友完成 ========= **/
			mService.sendStickyBroadcast(new Intent(ACTION_PUBFRIEND_LOAD_FINISH));
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	/**
	 * savePublicPlatformCategoryList
	 */
	private void savePublicPlatformCategoryList(List<CategoryInfo> categoryInfoList, long categoryVersion) {
		// A null or empty list leaves both the table and the stored version as they were.
		// Otherwise every category row is deleted and rewritten from the list before the new
		// version is stored.
		if (categoryInfoList == null || categoryInfoList.isEmpty()) {
			return;
		}

		ContentResolver resolver = mService.getContentResolver();
		resolver.delete(PrinofenProviderUris.publicPlatformCategoryUri, null, null);

		ContentValues value = new ContentValues();
		for (CategoryInfo categoryInfo : categoryInfoList) {
			value.put("category_id", categoryInfo.getCategoryId());
			value.put("category_name", categoryInfo.getCategoryName());
			resolver.insert(PrinofenProviderUris.publicPlatformCategoryUri, value);
			value.clear();
		}
		StoreConfig.appConfig.putLong("PUBLIC_PLATFORM_CATEGORY_VERSION", categoryVersion);
		mService.getContentResolver().notifyChange(PrinofenProviderUris.publicPlatformCategoryUri, null);
	}

	/**
	 * 获取公众平台类目
	 */
	private void doGetCategoryList() {
		// Sends the stored category version (0 if none) as request type "1". A reply with the same
		// version saves nothing. Parse errors are logged. The listener broadcasts
		// ACTION_DO_NOT_MAIN_MODULE on every path, success or failure.
		long localCategoryListVersion = StoreConfig.appConfig.getLong("PUBLIC_PLATFORM_CATEGORY_VERSION", 0);

		OpReq request = new OpReq();
		request.setOpReqType("1");

		GetCategoryListReq categoryListRequest = new GetCategoryListReq();
		categoryListRequest.setCategoryListVersion(localCategoryListVersion);
		request.setOpReqArg(categoryListRequest.toByteArray());

		@SuppressWarnings({ "unchecked", "serial" })
		SocketRequest<OpReq, OpRsp> socketRequest = new SocketRequest<OpReq, OpRsp>(request, new SocketResponseListener<OpRsp>() {
			@Override
			public void onSocketResponse(boolean succeed, OpRsp response, int statusCode) {
				GetCategoryListRsp categroyListRespons = null;

				if (succeed && response.getStatusCode() == 200) {
					byte[] opRspArg = response.getOpRsqArg();
					try {
						categroyListRespons = ProtoEntity.parseFrom(new GetCategoryListRsp(), opRspArg);
						PrinofenLog.debug(TAG, "doGetCategoryList.statusCode=" + categroyListRespons.getStatusCode());

						final List<CategoryInfo> categoryInfoList = categroyListRespons.getCategoryInfo();
						final long categoryListVersion = categroyListRespons.getCategoryListVersion();
						if (localCategoryListVersion != categoryListVersion) {
							savePublicPlatformCategoryList(categoryInfoList, categoryListVersion);
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrinofenLog.info(TAG, "doGetCategoryList error");
					}
				}
				mService.sendBroadcast(new Intent(ACTION_DO_NOT_MAIN_MODULE));
			}
		});
		mService.sendRequest(socketRequest);

	}

	/**
	 * 搜索公共平台
	 * 
	 * @param intent
	 */
	private void doSearchPublicFriends(final Intent intent) {
		// Searches accounts by keyword as request type "4". An empty keyword leaves the field
		// unset. Up to SEARCH_PUBLIC_FRIENDS_LIMIT hits become OpenFriendInfo objects, which go
		// back in a Bundle under "queryInfoList" inside the "queryBundle" extra of the original
		// intent.
		OpReq request = new OpReq();
		QueryOpUserReq queryOpUserReq = new QueryOpUserReq();
		String keyword = intent.getStringExtra(ACTION_SEARCH_FRIENDS_KEYWORD);
		if (!TextUtils.isEmpty(keyword)) {
			queryOpUserReq.setKeyword(keyword);
		}
		request.setOpReqType("4");
		request.setOpReqArg(queryOpUserReq.toByteArray());
		PrinofenLog.debug("test", request.toString());

		@SuppressWarnings({ "serial", "unchecked" })
		SocketRequest<OpReq, OpRsp> socketRequest = new SocketRequest<OpReq, OpRsp>(request, new SocketResponseListener<OpRsp>() {
			@Override
			public void onSocketResponse(boolean succeed, OpRsp response, int statusCode) {
				QueryOpUseRsp queryOpuseRespons = null;
				// With no reply body, the transport status code is broadcast without parsing
				// anything.
				if (response == null) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
					mService.sendBroadcast(intent);
				} else {
					if (response != null && succeed && 200 == response.getStatusCode()) {
						// result
						byte[] opRspArg = response.getOpRsqArg();
						try {
							queryOpuseRespons = ProtoEntity.parseFrom(new QueryOpUseRsp(), opRspArg);
							List<QueryInfo> queryInfos = queryOpuseRespons.getResult();
							ArrayList<OpenFriendsXmlParser.OpenFriendInfo> arrayList = new ArrayList<OpenFriendsXmlParser.OpenFriendInfo>();
							if (queryInfos == null || queryInfos.isEmpty()) {
								intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
							} else {
								int min = Math.min(SEARCH_PUBLIC_FRIENDS_LIMIT, queryInfos.size());
								for (int i = 0; i < min; i++) {
									QueryInfo queryinfo = queryInfos.get(i);
									OpenFriendsXmlParser.OpenFriendInfo openFriendInfo = new OpenFriendsXmlParser.OpenFriendInfo();
									// The search fields are mapped onto OpenFriendInfo's general
									// slots: the 400 number goes into hometown, impresa into mood,
									// uri into portrait and the portrait CRC into company. Screens
									// reading these objects must use the same mapping.
									openFriendInfo.setHometown(queryinfo.getNumber400());
									openFriendInfo.setNickname(queryinfo.getNickName());
									openFriendInfo.setMood(queryinfo.getImpresa());
									openFriendInfo.setIsFriend(String.valueOf(queryinfo.getIsFriend()));
									openFriendInfo.setOpenSid(queryinfo.getSid() + "");
									openFriendInfo.setPortrait(queryinfo.getUri());
									openFriendInfo.setVerify(String.valueOf(queryinfo.getUserType()));
									openFriendInfo.setCompany(String.valueOf(queryinfo.getPortraitCrc()));

									arrayList.add(openFriendInfo);
									PrinofenLog.debug("test", queryinfo.toString());
								}
								Bundle bundle = new Bundle();
								// The bundle is attached only when at least one hit was converted.
								if (!arrayList.isEmpty()) {
									bundle.putSerializable("queryInfoList", arrayList);
									intent.putExtra("queryBundle", bundle);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// When a reply body was parsed, its own status code is reported. Otherwise the
					// transport code is reported.
					if (queryOpuseRespons != null) {
						int code = succeed ? queryOpuseRespons.getStatusCode() : statusCode;
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", code);
					} else {
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
					}
					mService.sendBroadcast(intent);
				}
			}
		});
		mService.sendRequest(socketRequest);

	}

	/**
	 * Fetches one account's details as request type "7" and broadcasts them in EXTRA_PUBLIC_INFO.
	 * The business name comes from the local category table, so it stays empty until
	 * doGetCategoryList has stored that category. If parsing throws, the intent is broadcast
	 * without a status extra.
	 */
	private void doGetPublicFriendsInfo(final Intent intent) {

		String opId = intent.getStringExtra(EXTRA_GET_PUBLIC_INFO_OPID);

		OpReq request = new OpReq();
		request.setOpReqType("7");
		GetOPInfoReq queryOpuseReq = new GetOPInfoReq();
		if (!TextUtils.isEmpty(opId)) {
			queryOpuseReq.setOpId(Integer.parseInt(opId));
		}
		request.setOpReqArg(queryOpuseReq.toByteArray());

		@SuppressWarnings({ "serial", "unchecked" })
		SocketRequest<OpReq, OpRsp> socketRequest = new SocketRequest<OpReq, OpRsp>(request, new SocketResponseListener<OpRsp>() {
			@Override
			public void onSocketResponse(boolean succeed, OpRsp response, int statusCode) {
				if (succeed && 200 == response.getStatusCode()) {
					// result

					byte[] opRspArg = response.getOpRsqArg();
					try {
						GetOPInfoRsp photoRespons = ProtoEntity.parseFrom(new GetOPInfoRsp(), opRspArg);
						OpenFriendsXmlParser.OpenFriendInfo openFriendInfo = new OpenFriendsXmlParser.OpenFriendInfo();
						if (photoRespons != null) {
							OPInfo opInfo = photoRespons.getOpInfo();
							PrinofenLog.debug("test", opInfo.toString());
							openFriendInfo.setNickname(opInfo.getNickName());
							openFriendInfo.setMood(opInfo.getImpresa());
							openFriendInfo.setIsFriend(String.valueOf(opInfo.getIsFriend()));
							openFriendInfo.setOpenSid(opInfo.getSid() + "");
							openFriendInfo.setTagLine(String.valueOf(opInfo.getUserId()));
							openFriendInfo.setPortrait(opInfo.getUri());
							openFriendInfo.setCompany(String.valueOf(opInfo.getPortraitCrc()));
							openFriendInfo.setAddress(opInfo.getAddress());
							openFriendInfo.setEmail(opInfo.getEmail());
							openFriendInfo.setHometown(opInfo.getNumber400());
							openFriendInfo.setTelephone(opInfo.getTelphone());
							openFriendInfo.setVerify(String.valueOf(opInfo.getUserType()));

							String business = "";
							Cursor cursor = null;
							try {
								cursor = mService.getContentResolver().query(PrinofenProviderUris.publicPlatformCategoryUri, null, "category_id = ? ",
										new String[] { String.valueOf(opInfo.getCategory()) }, null);
								if (cursor != null && cursor.moveToFirst()) {
									business = cursor.getString(cursor.getColumnIndex("category_name"));
								}
							} finally {
								if (cursor != null) {
									cursor.close();
								}
							}
							openFriendInfo.setBusiness(business);
							intent.putExtra(EXTRA_PUBLIC_INFO, openFriendInfo);
							intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", response.getStatusCode());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
				}
				mService.sendBroadcast(intent);
			}
		});
		mService.sendRequest(socketRequest);

	}

	/**
	 * Follows an account by sid as request type "2" and broadcasts the reply's status. No local
	 * row is written here. An empty sid broadcasts -1 without sending anything, and a non-numeric
	 * sid throws NumberFormatException from parseInt.
	 */
	private void doAddPublicFriends(final Intent intent) {
		String sid = intent.getStringExtra(EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID);
		OpReq request = new OpReq();
		request.setOpReqType("2");
		AddOpUserReq queryOpuseReq = new AddOpUserReq();
		if (!TextUtils.isEmpty(sid)) {
			queryOpuseReq.setContactSid(Integer.parseInt(sid));
			request.setOpReqArg(queryOpuseReq.toByteArray());

			@SuppressWarnings({ "serial", "unchecked" })
			SocketRequest<OpReq, OpRsp> socketRequest = new SocketRequest<OpReq, OpRsp>(request, new SocketResponseListener<OpRsp>() {
				@Override
				public void onSocketResponse(boolean succeed, OpRsp response, int statusCode) {
					AddOpUseRsp addOpuseRespons = null;
					if (succeed && 200 == response.getStatusCode()) {
						byte[] opRspArg = response.getOpRsqArg();
						try {
							addOpuseRespons = ProtoEntity.parseFrom(new AddOpUseRsp(), opRspArg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (addOpuseRespons != null) {
						// A parsed reply body can exist only after a transport success, so in
						// practice its status code is the one reported.
						int code = succeed ? addOpuseRespons.getStatusCode() : statusCode;
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", code);
					} else {
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
					}
					mService.sendBroadcast(intent);
				}
			});
			mService.sendRequest(socketRequest);

		} else {
			intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
			mService.sendBroadcast(intent);
		}
	}

	/**
	 * Unfollows an account by sid as request type "3". After a 200 reply with a user id present,
	 * it removes the account row and all of its local history. With an empty sid nothing is sent
	 * and nothing is broadcast.
	 */
	private void doDeletePublicFriends(final Intent intent) {
		String sid = intent.getStringExtra(EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_SID);
		final String friendUserId = intent.getStringExtra(EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_USERID);
		OpReq request = new OpReq();
		request.setOpReqType("3");
		DelOpUserReq queryOpuseReq = new DelOpUserReq();
		if (!TextUtils.isEmpty(sid)) {
			queryOpuseReq.setContactSid(Integer.parseInt(sid));
			request.setOpReqArg(queryOpuseReq.toByteArray());

			@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
			SocketRequest<OpReq, OpRsp> socketRequest = new SocketRequest(request, new SocketResponseListener<OpRsp>() {
				@Override
				public void onSocketResponse(boolean succeed, OpRsp response, int statusCode) {
					DelOpUseRsp delOpuseRespons = null;
					if (succeed && 200 == response.getStatusCode()) {
						byte[] opRspArg = response.getOpRsqArg();
						try {
							delOpuseRespons = ProtoEntity.parseFrom(new DelOpUseRsp(), opRspArg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (succeed && delOpuseRespons != null) {
						if (succeed) {
							statusCode = delOpuseRespons.getStatusCode();
						}
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
						// The rows are removed only when the server confirmed and the user id is
						// known, because the message cleanup below is keyed by that id.
						if (statusCode == 200 && !TextUtils.isEmpty(friendUserId)) {
							ContentResolver resolver = mService.getContentResolver();
							resolver.delete(PrinofenProviderUris.publicPlatformUri, "open_sid=?", new String[] { sid });

							// 清掉richmessage表里面对应的图文消息记录
							resolver.delete(PrinofenProviderUris.richTextMessageUri, "conversation_id in (select _id from message where target = ?) ", new String[] { friendUserId });
							// Rich rows are deleted first because their subquery finds them
							// through the message table. Deleting the messages first would leave
							// those rich rows behind.
							resolver.delete(PrinofenProviderUris.messageUri, "target = ? ", new String[] { friendUserId });
							resolver.delete(PrinofenProviderUris.recentConversationUri, "target = ?", new String[] { friendUserId });
						}
					} else {
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
					}
					mService.sendBroadcast(intent);
				}
			});
			mService.sendRequest(socketRequest);
		}
	}

	/**
	 * Turns message pushes from one account on or off. The account type is read from the local
	 * _type column and defaults to 1 when there is no row or the value is empty. A missing or
	 * non-numeric user id throws NumberFormatException before any request is built.
	 */
	private void doSetOpenOrCloseUserConfig(final Intent intent) {

		final String userId = intent.getStringExtra(EXTRA_PUBLIC_OPEN_OR_CLOSE_USERID);
		final boolean isChecked = intent.getBooleanExtra(EXTRA_PUBLIC_OPEN_OR_CLOSE, true);
		Cursor cursor = null;
		int type = 1;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.publicPlatformUri, new String[] { "_type" }, "user_id = ? ", new String[] { userId }, null);
			if (cursor != null && cursor.moveToFirst()) {
				String userTypeString = cursor.getString(0);
				if (!TextUtils.isEmpty(userTypeString)) {
					type = Integer.parseInt(userTypeString);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		SetOpUserPushConfigReq queryOpuseReq = new SetOpUserPushConfigReq();
		queryOpuseReq.setContactUserid(Integer.parseInt(userId));
		queryOpuseReq.setIsOpen(isChecked);
		queryOpuseReq.setAccountType(type);

		@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
		SocketRequest<SetOpUserPushConfigReq, SetOpUserPushConfiRsp> socketRequest = new SocketRequest(queryOpuseReq, new SocketResponseListener<SetOpUserPushConfiRsp>() {
			@Override
			public void onSocketResponse(boolean succeed, SetOpUserPushConfiRsp response, int statusCode) {

				if (response != null) {
					statusCode = response.getStatusCode();
				}
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
				if (succeed && 200 == statusCode) {
					// 更新消息接收设置
					ContentValues values = new ContentValues();
					// The local is_receive value is 1 when pushes are on and 2 when they are off.
					// It is written only after a successful 200 reply, so a failed request leaves
					// the stored setting unchanged.
					if (isChecked) {
						values.put("is_receive", 1);
					} else {
						values.put("is_receive", 2);
					}
					if (!TextUtils.isEmpty(userId)) {
						PrinofenLog.debug("", "Switch and Save 'NOTIFY' to " + values.getAsString("is_receive"));
						mService.getContentResolver().update(PrinofenProviderUris.publicPlatformUri, values, "user_id = ? ", new String[] { userId });
						mService.getContentResolver().notifyChange(PrinofenProviderUris.publicPlatformUri, null);
					} else {
						PrinofenLog.debug("", "mOpenId is a Empty String!");
					}
				}
				mService.sendBroadcast(intent);
			}
		});
		mService.sendRequest(socketRequest);
	}

	/**
	 * Only a non-zero page number starts a history fetch. The rest of the work is done by
	 * CloudHistoryRetrieve.
	 */
	private void doGetOPHistoryMessage(final Intent intent) {
		intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID");
		int pageNum = intent.getIntExtra(EXTRA_PP_PAGE_NUM, 0);
		if (pageNum == 0) {
			return;
		}
		new CloudHistoryRetrieve(intent).sendRequest();
	}

	/**
	 * Fetches one page of an account's message history as request type "6" and stores each message
	 * in the cloud-message table through the receiver logic. Every outcome ends with an
	 * ACTION_DOWNLOAD_CLOUD_RECORD broadcast, and only a full success adds lastMsgId and pageSize
	 * to it.
	 */
	private class CloudHistoryRetrieve {
		private final String mSid;
		private final int pageNum;
		private final Intent cloudIntent;

		public CloudHistoryRetrieve(Intent intent) {
			mSid = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID");
			pageNum = intent.getIntExtra(EXTRA_PP_PAGE_NUM, 0);
			cloudIntent = intent;
			PrinofenLog.debug(TAG, "pageNum is " + pageNum);
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void sendRequest() {
			OpReq request = new OpReq();
			request.setOpReqType("6");
			GetOPHistoryMessageReq msgReq = new GetOPHistoryMessageReq();
			// A missing or non-numeric sid throws NumberFormatException here, before the request
			// is sent.
			msgReq.setOpSid(Integer.parseInt(mSid));
			msgReq.setPageNo(pageNum);
			request.setOpReqArg(msgReq.toByteArray());
			SocketRequest<OpReq, OpRsp> socketRequest = new SocketRequest<OpReq, OpRsp>(request, new SocketResponseListener<OpRsp>() {
				@Override
				public void onSocketResponse(boolean succeed, OpRsp response, int statusCode) {
					// A transport failure with status -1 ends the fetch with a bare broadcast.
					// Other failures reach the try block, where the missing reply throws, and the
					// catch sends the same bare broadcast.
					if (!succeed && statusCode == -1) {
						Intent intent = new Intent();
						intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_CLOUD_RECORD");
						mService.sendBroadcast(intent);
						return;
					}
					// Fallback user id, passed to storeCloudRecordForPF when no local row maps the
					// sid to a user id.
					String iDstring1 = "1234567891";
					byte[] opRspArg = null;
					try {
						opRspArg = response.getOpRsqArg();
						GetOPHistoryMessageRsp mRsp = ProtoEntity.parseFrom(new GetOPHistoryMessageRsp(), opRspArg);
						PrinofenLog.info("test", mRsp.getStatusCode() + "");

						Cursor c = null;
						try {
							c = mService.getContentResolver().query(PrinofenProviderUris.publicPlatformUri, new String[] { "user_id" }, "open_sid= ?",
									new String[] { mSid }, null);
							if (c != null && c.moveToFirst()) {
								iDstring1 = c.getString(0);
							} else {
								iDstring1 = "1234567891";
							}
						} catch (SQLException e) {
							e.printStackTrace();
						} finally {
							if (c != null) {
								c.close();
							}
						}

						// A reply without a message list leaves the stored history unchanged and
						// sends a bare broadcast.
						List<OpMessage> decodedMsgs = mRsp.getOpMessage();
						if (decodedMsgs == null) {
							Intent intent = new Intent();
							intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_CLOUD_RECORD");
							mService.sendBroadcast(intent);
							return;
						}
						/** 获取漫游第一页的时候，先清空云消息 **/
						if (pageNum == 1) {
							mService.getContentResolver().delete(PrinofenProviderUris.cloudMessageUri, "no_notify", null);
						}
						for (OpMessage msg : decodedMsgs) {
							PrinofenLog.debug(TAG, msg.toString() + "");
							// Each stored message is tagged with the account's user id and its
							// sid. A non-numeric user id from the table throws
							// NumberFormatException, and the catch then sends a bare broadcast.
							mService.getMessageReceiverLogic().storeCloudRecordForPF(msg, Integer.parseInt(iDstring1), mSid);
						}
						c = null;
						String lastId = null;
						int pageSize = 0;
						try {
							// lastMsgId is the total row count of the cloud table after storing,
							// not an id. For example, two pages of 10 give "20". pageSize is fixed
							// at 10 whenever the query returned a cursor.
							c = mService.getContentResolver().query(PrinofenProviderUris.cloudMessageUri, null, null, null, null);
							if (c != null) {
								lastId = String.valueOf(c.getCount());
								pageSize = 10;
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (c != null) {
								c.close();
							}
						}
						Intent intent = new Intent();
						intent.putExtra("lastMsgId", lastId);
						intent.putExtra("pageSize", pageSize);
						intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_CLOUD_RECORD");
						mService.sendBroadcast(intent);
					} catch (Exception e) {
						Intent intent = new Intent();
						intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_CLOUD_RECORD");
						mService.sendBroadcast(intent);
						e.printStackTrace();
					}
				}
			});
			mService.sendRequest(socketRequest);
		}
	}

	/**
	 * Syncs the recommended-account list as request type "5", with version 0 and category 0. The
	 * handler stores the returned version, reports the count under
	 * ACTION_GET_RECOMMEND_PUBLIC_PLATFORM_FRIEND_SIZE, and makes the local unfollowed recommended
	 * rows match the reply.
	 */
	private void doGetRecommendPublicPlatformFriend(final Intent intent) {
		OpReq request = new OpReq();
		request.setOpReqType("5");

		long serverVersion = StoreConfig.appConfig.getLong("RECOMMEND_PUBLIC_FRIENDS_VERSION", 0);
		serverVersion = 0;
		CommendListReq queryOpuseReq = new CommendListReq();
		queryOpuseReq.setRecommendListVersion(serverVersion);
		queryOpuseReq.setCategoryId(0);
		request.setOpReqArg(queryOpuseReq.toByteArray());

		@SuppressWarnings({ "serial", "unchecked" })
		SocketRequest<OpReq, OpRsp> socketRequest = new SocketRequest<OpReq, OpRsp>(request, new SocketResponseListener<OpRsp>() {
			@Override
			public void onSocketResponse(boolean succeed, OpRsp response, int statusCode) {
				if (succeed && 200 == response.getStatusCode()) {
					response.getStatusCode();
					response.getOpRsqType();
					byte[] opRspArg = response.getOpRsqArg();
					try {
						RecommendListRsp photoRespons = ProtoEntity.parseFrom(new RecommendListRsp(), opRspArg);
						List<RecommendInfo> infos = photoRespons.getResult();

						// A null list reports -1. An empty list goes on, and the cleanup below
						// then deletes every unfollowed recommended row.
						if (infos == null) {
							intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
							mService.sendBroadcast(intent);
							return;
						}
						/** 存入当前的recommend list version */
						StoreConfig.appConfig.putLong("RECOMMEND_PUBLIC_FRIENDS_VERSION", photoRespons.getRecommendListVersion());
						int size = infos.size();
						intent.putExtra(ACTION_GET_RECOMMEND_PUBLIC_PLATFORM_FRIEND_SIZE, size);

						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", response.getStatusCode());

						ContentResolver resolver = mService.getContentResolver();

						HashSet<String> openSids = new HashSet<String>(); // 本地朋友
						Cursor cursor = null;
						try {
							// The starting set is every unfollowed open_sid. Each sid in the reply
							// is removed from it, and leftover rows are deleted only if they are
							// also marked recommended.
							cursor = resolver.query(PrinofenProviderUris.publicPlatformUri, new String[] { "open_sid" }, "is_friend = 'false'", null, null);
							while (cursor != null && cursor.moveToNext()) {
								openSids.add(cursor.getString(0));
							}
						} finally {
							if (cursor != null) {
								cursor.close();
								cursor = null;
							}
						}

						ContentValues values = new ContentValues();
						for (RecommendInfo info : infos) {
							values.clear();
							String openSid = String.valueOf(info.getSid());

							values.put("open_sid", info.getSid());
							values.put("impresa", info.getImpresa());
							values.put("nick_name", info.getNickName());
							values.put("number_400", info.getNumber400());
							values.put("category_id", info.getCategory());
							values.put("is_friend", String.valueOf(info.getIsFriend()));
							values.put("portrait_crc", info.getPortraitCrc());
							values.put("verify", info.getUserType());
							values.put("is_recommend", 1);
							values.put("uri", info.getUri());
							values.put("_type", "1");
							// A sid that is already an unfollowed row is updated. For any other
							// sid the table is checked again, and a row found there, such as a
							// followed account, is left untouched rather than overwritten with
							// recommendation data.
							if (openSids.contains(openSid)) {
								resolver.update(PrinofenProviderUris.publicPlatformUri, // 更新
										values, "open_sid=?",
										new String[] { String.valueOf(openSid) });
							} else {
								Cursor cr = resolver.query(PrinofenProviderUris.publicPlatformUri, null, "open_sid = " + openSid, null, null);
								if (cr != null && cr.moveToFirst()) {
									PrinofenLog.info("jf", "推荐重复，不插入  nickName = " + cr.getString(cr.getColumnIndex("nick_name")));
								} else {
									PrinofenLog.info("jf", "推荐插入");
									resolver.insert(PrinofenProviderUris.publicPlatformUri, values);
								}
								if (cr != null) {
									cr.close();
									cr = null;
								}
							}
							openSids.remove(openSid);
						}

						// 删除不在推荐列表里面的item
						if (!openSids.isEmpty()) {
							// For example, unfollowed local rows {3, 4} and a reply of {4, 5} give
							// an update for 4, an insert for 5, and a delete of 3 if it is marked
							// recommended.
							for (String openSid : openSids) {
								resolver.delete(PrinofenProviderUris.publicPlatformUri,
										"open_sid=? and is_recommend=? and is_friend =? ", new String[] { openSid, "1", "false" });
							}
						}
						openSids.clear();
						resolver.notifyChange(PrinofenProviderUris.publicPlatformUri, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
				}
				mService.sendBroadcast(intent);
			}
		});
		mService.sendRequest(socketRequest);

	}

	/**
	 * Sends a recorded audio clip. A resend reads the file details back from the stored audio row.
	 * A new send inserts the message, rich and audio rows and refreshes the recent conversation.
	 * Both paths then upload the file and send a report that refers to it. The bit rate defaults
	 * to 7400 when the extra is missing.
	 */
	public void sendAudioMessage(final Intent intent) {
		String target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		// 录音文件名
		String audioFileName = intent.getStringExtra(EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_NAME);
		String audioFileId = intent.getStringExtra(EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_MD5);
		long audioFileSize = intent.getLongExtra(EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_SIZE, 0);
		long audioFileTime = intent.getLongExtra(EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_TIME, 0);
		int bitRate = intent.getIntExtra(EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_RATE, 8000 - 600);
		String pragma = intent.getStringExtra(EXTRA_PUBLIC_PLATFORM_AUDIO_FILE_PRAGMA);
		intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID");
		ContentResolver resolver = mService.getContentResolver();
		String filePath = null;
		String messageContentType = null;
		String conversationId = null;
		long id = -1;
		if (intent.getBooleanExtra("cn.com.prinofen.logic.BaseMessageLogic.RE_SEND_MESSAGE", false)) {
			id = intent.getLongExtra("_id", -1);
			Cursor cursor = null;
			try {
				// getContentAndTarget supplies the target at index 1 and the conversation id at
				// index 2. The audio row is matched by that conversation id. If any step fails,
				// the values from the intent stay in use.
				String[] contentAndtarget = getContentAndTarget(id);
				if (contentAndtarget != null && contentAndtarget.length > 0 && !TextUtils.isEmpty(contentAndtarget[2])) {
					cursor = resolver.query(PrinofenProviderUris.audiosMessageUri, null, "msg_id=?", new String[] { contentAndtarget[2] }, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							target = contentAndtarget[1];
							conversationId = contentAndtarget[2];
							filePath = cursor.getString(cursor.getColumnIndex("content"));
							audioFileName = cursor.getString(cursor.getColumnIndex("file_name"));
							pragma = cursor.getString(cursor.getColumnIndex("file_pragma"));
							audioFileId = cursor.getString(cursor.getColumnIndex("file_id"));
							audioFileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
							audioFileTime = cursor.getLong(cursor.getColumnIndex("file_time"));
							bitRate = cursor.getInt(cursor.getColumnIndex("file_bitrate"));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			// The resend is marked only for a real row id, so a missing _id still goes on to the
			// upload with id -1.
			if (id > 0) {
				updateResendMessage(id);
			}
		} else {
			conversationId = UUID.randomUUID().toString();

			target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
			messageContentType = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");
			filePath = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT");
			id = insertMessage(filePath, null, conversationId, target, 11, messageContentType, false);
			insertRichMessage(id, 3, filePath, null, false);

			// 插入新的消息的内容
			ContentValues value = new ContentValues();
			value.put("msg_id", conversationId);
			value.put("head_target_group_uri", target);
			value.put("content", filePath);
			value.put("file_name", audioFileName);
			value.put("file_id", audioFileId);
			value.put("file_size", audioFileSize);
			value.put("file_time", audioFileTime);
			value.put("file_bitrate", bitRate);
			value.put("file_pragma", pragma);
			value.put("ower_id", mService.getUserId(-1));
			resolver.insert(PrinofenProviderUris.audiosMessageUri, value);
			// 刷新列表

			ContentValues values = new ContentValues();
			values.put("sender_nickname", intent.getStringExtra("CONVERSATION_SENDER_NICKNAME"));
			String nowDate = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
			values.put("last_active_date", nowDate);
			values.put("send_sort_key", System.currentTimeMillis());
			values.put("target", target);
			values.put("message_category", 5);
			values.put("message_type", 3);
			values.put("sid", NetworkUtil.getSidFromUri(intent.getStringExtra("CONVERSATION_TARGET_URI")));
			storeOrUpdateRecentConversation(values);

			// The clip length is written onto the rich row whose save_path equals the recorded
			// file path.
			ContentValues value1 = new ContentValues();
			value1.put("time_long", audioFileTime);
			resolver.update(PrinofenProviderUris.richTextMessageUri, value1, "save_path=? ", new String[] { filePath });
		}

		// The size passed on is the recorded size minus 6, and uploadAudiosMessage uses it both in
		// the upload URL and in the report message.
		uploadAudiosMessage(intent, target, audioFileName, audioFileId, audioFileSize - 6, audioFileTime, bitRate, pragma, filePath, String.valueOf(id), conversationId);
	}

	/**
	 * Uploads the audio file and, on success, sends the report message with the returned file id.
	 * If the file does not exist nothing happens, so the row keeps whatever status it had. A
	 * failed upload marks the message row with send_status 3.
	 */
	private void uploadAudiosMessage(final Intent intent, final String target, final String audioFileName, final String audioFileId, final long audioFileSize, final long audioFileTime, final int bitRate,
			final String pragma, final String filePath, final String msgID, final String conversationId) {
		File f = new File(filePath);
		if (f.exists()) {
			String sid = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID");
			intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
			StringBuilder sb = new StringBuilder();
			sb.append(ServerConfig.getAddressForAccount(mService, AccountInfo.getUserId(), "public-platform-address", null));
			sb.append("/opfp/blockupload?");
			sb.append("filesize=").append(audioFileSize).append("&To=").append(sid);
			String uploadServerURL = sb.toString();
			if (!uploadServerURL.startsWith("http://")) {
				uploadServerURL = "http://" + uploadServerURL;
			}

			mUpDownloader.uploadForPublicPlatformMultimedia(uploadServerURL, f, AccountInfo.getSid(), new UpDownloader.UploadCallback() {
				@Override
				public HttpResponse2 getHttpResult(HttpRequest2 request) {
					return mService.getHttpResult(request);
				}

				@Override
				public void onStart(long filesize) {
				}

				@Override
				public void onProgressUpdate(long indexSize, long maxSize) {
				}

				@Override
				public void onSucceed(Object result) {
					sendAudioMessage(intent, audioFileName, String.valueOf(audioFileSize), (String) result, String.valueOf(msgID));
				}

				@Override
				public void onFailed() {
					ContentValues values = new ContentValues();
					values.put("send_status", 3);
					mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, Long.parseLong(msgID)), values, null, null);
				}

			});
		}
	}

	@Override
	protected SocketRequest<?, ?> getSMSMessageRequest(final Intent intent, final long messageId, String target, String content, boolean isHelloFriendMessage) {
		SendSMSV5ReqArgs reqArg = new SendSMSV5ReqArgs();
		reqArg.setUserId(Integer.parseInt(target));
		reqArg.setContent(content);

		@SuppressWarnings({ "rawtypes", "unchecked" })
		SocketRequest<SendSMSV5ReqArgs, SendSMSV5RspArgs> request = new SocketRequest(reqArg, new SocketResponseListener<SendSMSV5RspArgs>() {
			@Override
			public void onSocketResponse(boolean succeed, SendSMSV5RspArgs rspArgs, int statusCode) {
				ContentValues values = new ContentValues();
				if (succeed && rspArgs != null && 280 == rspArgs.getStatusCode()) {
					values.put("send_status", 1);
				} else {
					values.put("send_status", 3);
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", rspArgs != null ? rspArgs.getStatusCode() : statusCode);
				}
				mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, messageId), values, null, null);
				mService.sendBroadcast(intent);
			}
		});
		return request;
	}

	/**
	 * Sends the report that refers to an uploaded audio file. msgId is the local message row id as
	 * a string: it selects the message row by _id and the rich row by conversation_id, which is
	 * the same convention the text listener uses for picture rows. Success sets send_status 1 and
	 * receive_status 2, and failure sets 3 on both. Nothing is broadcast.
	 */
	protected void sendAudioMessage(final Intent intent, final String fileName, String length, String retrieveFileId, final String msgId) {
		String messageContent = PublicPlatformMessage.buildAudioReportMsg(fileName, length, retrieveFileId);
		PublicPlatformMsgV5ReqArgs reqArg = new PublicPlatformMsgV5ReqArgs();
		reqArg.setClientType("AndroidPad");
		reqArg.setContext(messageContent);
		String target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		if (target != null) {
			reqArg.setTargetUserId(Integer.valueOf(target));
		}
		@SuppressWarnings({ "unchecked", "rawtypes" })
		SocketRequest<PublicPlatformMsgV5ReqArgs, PublicPlatformMsgV5RspArgs> request = new SocketRequest(reqArg, new SocketResponseListener<PublicPlatformMsgV5RspArgs>() {
			@Override
			public void onSocketResponse(boolean succeed, PublicPlatformMsgV5RspArgs rspArgs, int statusCode) {
				ContentValues values = new ContentValues();
				ContentValues valuesUpload = new ContentValues();
				if (succeed && rspArgs != null && rspArgs.getStatusCode() == 200) {
					values.put("receive_status", 2);
					valuesUpload.put("send_status", 1);
				} else {
					values.put("receive_status", 3);
					valuesUpload.put("send_status", 3);
				}
				mService.getContentResolver().update(PrinofenProviderUris.messageUri, valuesUpload, "_id= ?", new String[] { String.valueOf(msgId) });
				mService.getContentResolver().update(PrinofenProviderUris.richTextMessageUri, values, "conversation_id=? ", new String[] { msgId });
			}
		});
		mService.sendRequest(request);
	}

	/**
	 * Stores a download state on the rich row keyed by the message id: 1 while downloading, 2 when
	 * done, 3 after a failure or expiry.
	 */
	private void updateAutioDownState(String messageId, int state) {
		ContentResolver resolver = mService.getContentResolver();
		ContentValues value = new ContentValues();
		value.put("receive_status", state);
		resolver.update(PrinofenProviderUris.richTextMessageUri, value, "conversation_id=?", new String[] { messageId });

	}

	/**
	 * Downloads a received audio file to the given save path, using the account sid, a fixed
	 * client type and the device's equipment id. A message with no rich row, and so a null status,
	 * goes straight to the download.
	 */
	private void retrievePfAudoFile(final Intent intent) {
		final String messageId = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID");
		String URL = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_URL");
		String audioSavePath = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_PATH");

		Cursor cursor = null;
		String receiveStatus = null;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.richTextMessageUri, null, "conversation_id=?", new String[] { messageId }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					receiveStatus = cursor.getString(cursor.getColumnIndex("receive_status"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		PrinofenLog.debug("PublicPlatformLogic", "retrievePfAudoFile() try to download audio again");
		// receive_status 1 marks a download already running, so a second request for the same
		// message is dropped. The status is set to 1 before starting, to 2 on success and to 3
		// on failure or expiry. A non-numeric stored status throws NumberFormatException.
		if (receiveStatus != null && 1 == Integer.parseInt(receiveStatus)) {
			PrinofenLog.debug("PublicPlatformLogic", "retrievePfAudoFile() downloading is in process, new application is canceled!");
			return;
		} else {
			// The status is written before the download starts, so a second request that comes in
			// during the download sees 1 and stops.
			updateAutioDownState(messageId, 1);
			UpDownloader.DownloadCallback callback = new UpDownloader.DownloadCallback() {

				@Override
				public void onFailed() {
					updateAutioDownState(messageId, 3);
				}

				@Override
				public void onProgressUpdate(long currentSize, long totalSize) {
				}

				@Override
				public HttpResponse2 getHttpResult(HttpRequest2 request) {
					return mService.getHttpResult(request);
				}

				@Override
				public void onStart(long downloadSize) {
				}

				@Override
				public void onExpired() {
					updateAutioDownState(messageId, 3);
				}

				@Override
				public void onSucceed(String resultString, String filePath) {
					updateAutioDownState(messageId, 2);
				}
			};
			String sid = AccountInfo.getSid();
			String mediaType = "AndroidPad";
			String equipID = ClientInfo.getEquipmentId(mService);
			mUpDownloader.downloadForPfMultimedia(URL, audioSavePath, sid, mediaType, equipID, callback);
		}
	}

}
