/*
 * Handles one-to-one messaging for the service: it receives action intents, sends text, SMS,
 * image, file and segmented audio messages over socket requests or HTTP upload, and records each
 * result in the message, rich-text and recent-conversation tables of the content provider.
 * Outgoing rows are inserted with send_status 2; the socket callbacks later rewrite that to 1 on
 * an accepted status code or 3 on failure, then broadcast the updated intent to the UI. A
 * background thread works through burn-after-reading message ids, setting send_status 4 on them.
 * That thread shares an id list, a running flag and an interval with onHandleAction, all guarded
 * by KEEP_ALIVE_LOCK. Performance-test timing fields are filled by the callbacks and copied into
 * intents by setTestValue.
 */
package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SendStatusChecker;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.protobuf.message.ACKSendMsg;
import cn.com.prinofen.protobuf.message.ACKSendSms;
import cn.com.prinofen.protobuf.message.ACKSetMsgStatusSendOK;
import cn.com.prinofen.protobuf.message.MsgSendSuccessArgs;
import cn.com.prinofen.protobuf.message.SVCSendMsg;
import cn.com.prinofen.protobuf.message.SVCSendSms;
import cn.com.prinofen.protobuf.message.SVCSetMsgStatusSendOK;
import cn.com.prinofen.protobuf.message.SendOfflineV5ReqArgs;
import cn.com.prinofen.protobuf.message.SendOfflineV5RspArgs;
import cn.com.prinofen.protobuf.message.SendSMSV5ReqArgs;
import cn.com.prinofen.protobuf.message.SendSMSV5RspArgs;
import cn.com.prinofen.protobuf.message.SetMsgSendOKArgs;
import cn.com.prinofen.protobuf.multimedia.MMCreateConvReqArgs;
import cn.com.prinofen.protobuf.multimedia.MMCreateConvRspArgs;
import cn.com.prinofen.protobuf.multimedia.MMSendDataReqArgs;
import cn.com.prinofen.protobuf.multimedia.MMSendDataRspArgs;
import cn.com.prinofen.protobuf.multimedia.MMSendFinishReqArgs;
import cn.com.prinofen.protobuf.multimedia.MMSendFinishRspArgs;
import cn.com.prinofen.protobuf.multimedia.MMSendImageNotifArgs;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.protocol.socket.MsgSpliter;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.EmotionParser;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;

import com.obvalin.xml.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * Subclass of BaseMessageLogic that builds the concrete socket request for each message kind and
 * overrides the image, file and audio sending hooks; the base class decides when these hooks run.
 */
public class MessageLogic extends BaseMessageLogic {
	/**
	 * Action strings. The constructor passes the same literal values to the base class, so each
	 * value must stay identical to its literal there or the matching branch in onHandleAction will
	 * not be reached.
	 */
	public static final String ACTION_MESSAGE_TRANSPOND = "cn.com.prinofen.logic.MessageLogic.ACTION_MESSAGE_TRANSPOND";
	public static final String ACTION_SEND_OFFLINE = "cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE";
	public static final String ACTION_RE_SEND_OFFLINE = "cn.com.prinofen.logic.MessageLogic.ACTION_RE_SEND_OFFLINE";
	public static final String ACTION_DOWNLOAD_IMAGE = "cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_IMAGE";
	public static final String EXTRA_USER_ID = "cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID";
	/**存储云的原始文件下载*/
	public static final  String ACTION_CLOUD_RECORD_DOWNLOAD_FINISH = "cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_CLOUD_RECORD";
	/**旧版文件下载**/
	public static final  String ACTION_DOWNLOAD_OLD_FILES = "cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_OLD_FILES";
	/**文件下载暂停**/
	public static final  String ACTION_UPLOAD_STOP = "cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_STOP";
	/**文件下载**/
	public static final  String ACTION_DOWNLOAD_FILES = "cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_FILES";
	/** 文件暂停**/
	public static final  String ACTION_FILE_PAUSE = "cn.com.prinofen.logic.MessageLogic.ACTION_FILE_PAUSE";
	/** 文件续传**/
	public static final  String ACTION_FILE_RESUME = "cn.com.prinofen.logic.MessageLogic.ACTION_FILE_RESUME";
	/** 取消上传下载**/
	public static final  String ACTION_FILE_UPLOAD_DOWNLOAD_CANCEL = "cn.com.prinofen.logic.ACTION_FILE_UPLOAD_DOWNLOAD_CANCEL";

	public static final String ACTION_SEND_SMS = "cn.com.prinofen.logic.MessageLogic.ACTION_SEND_SMS";
	public static final String ACTION_SEND_BULK_SMS = "cn.com.prinofen.logic.MessageLogic.ACTION_SEND_BULK_SMS";
	public static final String ACTION_SEND_NATIVE_SMS = "cn.com.prinofen.logic.MessageLogic.ACTION_SEND_NATIVE_SMS";
	public static final String ACTION_SEND_OFFLINE_NORECORD = "cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE_NORECORD";
	public static final String ACTION_SEND_TWO_VIDEO = "cn.com.prinofen.logic.MessageLogic.ACTION_SEND_TWO_AUDIO_VIDEO";
	public static final String MESSAGE_BURNAR_JOIN_LOOP = "cn.com.prinofen.logic.MessageLogic.MESSAGE_BURNAR_JOIN_LOOP";
	public static final String MESSAGE_BURNAR_CLEAR_LOOP = "cn.com.prinofen.logic.MessageLogic.MESSAGE_BURNAR_CLEAR_LOOP";
	public static final String DELETE_MESSAGE_BY_ID = "cn.com.prinofen.logic.MessageLogic.DELETE_MESSAGE_BY_ID";
	/**
	 * Extra key for a delay in milliseconds, read as an int by the DELETE_MESSAGE_BY_ID branch;
	 * zero or a missing value deletes at once.
	 */
	public static final String DELETE_DELAY_TIEM = "DELETE_DELAY_TIEM";
	public static final String CAI_YUN_FORWORD = "caiyun";
	public static final String ACTION_DELETE_BURN_MESSSAGE = "cn.com.prinofen.ACTION_DELETE_BURN_MESSSAGE";

	public static final String ACTION_ROM_CONVERSATION = "android.intent.action.rom.CONVERSATION";

	/**
	 * Extra key holding a message row id. The burn join branch reads it as a String and parses it,
	 * while the delete branch reads it as a long, so senders must use the type each branch
	 * expects.
	 */
	public static final String MESSAGE_ID = "MESSAGE_ID";
	
	/**
	 * Set by getAudioStartRequest to the local row id, so receivers of the audio broadcast can
	 * find the message.
	 */
	public static final String EXTRA_MESSAGE_ID="cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_ID";

	/**
	 * Tag name of the XML element that sendImageContent wraps the image file name in.
	 */
	private static final String sXmlTagObject = "OBJECT";

	/**
	 * Worker thread that marks burn messages; created only when the loop starts and set back to
	 * null by cancleKeepAliveAlarm.
	 */
	private Thread deleteBurnMsgTask;
	/**
	 * Time taken just before a text request is built; written only in performance-test mode and
	 * copied into intents by setTestValue.
	 */
	private long methodEndSendTime;
	/**
	 * Time a socket response arrived; written by the SMS and message callbacks in performance-test
	 * mode.
	 */
	private long serverReturnTime;
	/**
	 * Pending burn message ids, kept sorted in descending order so the last element is the
	 * smallest id; null whenever no loop is running. Read and changed only while KEEP_ALIVE_LOCK
	 * is held.
	 */
	private Vector<Long> needClearBurnarMsgIds = null;

	// 循环间隔，到时更新阅后即焚消息的状态
	private int keepliveTime = 5000;

	/**
	 * True while the burn loop should keep running; DeleteBurnTask checks it on every pass and
	 * cancleKeepAliveAlarm clears it.
	 */
	private boolean isLooper = false;

	/**
	 * The one action this class registers for account notifications in its constructor; it leads
	 * to sendSetMsgStatusSendOK.
	 */
	public static final String ACTION_CMD_NTF_HAS_SEND_SUCCESS_MSG_NOTIFY = "cn.com.prinofen.logic.MessageLogic.ACTION_CMD_NTF_HAS_SEND_SUCCESS_MSG_NOTIFY";

	public static final String EXTRA_MESSAGE_BULK_USERNAMES = "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_BULK_USERNAMES";// 群发消息联系人名称
	public static final String EXTRA_MESSAGE_BULK_USERIDS = "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_BULK_USERIDS";// 群发消息联系人ID
	// Intent Extra. 用于展示离线消息条数
	public static final String EXTRA_UNREAD_MESSAGE = "cn.com.prinofen.logic.MessageLogic.EXTRA_UNREAD_MESSAGE";
	public static final String EXTRA_CONTACT_ONLINE_STATUS = "cn.com.prinofen.logic.MessageLogic.EXTRA_CONTACT_ONLINE_STATUS";
	public static final String EXTRA_UPDATE_ONLINE_STATUS = "cn.com.prinofen.logic.MessageLogic.EXTRA_UPDATE_ONLINE_STATUS";
	public static final String MESSAGE_RICHTEXT_TYPE = "cn.com.prinofen.logic.MessageLogic.EXTRA_RICHTEXT_TYPE";

	public static final String MESSAGE_CONTENT_TYPE_AUDIO_SIGN_BODY = "cn.com.prinofen.logic.MessageLogic.EXTRA_VIDEO_SIGN";
	public static final String MESSAGE_CONTENT_TYPE_AUDIO_PACKAGECOUNT = "cn.com.prinofen.logic.MessageLogic.EXTRA_AUDIO_PACKAGECOUNT";
	public static final String MESSAGE_CONTENT_TYPE_AUDIO_TIME = "cn.com.prinofen.logic.MessageLogic.EXTRA_AUDIO_TIME";
	public static final String EXTRA_AUDIO_MESSAGE_STORED_URL = "cn.com.prinofen.logic.MessageLogic.EXTRA_AUDIO_MESSAGE_STORED_URL";
	/**
	 * Retry counter read by the audio finish callback; a value from 0 to 2 makes a non-200 reply
	 * store send_status 2 instead of 3.
	 */
	public static final String EXTRA_AUDIO_MESSAGE_RETYR_TIMES = "cn.com.prinofen.logic.MessageLogic.EXTRA_AUDIO_MESSAGE_RETYR_TIMES";
	public static final String EXTRA_AUDIO_MESSAGE_PACKAGE_SIZE = "cn.com.prinofen.logic.MessageLogic.EXTRA_AUDIO_MESSAGE_PACKAGE_SIZE";
	/**
	 * Filled by the audio finish callback with the package indexes the server lists as missing
	 * when it replies 201.
	 */
	public static final String EXTRA_AUDIO_MESSAGE_REPEATED_INDEX = "cn.com.prinofen.logic.MessageLogic.EXTRA_AUDIO_MESSAGE_REPEATED_INDEX";
	public static final String EXTRA_AUDIO_MESSAGE_TIME_LENGTH = "cn.com.prinofen.logic.MessageLogic.EXTRA_AUDIO_MESSAGE_TIME_LENGTH";

	/**
	 * Mono channel and AMR bit rate, sent in the conversation-creation request that opens an audio
	 * message.
	 */
	public final static byte AUDIO_CHANNEL_MONO = 0x01;
	public final static short AMR_ENCODER_RATE = 7400;
	public final static int MESSAGE_CONTENT_TYPE_AUDIO_START = 0x00;
	public final static int MESSAGE_CONTENT_TYPE_AUDIO_BODY = 0x01;
	public final static int MESSAGE_CONTENT_TYPE_AUDIO_END = 0x02;
	/**
	 * Evaluated once, when the class loads, from the external storage directory; it ends with a
	 * separator so file names can be appended directly.
	 */
	public static final String AUDIO_FILE_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "prinofen"
			+ "/" + "audio" + "/";
	public static final int ERROR_NO_RECEIVE_SMS = -100;

	private final String fTag = "MessageLogic";

	/**
	 * Monitor for the burn loop state. Java interns string literals, so every instance of this
	 * class locks on the same object.
	 */
	private final String KEEP_ALIVE_LOCK = "KEEP_ALIVE_LOCK";

	/**
	 * Hands every action string to the base constructor, then registers one more account-notify
	 * action with the service.
	 */
	public MessageLogic(PrinofenService service) {
		// The order of these strings is the order the base constructor receives them in; the last
		// one has no MessageLogic segment, matching ACTION_FILE_UPLOAD_DOWNLOAD_CANCEL.
		super(
				service,
				"cn.com.prinofen.logic.MessageLogic.ACTION_MESSAGE_TRANSPOND",
				"cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE",
				"cn.com.prinofen.logic.MessageLogic.ACTION_RE_SEND_OFFLINE",
				"cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_IMAGE",
				"cn.com.prinofen.logic.MessageLogic.ACTION_SEND_SMS",
				"cn.com.prinofen.logic.MessageLogic.ACTION_SEND_BULK_SMS",
				"cn.com.prinofen.logic.MessageLogic.ACTION_SEND_NATIVE_SMS",
				"cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE_NORECORD",
				"cn.com.prinofen.logic.MessageLogic.MESSAGE_BURNAR_JOIN_LOOP",
				"cn.com.prinofen.logic.MessageLogic.MESSAGE_BURNAR_CLEAR_LOOP",
				"cn.com.prinofen.logic.MessageLogic.DELETE_MESSAGE_BY_ID",
				"cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_OLD_FILES",
				"cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_STOP",
				"cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_FILES",
				"cn.com.prinofen.logic.MessageLogic.ACTION_FILE_PAUSE",
				"cn.com.prinofen.logic.MessageLogic.ACTION_FILE_RESUME",
				"cn.com.prinofen.logic.ACTION_FILE_UPLOAD_DOWNLOAD_CANCEL");

		// Only the send-success notify action is registered here; it arrives through the account
		// notify path rather than the base class action list.
		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_CMD_NTF_HAS_SEND_SUCCESS_MSG_NOTIFY);
		mService.registerAccountNotify(this, actions);
	}

	/**
	 * Dispatches on the intent action. Each branch runs on the calling thread, so the delayed
	 * delete and the database reads below block until they finish.
	 */
	@Override
	public void onHandleAction(Intent intent) {
		String action = intent.getAction();
		if (ACTION_SEND_OFFLINE.equals(action)) {
			sendMessage(intent, 1);
		} else if (ACTION_SEND_BULK_SMS.equals(action)) {
			// 群发短信在此不做处理
		} else if (ACTION_SEND_NATIVE_SMS.equals(action)) {
			// Sends a native SMS to the fixed number shown, through NetworkUtil.
			doSendNative("12520050");
		} else if (ACTION_DOWNLOAD_IMAGE.equals(action)) {
			downloadImageMessage(intent);
		} else if (ACTION_SEND_OFFLINE_NORECORD.equals(action)) {
			sendTextMessage(intent);
		} else if (ACTION_MESSAGE_TRANSPOND.equals(action)) {
			// Forwarded messages carry their content type as an int; -1 when absent. It is passed
			// both raw and mapped to a recent-conversation type.
			int sendFlag = intent
					.getIntExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", -1);
			sendTextMessage(intent, false, 1,
					messageTypeToRecentMessageType(sendFlag), sendFlag);
		} else if (MESSAGE_BURNAR_JOIN_LOOP.equals(action)) {
			// Holding the lock keeps the id list, isLooper and the worker thread consistent with
			// DeleteBurnTask, which takes the same lock.
			synchronized (KEEP_ALIVE_LOCK) {
				PrinofenLog.log("BURN_KEEP_ALIVE", "MESSAGE_BURNAR_JOIN_LOOP");
				// Parses the String extra, so a missing or non-numeric value throws
				// NumberFormatException here.
				long mMessageId = Long.parseLong(intent
						.getStringExtra(MESSAGE_ID));
				// The list is created lazily on the first join and dropped again by
				// cancleKeepAliveAlarm, so each new loop starts empty.
				if (null == needClearBurnarMsgIds) {
					needClearBurnarMsgIds = new Vector<Long>();
					needClearBurnarMsgIds.add(mMessageId);// 保存id
					PrinofenLog.log("BURN_KEEP_ALIVE",
							"init needClearBurnarMsgIds and add MessageID--"
									+ mMessageId);// 保存需要清除的信息id
				} else if (!needClearBurnarMsgIds.contains(mMessageId)) {
					PrinofenLog.log("BURN_KEEP_ALIVE", "add MessageID--"
							+ mMessageId);// 如果没有该id，将该id添加到vector中

					needClearBurnarMsgIds.add(mMessageId);
				}
				// Descending sort puts the smallest id last, where DeleteBurnTask takes it. For
				// example, joins of 7, 3 and 9 give [9, 7, 3] and id 3 is marked first.
				Comparator<Long> comparator = Collections.reverseOrder();
				Collections.sort(needClearBurnarMsgIds, comparator);// 逆序排列

				// Starts at most one worker. cancleKeepAliveAlarm resets both isLooper and the
				// thread reference, so the next join after a cancel starts a fresh thread.
				if (!isLooper) {
					isLooper = true;
					if (null == deleteBurnMsgTask) {
						PrinofenLog.log("BURN_KEEP_ALIVE",
								"init deleteBurnMsgTask");
						deleteBurnMsgTask = new DeleteBurnTask();
						deleteBurnMsgTask.start();
					}
				}
			}

		} else if (MESSAGE_BURNAR_CLEAR_LOOP.equals(action)) {
			// Stops the loop first, under the lock, so the worker cannot mark more rows while the
			// delete runs.
			synchronized (KEEP_ALIVE_LOCK) {
				cancleKeepAliveAlarm();
				// The delete matches burn messages of every target; the target extra is used only
				// to refresh that one conversation row.
				deleteAllSendSuccessBurnMessage(intent
						.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET"));
			}

		} else if (DELETE_MESSAGE_BY_ID.equals(action)) {
			// Any exception, including an interrupt during the sleep, is caught and the delete is
			// skipped.
			try {
				long id = intent.getLongExtra(MESSAGE_ID, -1);
				// Read as an int and widened to long; for example 3000 sleeps three seconds on the
				// handling thread before deleting.
				long delayed = intent.getIntExtra(MessageLogic.DELETE_DELAY_TIEM, 0);
				if (delayed > 0) {
					PrinofenLog.log("DELETE_MESSAGE",
							"delete messsage delay:" + delayed);
					Thread.sleep(delayed);
				}
				deleteMessageAndUpdateRecentConversation(id,
						intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET"));
			} catch (Exception e) {
			}
		} else if (ACTION_DOWNLOAD_FILES.equals(action))
		{
			// The download is added to mLoadingProcess before it starts, so a later pause, resume
			// or cancel intent can find it by id.
			PrinofenLog.log(fTag, "ACTION_DOWNLOAD_FILES");
				DownloadCaiyunFile downloadFile = new DownloadCaiyunFile(intent);
				mLoadingProcess.add(downloadFile);
				downloadFile.downloadFileByUrl();
			}
		else if (ACTION_DOWNLOAD_OLD_FILES.equals(action))
		{
			PrinofenLog.log(fTag, "ACTION_DOWNLOAD_OLD_FILES");
		}
		else if (ACTION_FILE_PAUSE.equals(action))
		{
			// The id extra must be present; it is compared with each entry's mId turned into a
			// string, and only the first match is paused.
			String idPause = intent
					.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID");
			PrinofenLog.log(fTag, "ACTION_FILE_PAUSE. Id is : " + idPause);
			
			for (PauseBase loads : mLoadingProcess)
			{
				PrinofenLog.log(fTag, "mId is : " + loads.mId);
				if ((idPause).equals(loads.mId + ""))
				{
					loads.PauseProcess();
					break;
				}
			}
		}
		
		else if (ACTION_FILE_RESUME.equals(action))
		{
			// Resume first looks for a live transfer with the same id; only when none is found
			// does the fallback below run.
			String idResume = intent
					.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID");
			PrinofenLog.log(fTag, "ACTION_FILE_RESUME. ID is: " + idResume);
			boolean isExist = false;
			for (PauseBase load : mLoadingProcess)
			{
				System.out.println("load====="+load);
				System.out.println("load.mId====="+load.mId);
				PrinofenLog.log(fTag, "mId is : " + load.mId);
				if ((idResume).equals(load.mId + ""))
				{
					isExist = true;
					load.ResumeProcess();
					break;
				}
			}
			// With no live transfer, the message row decides how the failure is reported.
			// send_flag and send_status stay -1 if the row is missing or the query fails.
			if (isExist == false) {
				int sendFlag = -1;
				int sendstatus = -1;
				Cursor cursor = null;
				// A missing row leaves both values at -1, which takes the download branch below
				// and also updates the cloud table.
				try {
					cursor = mService.getContentResolver().query(
							PrinofenProviderUris.messageUri, null, "_id=? ",
							new String[] { idResume }, null);
					if (cursor != null && cursor.moveToFirst()) {
						sendFlag = cursor.getInt(cursor
								.getColumnIndex("send_flag"));
						sendstatus = cursor.getInt(cursor
								.getColumnIndex("send_status"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// The failure broadcast carries the id parsed as a long, so idResume must be
				// numeric.
				Intent failedIntent = new Intent();
				failedIntent.setAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_FAILED");
				failedIntent.putExtra(
						"cn.com.prinofen.logic.sendpic.id", Long.parseLong(idResume));
				// An outgoing row (send_flag 0) that has not reached send_status 1 is marked
				// failed with 3 and reported as an upload. For example flag 0 and status 2 becomes
				// status 3 with IS_FILE_DOWNLOAD false; flag 1, or flag 0 with status 1, is
				// reported as a download.
				if (sendFlag == 0
						&& sendstatus != 1) {
					ContentValues values = new ContentValues();
					values.put("send_status", 3);
					mService.getContentResolver().update(
							ContentUris.withAppendedId(
									PrinofenProviderUris.messageUri,
									Long.parseLong(idResume)), values, null, null);
				// False here tells receivers the failed transfer was an upload.
				failedIntent.putExtra(
						"cn.com.prinofen.logic.BaseMessageLogic.IS_FILE_DOWNLOAD", false);
				}else
				{
					failedIntent.putExtra(
							"cn.com.prinofen.logic.BaseMessageLogic.IS_FILE_DOWNLOAD", true);
					// Download case: the rich-text file state is updated through the base helper
					// with false.
					updateFileRichtext(false, idResume+"");
				}
				mService.sendBroadcast(failedIntent);
				// -1 means no message row was read, so the id is taken as a cloud message and its
				// receive_status is set to 3.
				if (sendFlag == -1) {
					ContentValues values = new ContentValues();
					values.put("receive_status", 3);
					mService.getContentResolver().update(
							PrinofenProviderUris.cloudMessageUri, values,
							"_id = ?", new String[] { idResume });
				}

			}
		}
		else if (ACTION_FILE_UPLOAD_DOWNLOAD_CANCEL.equals(action))
		{
			// Cancels only the first loading process whose mId matches the id extra; the entry is
			// not removed from mLoadingProcess here.
			PrinofenLog.log(fTag, "ACTION_FILE_UPLOAD_DOWNLOAD_CANCEL");
			String id = intent
					.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID");
			for (PauseBase load : mLoadingProcess)
			{
				if ((id).equals(load.mId + ""))
				{
					load.CancelProcess();
					break;
				}
			}
		}
		else if (ACTION_CMD_NTF_HAS_SEND_SUCCESS_MSG_NOTIFY.equals(action)) {
			// Server notice listing messages that reached their peer; handled by
			// sendSetMsgStatusSendOK.
			sendSetMsgStatusSendOK(intent);
		}
	}

	/**
	 * Thin wrapper so the action branch passes only the target number.
	 */
	private void doSendNative(String sid) {
		NetworkUtil.sendNativeSms(mService, sid);
	}

	/**
	 * Sends an image as a forced offline message. The content is an OBJECT element naming the file
	 * by MD5 plus its lowercased extension, with a Base64 thumbnail attached. The reply rewrites
	 * the rich-text row and the message row for msgId. For example photo.JPG becomes <md5>.jpg in
	 * both the XML and the notification.
	 */
	@Override
	protected void sendImageContent(File bigImage, File thumbImage, String sid,
			String messageType, String msgId) {
		// An empty suffix is left as is, giving a file name that ends with a bare dot.
		String suffix = FileUtil.getExtension(bigImage.getAbsolutePath());
		if (!TextUtils.isEmpty(suffix)) {
			suffix = suffix.toLowerCase();
		}
		// The socket message id comes from the base getUUID for this msgId.
		String uuid = getUUID(msgId);
		String newFileName = FileDigest.getMd5(bigImage) + "." + suffix;
		SendOfflineV5ReqArgs args = new SendOfflineV5ReqArgs();
		// sid must be a numeric user id; Integer.valueOf throws otherwise.
		args.setUserId(Integer.valueOf(sid));
		StringBuilder object = new StringBuilder();
		object.append("<" + sXmlTagObject + " TYPE=\"IMG\" ID=\"")
				.append(newFileName).append("\">[图片]</" + sXmlTagObject + ">");
		args.setContent(object.toString());
		// 飞信图片的MessageType默认是text/html-fragment
		args.setContentType("text/html-fragment");
		args.setMessageId(uuid);
		MMSendImageNotifArgs imageNotifArgs = new MMSendImageNotifArgs();
		imageNotifArgs.setFileName(newFileName);
		imageNotifArgs.setFileSize(String.valueOf(bigImage.length()));
		imageNotifArgs.setActionType("share-content");
		imageNotifArgs.setTransmitType("block");
		// If compression throws, the uncompressed thumbnail bytes are kept and still sent.
		byte[] thumbData = FileUtil.readBytes(thumbImage);
		try {
			thumbData = BitmapLoader.compress(thumbData);
		} catch (Exception e) {
		}
		// The preview is attached only when thumbnail bytes exist.
		if (thumbData != null) {
			imageNotifArgs.setPreviewImage(Base64.encodeToString(thumbData,
					Base64.NO_WRAP));
		}
		// The messageType argument is sent as the file URI of the notification.
		imageNotifArgs.setFileUri(messageType);
		imageNotifArgs.setUserId(Integer.valueOf(sid));
		imageNotifArgs.setFileType("direct-send-image");
		args.setImageInfo(imageNotifArgs);
		args.setEvent("ForceOfflineMsg");
		SocketRequest<SendOfflineV5ReqArgs, SendOfflineV5RspArgs> request = new SocketRequest<SendOfflineV5ReqArgs, SendOfflineV5RspArgs>(
				args,
				new SocketResponseListener<SendOfflineV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean succeed,
							SendOfflineV5RspArgs responseValue, int errorCode) {
						ContentValues richValues = new ContentValues();
						ContentValues msgValues = new ContentValues();
						// Success needs both a delivered reply and status 200; anything else
						// stores receive_status 3 and send_status 3.
						if (succeed && 200 == responseValue.getStatusCode()) {
							// The server sequence number becomes the message's require value and
							// the contact's last_msg_id.
							long require = responseValue.getRequire();
							richValues.put("receive_status", 2);
							msgValues
									.put("send_status", 1);
							msgValues.put("require", require);
							msgValues.put("send_sort_key",
									System.currentTimeMillis());

							// update contact table
							ContentValues contactValues = new ContentValues();
							contactValues.put("last_msg_id", require);
							mService.getContentResolver().update(
									PrinofenProviderUris.contactUri,
									contactValues,
									"user_id=?", new String[] { sid });
						} else {
							richValues.put("receive_status", 3);
							msgValues.put("send_status", 3);
						}
						// 更新消息发送状态
						mService.getContentResolver().update(
								PrinofenProviderUris.richTextMessageUri,
								richValues, "conversation_id= ?",
								new String[] { msgId });
						// The message row is matched by _id equal to msgId, while the rich-text
						// row above is matched by conversation_id.
						mService.getContentResolver().update(
								PrinofenProviderUris.messageUri,
								msgValues, "_id= ?",
								new String[] { String.valueOf(msgId) });
					}

				});
		// The request is only queued here; all database updates happen later in the callback.
		mService.sendRequest(request);
	}

	/**
	 * True only when the text contains both an opening OBJECT tag with a space and a closing tag;
	 * null gives false. For example "<OBJECT TYPE=...>x</OBJECT>" is true and "<OBJECT>" alone is
	 * false.
	 */
	public static boolean isExpressionMsg(String content) {
		try {
			if (null != content && content.contains("<OBJECT ")
					&& content.contains("</OBJECT>"))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Inserts an outgoing message row with send_status 2 and returns its row id, or -1 if the
	 * insert gave no URI. require is set one above the highest value already stored for the
	 * target.
	 */
	@Override
	public long insertMessage(String content, String formatedContent,
			String msgId, String id, int messageFlag, String messageType,
			boolean sms) {
		ContentValues values = new ContentValues();
		values.put("target", id);
		values.put("msg_id", msgId);
		// Content may carry an emotion key after the dynamic marker: text before it goes to
		// content and the next piece to message_md5_id. For example "hi<marker>k1" stores "hi" and
		// "k1".
		if (content != null
				&& content.contains("cn.com.prinofen.EXTRA.@&dynamic@&")) {
			String[] contentAndEm = content.split("cn.com.prinofen.EXTRA.@&dynamic@&");
			// main content
			values.put("content", contentAndEm[0]);
			values.put("message_md5_id", contentAndEm[1]);
		} else {
			values.put("content", content);
		}
		values.put("formated_content", formatedContent);
		values.put("create_date", DateFormat.format("yyyy-MM-dd kk:mm:ss",
				System.currentTimeMillis()).toString());
		values.put("message_type", messageFlag);
		values.put("read_status", 1);
		values.put("receive_type", 1);
		values.put("send_flag", 0);
		values.put("send_sort_key", System.currentTimeMillis());
		// 2 is the sending state; the socket callbacks later replace it with 1 or 3.
		values.put("send_status", 2);
		values.put("message_category", 1);
		values.put("content_type", messageType);
		// from_sms_up is written only for SMS sends; other rows leave the column out.
		if (sms) {
			values.put("from_sms_up", 1);
		}
		// Rows are ordered by require, so the last row holds the largest; for example 41 gives the
		// new row 42. With no rows for the target, require is left unset.
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.messageViewUri, null, "target = ? ",
					new String[] { id }, "require" + "");

			if ((cursor != null) && cursor.moveToLast()) {
				long require = Long.parseLong(cursor.getString(cursor
						.getColumnIndex("require")));
				values.put("require", "" + (require + 1));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		values.put("SHOULD_NOTIFY_UI", false);
		Uri msgUri = mService.getContentResolver().insert(
				PrinofenProviderUris.messageUri, values);
		// ContentUris.parseId reads the trailing path segment, so a provider URI without a numeric
		// id would throw here.
		long msgIndex = -1;
		if (msgUri != null) {
			msgIndex = ContentUris.parseId(msgUri);
		}
		// The UI update broadcast goes out only for a positive row id.
		if (msgIndex > 0) {
			// 如果保存在数据库成功，那么更新界面
			Intent notifyIntent = new Intent(
					"cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI");
			mService.sendBroadcast(notifyIntent);
		}
		return msgIndex;
	}

	/**
	 * Builds the request that closes an audio message. A 200 reply stores send_status 1. Another
	 * delivered reply stores 3, or 2 while the retry counter is between 0 and 2; for 201 the
	 * missing package indexes are put into the intent. A delivery failure keeps 3 and the business
	 * code.
	 */
	@Override
	protected SocketRequest<?, ?> getAudioFinishRequest(final Intent intent,
			String converId, int pkgCount, short timeLength, final String path,
			final boolean isResend) {
		MMSendFinishReqArgs args = new MMSendFinishReqArgs();
		args.setCallId("1");
		args.setContentType("1");
		args.setConvId(converId);
		args.setPkgCount(pkgCount);
		args.setTimeLength(timeLength);
		args.setUserId(mService.getUserId(-1));
		SocketRequest<MMSendFinishReqArgs, MMSendFinishRspArgs> audioFinishReq = new SocketRequest<MMSendFinishReqArgs, MMSendFinishRspArgs>(
				args,
				new SocketResponseListener<MMSendFinishRspArgs>() {

					@Override
					public void onSocketResponse(boolean succeed,
							MMSendFinishRspArgs val, int businessCode) {
						// Failure (3) is the default; only the branches below raise it to 1 or 2.
						int intStatueCode = 3;
						int rspStatusCode = businessCode;
						PrinofenLog.log("MessageAudio",
								"send audio finish response,res = " + val);
						if (val != null && succeed
								&& 200 == val.getStatusCode()) {
							intStatueCode = 1;
							rspStatusCode = val.getStatusCode();
						} else if (succeed) {
							// 201: 服务器返回需要补发的分包序号
							int audioFinishRetyrTimes = intent.getIntExtra(
									EXTRA_AUDIO_MESSAGE_RETYR_TIMES, -1);
							// -1 means no retry counter was supplied, which keeps the failed state
							// 3.
							if (audioFinishRetyrTimes != -1
									&& audioFinishRetyrTimes < 3) {
								intStatueCode = 2;
							}
							rspStatusCode = val.getStatusCode();
							if (rspStatusCode == 201) {
								List<Integer> lacks = val.getLacks();
								if (null != lacks) {
									ArrayList<Integer> repeatedIndex = new ArrayList<Integer>(
											lacks);
									intent.putIntegerArrayListExtra(
											EXTRA_AUDIO_MESSAGE_REPEATED_INDEX,
											repeatedIndex);
								}
							}
						}
						// The message row is found by content equal to the audio path, so the
						// row's content must be that exact path.
						ContentValues values = new ContentValues();
						values.put("send_status", intStatueCode);
						values.put("send_sort_key", System.currentTimeMillis());
						mService.getContentResolver().update(
								PrinofenProviderUris.messageUri, values,
								"content=?", new String[] { path });
						intent.putExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								rspStatusCode);
						// Resends do not broadcast, so the UI sees only the first attempt's
						// result.
						if (!isResend) {
							mService.sendBroadcast(intent);
						}
					}
				});
		return audioFinishReq;
	}

	/**
	 * Builds one audio data package: the bytes are Base64 encoded and tagged with the conversation
	 * id and the 1-based package index. The reply is only logged.
	 */
	@Override
	protected SocketRequest<?, ?> getAudioSendRequest(byte[] content,
			String converId, int index) {
		MMSendDataReqArgs args = new MMSendDataReqArgs();
		args.setCallId("1");
		args.setContent(Base64.encode(content, Base64.NO_WRAP));
		args.setContentType("1");
		args.setConvId(converId);
		args.setFromUserId(mService.getUserId(-1));
		args.setPkgIdx(index);

		SocketRequest<MMSendDataReqArgs, MMSendDataRspArgs> audioSendReq = new SocketRequest<MMSendDataReqArgs, MMSendDataRspArgs>(
				args,
				new SocketResponseListener<MMSendDataRspArgs>() {

					@Override
					public void onSocketResponse(boolean succeed,
							MMSendDataRspArgs val, int businessCode) {
						PrinofenLog.log("MessageAudio",
								"send audio finish response,res = " + val);
					}
				});
		return audioSendReq;
	}

	/**
	 * Builds the request that opens an audio conversation with a single recipient. On a 200 reply
	 * the returned conversation id goes into the intent; a resend then pushes the stored audio
	 * through resendAudio, and any failure marks the row with send_status 3.
	 */
	@Override
	protected SocketRequest<?, ?> getAudioStartRequest(
			final Intent intent, String conId, final long msgId, final boolean isResend) {
		MMCreateConvReqArgs args = new MMCreateConvReqArgs();
		args.setAudioChannel(AUDIO_CHANNEL_MONO);
		args.setAudioType("amr");
		args.setBitRate(AMR_ENCODER_RATE);
		args.setCallId("1");
		args.setContentType("1");
		args.setFromEpid(AccountSession.getEpid());
		args.setFromUserId(mService.getUserId(-1));
		args.setSendNotify(true);
		List<Integer> toUserIds = new ArrayList<>();
		// conId is the target user id here and must be numeric.
		toUserIds.add(Integer.parseInt(conId));
		args.setToUserId(toUserIds);
		args.setVersion(1);
		intent.putExtra(EXTRA_MESSAGE_ID, msgId);
		SocketRequest<MMCreateConvReqArgs, MMCreateConvRspArgs> rapidAudioStartReq = new SocketRequest<MMCreateConvReqArgs, MMCreateConvRspArgs>(
				args,
				new SocketResponseListener<MMCreateConvRspArgs>() {

					@Override
					public void onSocketResponse(boolean succeed,
							MMCreateConvRspArgs val, int businessCode) {
						// The intent gets the server status on a delivered reply, else the
						// business code.
						int statueCode = succeed ? val.getStatusCode()
								: businessCode;
						intent.putExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								statueCode);
						PrinofenLog.log(
								"MessageAudio",
								"send audio start response,res = " +
								(val != null && succeed
								&& 200 == val.getStatusCode()) + " isRsend="+isResend);
						if (val != null && succeed
								&& 200 == val.getStatusCode()) {
							
							String convId = val.getConvId();
							intent.putExtra(
									"cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID",
									convId);
							// resend audio process
							if (isResend) {
								// resendAudio returns false when the row lacks a path or length,
								// or when reading fails; that marks the message failed.
								if (!resendAudio(intent, msgId, convId, -1)) {
									ContentResolver contentResolver = mService.getContentResolver();
									ContentValues values = new ContentValues();
									values.put("send_status", 3);
									contentResolver.update(PrinofenProviderUris.messageUri,
											values, "_id=? ", new String[]{
											String.valueOf(msgId)});
								}
							}
							
						} else {
							// update ui with resend button
							ContentResolver contentResolver = mService.getContentResolver();
							ContentValues values = new ContentValues();
							values.put("send_status", 3);
							contentResolver.update(PrinofenProviderUris.messageUri, 
									values, "_id=? ", new String[]{String.valueOf(msgId)});
						}
						// Only first sends broadcast; resends report through the finish request
						// instead.
						if (!isResend) {
							mService.sendBroadcast(intent);
						}
					}
				});
		return rapidAudioStartReq;
	}

	/**
	 * Re-sends a stored audio file in 1600-byte packages numbered from 1, then sends the finish
	 * request with the package count. index -1 sends every package; any other value sends only
	 * that one. Returns false if the row lacks save_path or time_long, and true if the file no
	 * longer exists, in which case nothing is sent.
	 */
	private boolean resendAudio(Intent intent, long _id,
			String converId, int index) {
		Cursor cursor = null;
		String path = null;
		short timeLength = -1;
		try {
			cursor = mService.getContentResolver().query(
					ContentUris.withAppendedId(
							PrinofenProviderUris.messageViewUri, _id), null,
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex("save_path"));
				timeLength = cursor.getShort(cursor.getColumnIndex("time_long"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// time_long -1 is the initial value, so a row that was not found also returns false.
		if (TextUtils.isEmpty(path) || timeLength == -1) {
			return false;
		}

		File audio = new File(path);
		if (!audio.exists()) {
			return true;
		}
		FileInputStream mFileInput = null;
		try {
			byte[] audioContent = new byte[1600];
			int contentLenght = 1600;
			int realReadLenght = 0;
			int packageCount = 0;
			mFileInput = new FileInputStream(audio);
			// The first 6 bytes of the file are skipped, so package data starts after them.
			mFileInput.skip(6);
			while (true) {
				try {
					// A read may fill only part of the buffer; reads continue at realReadLenght
					// until all 1600 bytes are filled.
					int reallyReadBytes = mFileInput.read(audioContent,
							realReadLenght, contentLenght - realReadLenght);
					if (reallyReadBytes > 0) {
						realReadLenght = realReadLenght + reallyReadBytes;
						// A full buffer becomes one package. For example 4000 bytes after the skip
						// give packages 1 and 2 of 1600 bytes, then package 3 of 800 from the
						// branch below.
						if (realReadLenght == 1600) {
							SocketRequest<?, ?> audioSend = getAudioSendRequest(
									audioContent, converId, ++packageCount);
							if (index == -1 || index == packageCount) {
								mService
										.sendRequest(audioSend);
							}
							// A new array per package, because the request built above keeps the
							// previous array.
							audioContent = new byte[1600];
							realReadLenght = 0;
						}
					} else {
						// End of file: the leftover bytes are copied into an array of their exact
						// length so the last package carries no padding.
						if (realReadLenght > 0) {
							int left = realReadLenght;
							byte[] newLeft = new byte[realReadLenght];
							System.arraycopy(audioContent, 0, newLeft, 0, left);
							SocketRequest<?, ?> audioSend = getAudioSendRequest(
									newLeft, converId, ++packageCount);
							if (index == -1 || index == packageCount){
								mService
										.sendRequest(audioSend);
							}
						}
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
			// An empty file sends no finish request but still returns true.
			if (packageCount > 0) {
				SocketRequest<?, ?> audioFinish = getAudioFinishRequest(intent,
						converId, packageCount, timeLength, audio.getAbsolutePath(), true);
				mService.sendRequest(audioFinish);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != mFileInput) {
				try {
					mFileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Sends one image. A resend reloads the row and restores the sending state, while a new send
	 * inserts the message and rich-text rows. It then refreshes the recent conversation and
	 * uploads the large image over HTTP; on upload success the message is sent with the uploaded
	 * object XML. A resend whose stored XML already holds an http URL skips the upload.
	 */
	@Override
	public void sendImageMessage(Intent imageIntent, boolean fromResend,
			int messageType, int messageCategory) {
		long id = -1;
		if (fromResend) {
			id = imageIntent.getLongExtra("_id", -1);
		}
		PrinofenLog.log("MessageLogic", "send image message,isResend="
				+ fromResend + "  msgId=" + id);
		Log.i("upload", "semIagemessage");

		// handle send failed message
		if (id != -1 || !fromResend) {
			String mimeType = imageIntent
					.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");

			String sid = imageIntent
					.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");

			String msg = imageIntent
					.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT");

			String messageId;

			String formateFile;
			String file;
			if (fromResend) {
				Cursor cursor = null;
				try {
					cursor = mService
							.getContentResolver()
							.query(ContentUris.withAppendedId(
									PrinofenProviderUris.messageUri, id), null,
									null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						formateFile = cursor.getString(cursor
								.getColumnIndex("content"));
						messageId = cursor.getString(cursor
								.getColumnIndex("msg_id"));
						mimeType = cursor.getString(cursor
								.getColumnIndex("content_type"));

						sid = cursor.getString(cursor.getColumnIndex("target"));

						msg = cursor.getString(cursor
								.getColumnIndex("formated_content"));

					} else {
						messageId = null;
						formateFile = null;
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// A resend whose row was not found does nothing more.
				if (formateFile == null) {
					return;
				}
				// A trailing dot is added so the large-image suffix can be inserted before the
				// last dot. For example "dir/img.jpg" becomes "dir/img" plus the suffix plus
				// ".jpg"; "dir/img" first becomes "dir/img.".
				if (!formateFile.contains(".")) {
					formateFile = formateFile + ".";
				}
				// 上传的是带大图后缀的文件
				StringBuffer buffer = new StringBuffer(formateFile);
				file = buffer.insert(formateFile.lastIndexOf("."),
						StoreConfig.bigSuffix).toString();
				// 又恢复发送中状态
				updateResendMessage(id);
			} else {
				messageId = UUID.randomUUID().toString();
				file = imageIntent
						.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH");

				// For a new send the stored content is the path with the large-image suffix
				// removed, while the upload uses the path as given.
				formateFile = file.replace(StoreConfig.bigSuffix, "");

				boolean isFromSms = imageIntent.getBooleanExtra(
						"cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_IS_SMS", false);
				id = insertMessage(formateFile, msg, messageId, sid, messageCategory,
						mimeType, isFromSms);
				// 插入富文本到消息表
				insertRichMessage(id, messageCategory, file, null, false);
				// The new row id is put back as an int under "_id".
				imageIntent.putExtra("_id", (int) id);
			}

			String fileName = "";

			// The file name is the text after the last slash; a path without a slash leaves it
			// empty.
			if (!(formateFile == null) && formateFile.contains("/")) {

				fileName = formateFile.substring(formateFile.lastIndexOf("/") + 1,
						formateFile.length());
			}
			ActionLog
					.record("一对一会话发送图片: MessageID= " + messageId);
			ContentValues values = new ContentValues();
			values.put("last_active_date", DateFormat.format(
					"yyyy-MM-dd kk:mm:ss", System.currentTimeMillis())
					.toString());
			values.put("send_sort_key", System.currentTimeMillis());
			values.put("target", (sid));
			values.put("message_type", messageType);
			values.put("message_category", 1);
			values.put("receive_user_url",
					imageIntent.getStringExtra("CONVERSATION_TARGET_URI"));
			values.put("message_id", id);
			String title = imageIntent
					.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET_NAME");
			if (!StringUtils.isEmpty(title)) {
				values.put("display_title", title);
			}
			// The recent conversation is updated before the upload, so it shows the message while
			// the upload runs.
			storeOrUpdateRecentConversation(values);
			
			// A resend whose first media object already has an http URL goes straight to
			// sendMessage without uploading again.
			if (fromResend) {
				ArrayList<MediaObject> listMedia = ObjectXmlUtils
						.parseObjectList(msg);
				if (listMedia != null && listMedia.size() > 0) {
					MediaObject object = listMedia.get(0);
					if (object != null
							&& !StringUtils.isEmpty(object.getUrl())
							&& object.getUrl().contains(
									"http://")) {
						sendMessage(imageIntent, id, messageId, sid, msg,
								mimeType, fromResend);
						return;
					}
				}
			}

			File imageFile = new File(file);
			String imageSize = String.valueOf(imageFile.length());
			String url = ServerConfig.buildUrl("CMC", ServerConfig.getServerUrl(mService,
					"multiple-ncfp-upload", null));
			// The upload URL carries the image MD5 as id and its byte length as filesize.
			final String uploadUrl = url + "?" + "id="
					+ FileDigest.getMd5(imageFile) + "&filesize=" + imageSize;


			final String uuid = messageId;
			final long uploadId = id;
			final String object = fileName;
			final File uploadFile = imageFile;
			final String fileSize = imageSize;
			final String target = sid;
			final String mContentType = mimeType;
			  int netType= NetworkUtil.getNetworkType(mService);
			// The row id doubles as the upload id; the callbacks below run when the upload
			// reports.
			mUpDownloader.upload(UpDownloader.getUploadRequest(uploadUrl, netType), (int) id,
					HttpUpAndDownloadCenter.TYPE_PRINOFEN_UPLOAD, "1", sid, uploadUrl,
					imageFile, "IMG", mService, new UpDownloader.UploadCallback() {

				@Override
				public void onSucceed(Object o) {
					// The callback gives the server object id. The file name becomes the MD5 with
					// the original extension; for example "img.jpg" becomes "<md5>.jpg", and a
					// name without a dot is kept as is.
					String objectId = (String) o;
					String object_id = FileDigest.getMd5(uploadFile);
					String name = object.contains(".")
							? object_id + object.substring(object.lastIndexOf("."))
							: object;

					String uploadObject = ObjectXmlUtils.buildObjectXml("IMG", object_id, objectId, name, fileSize,
							null, null, "【图片】", null, null, null, null, null, null);
					ContentValues values = new ContentValues();
					values.put("formated_content", uploadObject);
					// formated_content is saved before sending, so a later resend finds the URL
					// and skips the upload.
					mService.getContentResolver().update(
							ContentUris.withAppendedId(
									PrinofenProviderUris.messageUri,
									uploadId), values, null, null);
					sendMessage(imageIntent, uploadId, uuid,
							target, uploadObject, mContentType, fromResend);
				}

				@Override
				public void onProgressUpdate(long value, long maxValue) {
					// Progress reports the file length as the maximum rather than maxValue.
					Intent sendPercentIn = new Intent();
					sendPercentIn.putExtra("cn.com.prinofen.logic.sendpic.id", uploadId);
					sendPercentIn.putExtra(
							"cn.com.prinofen.logic.sendpicindex", value);
					sendPercentIn.putExtra("cn.com.prinofen.logic.sendpicmax",
							uploadFile.length());
					sendPercentIn.setAction("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_IMAGESENDPERCENT");
					mService.sendBroadcast(sendPercentIn);
				}

				@Override
				public void onFailed() {
					// An upload failure marks the row with send_status 3 and refreshes the
					// conversation as not sent.
					ContentValues values = new ContentValues();
					values.put("send_status", 3);
					mService.getContentResolver().update(
							ContentUris.withAppendedId(
									PrinofenProviderUris.messageUri,
									uploadId), values, null, null);
					updateRecentConversation(uploadId,
							false,"");
					ActionLog
							.recordFailure(mService);
				}

				@Override
				public void onStart(long getHttpRequest) {
				}

				@Override
				public HttpResponse2 getHttpResult(
						HttpRequest2 request) {
					return null;
				}
			});
		}

	}


	/**
	 * Sends text that arrives from the ROM intent to a phone number. It finds the system contact
	 * by phone and returns without sending if there is none. The text is split at the dynamic
	 * marker into message text and emotion key, and all extras sendMessage reads are filled before
	 * it is called.
	 */
	public void sendRomTextMessage(Intent romIntent)
	{
		 if (romIntent != null)
			{
				// mobile defaults to -1 and is put straight into the selection string; as a long
				// it can only hold digits and a minus sign.
				long mobile = romIntent.getLongExtra("mobile", -1);
				final String str = romIntent.getStringExtra("content");
				Cursor cursor = null;
				try
				{
					cursor = mService
							.getContentResolver()
							.query(PrinofenProviderUris.systemContactUri,
									new String[] { "user_id", "sid", "name" },
									"phone='" + mobile + "'", null, null);
					if (cursor == null)
						return;
					if (!cursor.moveToFirst())
						return;
						String sid = cursor.getString(cursor.getColumnIndex("user_id"));
						String mSId = cursor.getString(cursor.getColumnIndex("sid"));
						String mPhoneName = cursor.getString(cursor.getColumnIndex("name"));
						String formateContent = null;
						String emotionKey = null;
					if (str!= null){
						// split always returns at least one element, so contents[0] exists; the
						// second element, when present, is the emotion key.
						String []contents = str.split("cn.com.prinofen.EXTRA.@&dynamic@&");
						if (contents != null && contents.length > 1)
							formateContent = EmotionParser.getInstance(mService.getApplicationContext()).formatMessage(contents[0], contents[1],"text/plain");
						else
							formateContent = EmotionParser.getInstance(mService.getApplicationContext()).formatMessage(contents[0],null, "text/plain");
						romIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", contents[0]);
						if (contents.length > 1 && !TextUtils.isEmpty(contents[1])) {
							emotionKey = contents[1];
							romIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_EM_KEY", emotionKey);
						}
					}
					// The contact's user_id becomes the target, and its sid builds the peer URI.
					romIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", sid);
					romIntent.putExtra("CONVERSATION_TARGET_URI",NetworkUtil.buildUserUri(mSId));
					romIntent.putExtra("CONVERSATION_MESSAGE_EVENT","ForceOfflineMsg");
					romIntent.putExtra("CONVERSATION_SENDER_NICKNAME",AccountSession.getNickname());
					romIntent.putExtra("CONVERSATION_SOURCE",
							AccountSession.getUri());
					romIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE",
							"text/plain");
					romIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", formateContent);
					romIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET_NAME", mPhoneName);
					sendMessage(romIntent, 1);
				}
				finally
				{
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
	}

	/**
	 * Sends a multi-picture message without uploading: a new send inserts a row with null content,
	 * a resend reloads the row and restores the sending state. Then the recent conversation is
	 * refreshed and sendMessage sends the formatted content as is.
	 */
	@Override
	public void sendMultiPicMessage(Intent imageIntent, boolean fromResend,
			int messageType, int messageCategory) {
		long id = -1;
		if (fromResend) {
			id = imageIntent.getLongExtra("_id", -1);
		}

		// handle send failed message
		if (id != -1 || !fromResend) {
			String mimeType = imageIntent
					.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");

			String sid = imageIntent
					.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");

			String msg = imageIntent
					.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT");

			String messageId;

			if (fromResend) {
				Cursor cursor = null;
				try {
					cursor = mService
							.getContentResolver()
							.query(ContentUris.withAppendedId(
									PrinofenProviderUris.messageUri, id), null,
									null, null, null);
					if (cursor != null && cursor.moveToFirst()) {

						sid = cursor.getString(cursor.getColumnIndex("target"));

						msg = cursor.getString(cursor
								.getColumnIndex("formated_content"));

						messageId = cursor.getString(cursor
								.getColumnIndex("msg_id"));

						mimeType = cursor.getString(cursor
								.getColumnIndex("content_type"));

					} else {
						messageId = null;
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// 又恢复发送中状态
				updateResendMessage(id);
			} else {
				messageId = UUID.randomUUID().toString();

				boolean isFromSms = imageIntent.getBooleanExtra(
						"cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_IS_SMS", false);
				id = insertMessage(null, msg, messageId, sid, messageCategory,
						mimeType, isFromSms);
				// The new row id is put back as an int under "_id".
				imageIntent.putExtra("_id", (int) id);
			}

			ContentValues values = new ContentValues();
			values.put("last_active_date", DateFormat.format(
					"yyyy-MM-dd kk:mm:ss", System.currentTimeMillis())
					.toString());
			values.put("send_sort_key", System.currentTimeMillis());
			values.put("target", (sid));
			values.put("message_type", messageType);
			values.put("message_category", 1);
			values.put("message_id", id);
			String title = imageIntent
					.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET_NAME");
			if (!StringUtils.isEmpty(title)) {
				values.put("display_title", title);
			}
			// The conversation row is written before sending, so it appears while the request is
			// in flight.
			storeOrUpdateRecentConversation(values);

			sendMessage(imageIntent, id, messageId, sid, msg, mimeType,
					fromResend);
		}

	}

	@Override
	public void uploadOpenApiRichMediaFile(Intent intent, long messageFlag,
			String type, File file, ObjectMsg msg, boolean directSend) {
		String url = ServerConfig.getServerUrl(mService,
				AccountSession.getUserUri(), "upload-share-content", null);
		String uploadUrl = url + "?" + "FileSize=" + file.length() + "&To="
				+ mService.getSid(type);
	}

	/**
	 * Builds an SMS request for a numeric user id. Only status 280 counts as success (send_status
	 * 1); anything else stores 3 and puts the status or business code into the intent. The intent
	 * is broadcast in every case.
	 */
	@Override
	protected SocketRequest<?, ?> getSMSMessageRequest(final Intent intent, final long msgId,
			String userId, final String textToSend, boolean directSend) {
		SendSMSV5ReqArgs args = new SendSMSV5ReqArgs();
		args.setUserId(Integer.parseInt(userId));
		args.setContent(textToSend);
		SocketRequest<SendSMSV5ReqArgs, SendSMSV5RspArgs> request = new SocketRequest<SendSMSV5ReqArgs, SendSMSV5RspArgs>(
				args,
				new SocketResponseListener<SendSMSV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean succeed,
							SendSMSV5RspArgs val, int businessCode) {
						ContentValues values = new ContentValues();
						if (succeed && val != null
								&& 280 == val.getStatusCode()) {
							values.put("send_status", 1);
						} else {
							values.put("send_status", 3);
							int statusCode = val != null ? val.getStatusCode()
									: businessCode;
							// 短信发送失败， 状态码存入状态拦
							intent.putExtra(
									"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
									statusCode);
						}
						mService.getContentResolver().update(
								ContentUris.withAppendedId(
										PrinofenProviderUris.messageUri, msgId),
								values, null, null);
						mService.sendBroadcast(intent);
					}
				});
		return request;
	}

	/**
	 * Chooses the request by the IS_SMS extra: an SMS message or an ordinary message.
	 */
	@Override
	public SocketRequest<?, ?> getTextMessageRequest(Intent intent, long id, String messageId,
			final String sid, String sipUri, final String messageType, boolean directSend) {
		if (intent.getBooleanExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_IS_SMS", false)) {
			return getSmsRequest(intent, id, messageId, sid, sipUri, messageType, directSend);
		} else {
			return getMessageRequest(intent, id, messageId, sid, sipUri, messageType, directSend);
		}
	}

	/**
	 * Builds the SMS message request; the sipUri argument is sent as the content. Codes 280, 282
	 * and 200 count as success and store the server sequence id as require, with the server send
	 * date as create_date and sort key. Other results store 3, and for text/object the content is
	 * reset to sipUri.
	 */
	public SocketRequest<?, ?> getSmsRequest(final Intent intent, final long id, String messageId,
			final String sid, String sipUri, final String messageType, boolean directSend) {
		SVCSendSms  sendSms = new SVCSendSms();

		sendSms.setPeeruri(intent.getStringExtra("CONVERSATION_TARGET_URI"));

		sendSms.setContent(sipUri);

		sendSms.setContentType(messageType);

		sendSms.setMessageId(messageId);

		PrinofenLog.log("MsgReceiverLogic", sendSms.toString());
		SocketRequest<SVCSendSms, ACKSendSms> request = new SocketRequest<SVCSendSms, ACKSendSms>(
				sendSms,
				new SocketResponseListener<ACKSendSms>() {

					@Override
					public void onSocketResponse(boolean success,
							ACKSendSms response, int businessCode) {
						if (StoreConfig.isPerformanceTestOpen()) {
							serverReturnTime = System.currentTimeMillis();
						}
						int statusCode = businessCode;
						if (response != null) {
							statusCode = response.getStatusCode();
						}
						ContentValues values = new ContentValues();
						ContentValues richValues = new ContentValues();

						boolean sendSuccess = false;
						String sendDate = "";
						if (success
								&& response != null
								&& (280 == statusCode
										|| 282 == statusCode || 200 == statusCode)) {

							// response is known to be non-null here because the condition above
							// checks it.
							long require = response.getSequenceId();
							// 如果是富文本发送文件
							if (messageType
									.equals("text/pic")) {
								richValues.put("receive_status", 2);
							}
							sendSuccess = true;
							values.put("send_status", 1);
							values.put("error_reason",
									response.getReason());
							values.put("require", require);
							values.put("create_date", formatServerDate(response
									.getSendDate()));
							sendDate = getTimeFromServerDate(response
									.getSendDate());
							values.put("send_sort_key", sendDate);
						} else {
							values.put("send_status", 3);

							// 如果是富文本发送文件
							if (messageType
									.equals("text/pic")) {
								richValues
										.put("receive_status", 3);
							}

							if ("text/object"
									.equals(messageType)) {
								values.put("content", sipUri);
							}
						}

						// The rich-text update runs even when richValues is empty; it is filled
						// only for text/pic.
						mService.getContentResolver().update(
								PrinofenProviderUris.richTextMessageUri,
								richValues, "conversation_id= ?",
								new String[] { "" + id });

						mService.getContentResolver().update(
								ContentUris.withAppendedId(
										PrinofenProviderUris.messageUri, id),
								values, null, null);

						// update conversation
						updateRecentConversation(id, sendSuccess, sendDate);
						// 处理转发逻辑
						if (intent.getBooleanExtra(
								"cn.com.prinofen.logic.FROM_FORWORD_MESSAGE", false)) {
							Intent finishIntent = new Intent(
									"cn.com.prinofen.logic.FROM_FORWORD_MESSAGE");
							mService.sendBroadcast(finishIntent);
						}

						// The intent broadcast carries both the status code and whether the server
						// replied at all.
						intent.putExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								statusCode);
						intent.putExtra(
								"cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE",
								success);
						mService.sendBroadcast(intent);
					}

				});
		// send request future
		return request;
	}

	/**
	 * Builds the ordinary one-to-one message request from the intent's URI, event, nickname and
	 * source extras. Codes 200, 280, 401, 404 and 406 count as success. The callback updates the
	 * rich-text, message and conversation rows, informs RomLogic when the intent came from the
	 * ROM, sends a file callback broadcast for file types, and finally broadcasts the intent.
	 */
	public SocketRequest<?, ?> getMessageRequest(final Intent messageIntent, final long id, String messageId,
			final String sid, String sipUri, final String messageType, boolean directSend) {
		SVCSendMsg  sendMsg = new SVCSendMsg();

		sendMsg.setPeeruri(messageIntent.getStringExtra("CONVERSATION_TARGET_URI"));

		sendMsg.setContent(sipUri);

		sendMsg.setContentType(messageType);

		sendMsg.setMessageId(messageId);

		sendMsg.setEvent(messageIntent
				.getStringExtra("CONVERSATION_MESSAGE_EVENT"));

		sendMsg.setSenderNickname(messageIntent
				.getStringExtra("CONVERSATION_SENDER_NICKNAME"));

		sendMsg.setSource(messageIntent.getStringExtra("CONVERSATION_SOURCE"));
		PrinofenLog.log("MsgReceiverLogic", sendMsg.toString());
		if (StoreConfig.isPerformanceTestOpen()) {
			methodEndSendTime = System.currentTimeMillis();
		}
		SocketRequest<SVCSendMsg, ACKSendMsg> request = new SocketRequest<SVCSendMsg, ACKSendMsg>(
				sendMsg,
				new SocketResponseListener<ACKSendMsg>() {

					@Override
					public void onSocketResponse(boolean success,
							ACKSendMsg response, int businessCode) {
						if (StoreConfig.isPerformanceTestOpen()) {
							serverReturnTime = System.currentTimeMillis();
						}
						int statusCode = businessCode;
						if (response != null) {
							statusCode = response.getStatusCode();
						}
						ContentValues values = new ContentValues();
						ContentValues richValues = new ContentValues();

						boolean sendSuccess = false;
						String sendDate = "";
						Intent intent = new Intent(
								"cn.com.prinofen.logic.ACTION_FILE_MESSAGE_SEND_CALLBACK");
						// 401, 404 and 406 are handled like 200 and 280 here, so such rows get
						// send_status 1.
						if (success
								&& response != null
								&& (200 == statusCode || 280 == statusCode
										|| 401 == statusCode || 404 == statusCode || 406 == statusCode))
						{
							PrinofenLog.log("MsgReceiverLogic",
									response.toString());
							if (PrinofenLog.isDebug) {
								ActionLog.record(messageId+":一对一消息发送成功");
							}
							if (StoreConfig.isPerformanceTestOpen()) {
								messageIntent.putExtra(
										"returnSuccess", true);
							}
							long require = response.getSequenceId();
							// 如果是富文本发送文件
							if (messageType
									.equals("text/pic")) {
								richValues.put("receive_status", 2);
							}
							sendSuccess = true;
							values.put("send_status", 1);
							values.put("error_reason",
									response.getReason());
							// 只保存正的序列号
							if(require > 0)
								values.put("require", require);

							values.put("create_date", formatServerDate(response.getSendDate()));

							sendDate = getTimeFromServerDate(response.getSendDate());
							values.put("send_sort_key", sendDate);

							// ROM-originated intents carry EXTRA_ROM_WHAT; both branches pass the
							// status as a string to RomLogic.
							if (messageIntent.getIntExtra(
									"cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", -1) != -1) {
								messageIntent.putExtra("statuscode", statusCode + "");
								RomLogic.getInstance(mService)
										.dispatchMsg(messageIntent);
							}
						} else {
							PrinofenLog.log("MsgReceiverLogic",
									"response==null");
							if (PrinofenLog.isDebug) {
								ActionLog.record(messageId + ":一对一消息发送失败");
							}

							if (StoreConfig.isPerformanceTestOpen()) {
								messageIntent.putExtra(
										"returnSuccess", false);
							}
							values.put("send_status", 3);

							// 如果是富文本发送文件
							if (messageType
									.equals("text/pic")) {
								richValues
										.put("receive_status", 3);
							}

							if ("text/object"
									.equals(messageType)) {
								values.put("content", sipUri);
							}

							if (messageIntent.getIntExtra(
									"cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", -1) != -1) {
								messageIntent.putExtra("statuscode", statusCode + "");
								RomLogic.getInstance(mService)
										.dispatchMsg(messageIntent);
							}
						}

						mService.getContentResolver().update(
								PrinofenProviderUris.richTextMessageUri,
								richValues, "conversation_id= ?",
								new String[] { "" + id });

						mService.getContentResolver().update(
								ContentUris.withAppendedId(
										PrinofenProviderUris.messageUri, id),
								values, null, null);

						
						// update conversation
						updateRecentConversation(id, sendSuccess,sendDate);
						// 处理转发逻辑
						if (messageIntent.getBooleanExtra(
								"cn.com.prinofen.logic.FROM_FORWORD_MESSAGE", false)) {
							Intent finishIntent = new Intent(
									"cn.com.prinofen.logic.FROM_FORWORD_MESSAGE");
							mService.sendBroadcast(finishIntent);
						}

						// 只有是旧版文件发送回调才发以下广播 ，图片不发。
						if (messageType.equals("application/cyfile")
								|| messageType
								.equals("application/oldfile")) {
							intent.putExtra("cn.com.prinofen.logic.IS_FILE_MESSAGE_SEND_SUCCESS",
									sendSuccess);
							intent.putExtra("cn.com.prinofen.logic.sendpic.id",
									id);
							mService.sendBroadcast(intent);
						}

						messageIntent.putExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								statusCode);
						messageIntent.putExtra(
								"cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE",
								success);
						// Adds the performance fields before the final broadcast; it does nothing
						// unless performance testing is on.
						setTestValue(messageIntent, sipUri, messageType, statusCode);
						mService.sendBroadcast(messageIntent);
					}

				});
		// send request future
		return request;
	}
	
	/**
	 * Variant of getMessageRequest with the same success codes. It differs in these ways: the
	 * status is read from the response whenever success is true, send_sort_key is local time, the
	 * contact's last_msg_id is updated, the rich-text row is matched by the response message id,
	 * and the recent conversation is not updated.
	 */
	public SocketRequest<?, ?> getTextMessageRequestTest(final Intent intent, final long id, String messageId,
			final String sid, String sipUri, final String messageType, boolean directSend) {
		SVCSendMsg  sendMsg = new SVCSendMsg();

		sendMsg.setPeeruri(intent.getStringExtra("CONVERSATION_TARGET_URI"));

		sendMsg.setContent(sipUri);

		sendMsg.setContentType(messageType);

		sendMsg.setMessageId(messageId);

		sendMsg.setEvent(intent
				.getStringExtra("CONVERSATION_MESSAGE_EVENT"));

		sendMsg.setSenderNickname(intent
				.getStringExtra("CONVERSATION_SENDER_NICKNAME"));

		sendMsg.setSource(intent.getStringExtra("CONVERSATION_SOURCE"));
		SocketRequest<SVCSendMsg, ACKSendMsg> request = new SocketRequest<SVCSendMsg, ACKSendMsg>(
				sendMsg,
				new SocketResponseListener<ACKSendMsg>() {

					@Override
					public void onSocketResponse(boolean success,
							ACKSendMsg response, int businessCode) {
						int statusCode = businessCode;
						if (success) {
							statusCode = response.getStatusCode();
						}
						ContentValues values = new ContentValues();
						ContentValues richValues = new ContentValues();

						if (success
								&& (200 == statusCode || 280 == statusCode
										|| 401 == statusCode || 404 == statusCode || 406 == statusCode)) {
							long require = response.getSequenceId();
							// 如果是富文本发送文件
							if (messageType
									.equals("text/pic")) {
								richValues.put("receive_status", 2);
							}
							values.put("send_status", 1);
							values.put("error_reason",
									response.getReason());
							values.put("require", require);
							values.put("send_sort_key",
									System.currentTimeMillis());
							// update contact table
							ContentValues contactValues = new ContentValues();
							contactValues.put("last_msg_id", require);
							mService.getContentResolver().update(
									PrinofenProviderUris.contactUri,
									contactValues,
									"user_id=?", new String[] { sid });
						} else {
							values.put("send_status", 3);

							// 如果是富文本发送文件
							if (messageType
									.equals("text/pic")) {
								richValues
										.put("receive_status", 3);
							}

							if ("text/object"
									.equals(messageType)) {
								values.put("content", sipUri);
							}
						}

						// Without a response there is no message id to match, so the rich-text
						// update is skipped.
						if (response != null) {
							mService.getContentResolver().update(
									PrinofenProviderUris.richTextMessageUri,
									richValues, "conversation_id= ?",
									new String[] { response.getMessageId() });
						}
						mService.getContentResolver().update(
								ContentUris.withAppendedId(
										PrinofenProviderUris.messageUri, id),
								values, null, null);

						// 处理转发逻辑
						if (intent.getBooleanExtra(
								"cn.com.prinofen.logic.FROM_FORWORD_MESSAGE", false)) {
							Intent finishIntent = new Intent(
									"cn.com.prinofen.logic.FROM_FORWORD_MESSAGE");
							mService.sendBroadcast(finishIntent);
						}

						intent.putExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								statusCode);
						intent.putExtra(
								"cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE",
								success);
						mService.sendBroadcast(intent);
					}
				});
		// send request future
		return request;
	}
	
	/**
	 * Returns the first non-empty of local_name, nick_name, mobile_no and sid from the contact
	 * row. With no contact row it asks NetworkUtil for a display name; the result can still be
	 * null.
	 */
	@Override
	protected String getRecentDisplayName(String id) {
		String displayName = null;
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.contactUri,
					new String[] { "local_name", "nick_name", "mobile_no",
							"sid" }, "user_id" + "=?",
							new String[] { String.valueOf(id) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				displayName = cursor.getString(cursor.getColumnIndex("local_name"));
				if (TextUtils.isEmpty(displayName)) {
					displayName = cursor.getString(cursor.getColumnIndex("nick_name"));
				}
				if (TextUtils.isEmpty(displayName)) {
					displayName = cursor.getString(cursor.getColumnIndex("mobile_no"));
				}
				if (TextUtils.isEmpty(displayName)) {
					displayName = cursor.getString(cursor.getColumnIndex("sid"));
				}
			} else {
				String localDispalyName = NetworkUtil.getDisplayName(
						mService.getApplicationContext(), id);
				if (!TextUtils.isEmpty(localDispalyName)) {
					displayName = localDispalyName;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayName;
	}
	

	/**
	 * Only in performance-test mode: marks the intent as success unless SendStatusChecker calls
	 * the code a failure, and copies the two timing fields. The second argument is stored under
	 * "content"; getMessageRequest passes the sent content there.
	 */
	public void setTestValue(Intent intent, String sid,
			String messageType, int statusCode) {
		if (StoreConfig.isPerformanceTestOpen()) {
			if (SendStatusChecker.isFailedStatus(statusCode)) {
				intent.putExtra("sendSuccess", false);
			} else {
				intent.putExtra("sendSuccess", true);
			}
			intent.putExtra("methodEndSendTime", methodEndSendTime);
			intent.putExtra("serverReturnTime", serverReturnTime);
			intent.putExtra("contentType", messageType);
			intent.putExtra("content", sid);
		}
	}
	
	
	/**
	 * Stops the burn loop and resets its state. Both callers hold KEEP_ALIVE_LOCK. Interrupting
	 * the worker ends its sleep early, and because isLooper is now false its while loop exits.
	 */
	private void cancleKeepAliveAlarm() {
		isLooper = false;
		if (null != needClearBurnarMsgIds) {
			needClearBurnarMsgIds.clear();
			needClearBurnarMsgIds = null;
		}
		if (null != deleteBurnMsgTask) {
			try {
				deleteBurnMsgTask.interrupt();
			} catch (Exception e) {
				PrinofenLog.log("BURN_KEEP_ALIVE", e.getMessage());
			}
			deleteBurnMsgTask = null;
		}
		// The next loop starts with the longer first interval again.
		keepliveTime = 5000;
	}
	
	/**
	 * Deletes one message row and refreshes the target's conversation only if a row was actually
	 * removed and a target was given.
	 */
	public void deleteMessageAndUpdateRecentConversation(long id, String target) {
		Uri uri = PrinofenProviderUris.messageUri;
		if (null != uri) {
			int effeted = mService.getContentResolver().delete(
					ContentUris.withAppendedId(uri, id), null, null);
			PrinofenLog.log("DELETE_MESSAGE", "delete message success id=" + id);
			if (effeted > 0 && !TextUtils.isEmpty(target)) {
				updateRecentConversation(target);
			}
		}
	}
	
	/**
	 * Removes every burn message (message_type 9) whose send_status is 1 or 4, across all targets;
	 * the target is used only to refresh its conversation row.
	 */
	public void deleteAllSendSuccessBurnMessage(String target) {
		Uri uri = PrinofenProviderUris.messageUri;
		if (null != uri) {
			int effeted = mService
					.getContentResolver()
					.delete(uri,
							"(send_status=? or send_status=?) and message_type=?",
							new String[] { "1", "4", "9" });
			if (effeted > 0 && !TextUtils.isEmpty(target)) {
				updateRecentConversation(target);
			}
		}
	}
	
	/**
	 * Rebuilds the conversation row for a target from its newest message, leaving out message
	 * types 3 and 27. If no such message remains, the conversation row is deleted instead.
	 */
	public void updateRecentConversation(String target) {
		Cursor cursor = null;
		ContentResolver resolver = mService.getContentResolver();
		try {
			cursor = resolver.query(PrinofenProviderUris.messageViewUri, null,
					"target=? and message_type<>? and message_type<>?", new String[] { target,
							"3", "27" }, null);
			if (null == cursor || cursor.getCount() == 0) {
				// no messsage item
				resolver.delete(PrinofenProviderUris.recentConversationUri,
						"target = ?", new String[] { target });
				return;
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		try {
			// SQLite returns bare columns next to Max(require) from the row holding that maximum,
			// so these values come from the newest message; column indexes follow the projection
			// order.
			cursor = resolver.query(PrinofenProviderUris.messageViewUri,
					new String[] { "Max(require)", "content",
							"rich_message_type", "send_flag",
							"sender_nick_name", "send_sort_key",
							"message_type", "send_status" }, "target=? and message_type<>? and message_type<>?",
					new String[] { target, "3", "27" }, null);
			// message cursor not null
			if (cursor != null && cursor.moveToFirst()) {
				ContentValues conversationValue = new ContentValues();
				String content = cursor.getString(1);
				String richMessageType = cursor.getString(2);
				String sendFlag = cursor.getString(3);
				String sendDate = cursor.getString(5);
				int messageType = cursor.getInt(6);
				int sendStatus = cursor.getInt(7);
				conversationValue.put("message_state", sendStatus);
				if ("1".equals(sendFlag)) {
					String senderNickName = cursor.getString(4);

					conversationValue.put("sender_nickname", senderNickName);
				} else {
					conversationValue.put("sender_nickname", "");
				}
				// PLAIN TEXT when rich_message_type is empty, else CONTENT IS
				// empty
				if (TextUtils.isEmpty(richMessageType)) {
					conversationValue.put("message_type", "1");
					conversationValue.put("content",
							MsgSpliter.removerAllXmlNode(content));
				} else {

					conversationValue
							.put("message_type",
									Integer.valueOf(richMessageType) == 8 ? String
											.valueOf(4)
											: richMessageType);
					conversationValue.put("content", "");
				}
				// Message types are remapped for the conversation list; for example 10 becomes 12,
				// 11 becomes 3, and 14 through 22 each become one less. This overrides the type
				// set above.
				if (messageType == 1) {
					conversationValue.put("message_type", 1);
				} else if (messageType == 9) {// 阅后即焚消息
					conversationValue.put("message_type", 9);
				} else if (messageType == 10) {
					conversationValue.put("message_type", 12);
				} else if (messageType == 11) {
					conversationValue.put("message_type", 3);
				} else if (messageType == 12) {
					conversationValue.put("message_type", 10);
				} else if (messageType == 13) {
					conversationValue.put("message_type", 11);
				} else if (messageType == 14) {
					conversationValue.put("message_type", 13);
				} else if (messageType == 15) {
					conversationValue.put("message_type", 14);
				} else if (messageType == 16) {
					conversationValue.put("message_type", 15);
				} else if (messageType == 17) {
					conversationValue.put("message_type", 16);
					String str = "";
					if (!TextUtils.isEmpty(content)) {

						ArrayList<MediaObject> listMedia = ObjectXmlUtils
								.parseObjectList(content);
						if (listMedia != null && listMedia.size() > 0) {

							MediaObject object = listMedia.get(0);

							str = object.getName();

						}
					}
					conversationValue.put("content", content);
					// The later put wins, so content ends up as the link marker followed by the
					// first object's name, or the marker alone when nothing parses.
					conversationValue.put("content", "[链接]"
							+ str);
				} else if (messageType == 18) {
					conversationValue.put("message_type", 17);
					// 设置内容
					ArrayList<MediaObject> listMedia = ObjectXmlUtils
							.parseObjectList(content);
					// Types 18, 21 and 22 read the first parsed object directly, so their content
					// must hold at least one object.
					String str = "["
							+ listMedia.get(0).getSender()
							+ "]"
							+ ":"
							+ listMedia.get(0)
									.getName();
					conversationValue.put("content", str);
				} else if (messageType == 19) {
					conversationValue.put("message_type", 18);
				} else if (messageType == 20) {
					conversationValue.put("message_type", 19);
				} else if (messageType == 21) {
					conversationValue.put("message_type", 20);
					ArrayList<MediaObject> listMedia = ObjectXmlUtils
							.parseObjectList(content);
					conversationValue.put("content", listMedia.get(0)
							.getName());
				} else if (messageType == 22) {
					conversationValue.put("message_type", 21);
					ArrayList<MediaObject> listMedia = ObjectXmlUtils
							.parseObjectList(content);
					conversationValue.put("content", listMedia.get(0)
							.getName());
				}
				// send_sort_key is copied from the newest message so conversation order follows
				// it.
				conversationValue.put("send_sort_key", sendDate);
				resolver.update(PrinofenProviderUris.recentConversationUri,
						conversationValue, "target=?", new String[] { target });
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Saves a file message without sending it. A resend reloads the row, writes its target and
	 * formatted content back into the intent, and restores the sending state; a new send inserts
	 * message and rich-text rows. Returns the row id and uuid, or null for a resend without a row
	 * id. The conversation shows "[文件]", either in the my-device row or an ordinary one.
	 */
	@Override
	public InfoAfterSaveData saveFileMessage(Intent imageIntent, boolean fromResend,
			int messageType, int messageCategory) {

		long id = -1;
		if (fromResend) {
			id = imageIntent.getLongExtra("_id", -1);
		}
		PrinofenLog.log("MessageLogic", "send image message,isResend="
				+ fromResend + "  msgId=" + id);
		Log.i("upload", "semIagemessage");
		InfoAfterSaveData info = null;
		// handle send failed message
		if (id != -1 || !fromResend) {
			info = new InfoAfterSaveData();

			String mimeType = imageIntent
					.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");

			String sid = imageIntent
					.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");

			String msg = imageIntent
					.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT");

			String file;

			String uuid;

			if (fromResend) {
				Cursor cursor = null;
				try {
					cursor = mService
							.getContentResolver()
							.query(ContentUris.withAppendedId(
									PrinofenProviderUris.messageUri, id), null,
									null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						file = cursor.getString(cursor
								.getColumnIndex("content"));
						uuid = cursor.getString(cursor
								.getColumnIndex("msg_id"));
						mimeType = cursor.getString(cursor
								.getColumnIndex("content_type"));

						sid = cursor.getString(cursor.getColumnIndex("target"));

						msg = cursor.getString(cursor
								.getColumnIndex("formated_content"));
						imageIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",sid);
						imageIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT",msg);
					} else {
						uuid = null;
						file = null;
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// Unlike the image path, a missing row leaves file null and the method continues.
				if (file != null && !file.contains(".")) {
					file = file + ".";
				}
				// 又恢复发送中状态
				updateResendMessage(id);
			} else {
				uuid = UUID.randomUUID().toString();
				file = imageIntent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATH");
				boolean isFromSms = imageIntent.getBooleanExtra(
						"cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_IS_SMS", false);
				id = insertMessage(file, msg, uuid, sid, messageCategory,
						mimeType, isFromSms);
				// 插入富文本到消息表
				insertRichMessage(id, messageCategory, file, null);
				// The new row id is put back as an int under "_id".
				imageIntent.putExtra("_id", (int) id);
			}

			info.mMsgId = id;
			info.mUuid = uuid;
			StringBuilder out = new StringBuilder();
			out.append("[文件]");
			msg = out.toString();
			// 发送文件到我的设备或发给自己时，更新“我的电脑”会话
			if (imageIntent.getBooleanExtra("cn.com.prinofen.logic.BaseMessageLogic.IS_SEND_FILE_TO_DEVICE", false)
					|| AccountSession.getUri().equals(imageIntent.getStringExtra("CONVERSATION_TARGET_URI"))) {
				imageIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", msg.toString());
				saveOrUpdateMyDeviceConversation(imageIntent, messageType, id);
			} else {
				ContentValues values = new ContentValues();
				values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
				values.put("send_sort_key", System.currentTimeMillis());
				values.put("target", (sid));
				values.put("message_type", messageType);
				values.put("message_category", 1);
				values.put("receive_user_url", imageIntent.getStringExtra("CONVERSATION_TARGET_URI"));
				values.put("message_id", id);
				String title = imageIntent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET_NAME");
				if (!StringUtils.isEmpty(title)) {
					values.put("display_title", title);
				}
				values.put("content", out.toString());
				storeOrUpdateRecentConversation(values);
			}
		}
		return info;
	}
	

	
	/**
	 * Writes the my-device conversation for sid: it updates the existing row or inserts one with
	 * unread_count 0. Text type 1 uses the formatted content and other types use the plain
	 * content, both with XML removed; types 25 and 26 always show "[文件]".
	 */
	protected void saveOrUpdateMyDeviceConversation(Intent intent,
			int messageType, long mId) {
		ContentValues update = new ContentValues();
		String sid = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");

		String content = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT");
		String formatContent = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT");
		if (1 == messageType) {
			if (!TextUtils.isEmpty(MsgSpliter.removerAllXmlNode(formatContent))) {
				update.put("content",
						MsgSpliter.removerAllXmlNode(formatContent));
			}
		} else {
			if (!TextUtils.isEmpty(MsgSpliter.removerAllXmlNode(content))) {
				update.put("content", MsgSpliter.removerAllXmlNode(content));
			}
		}
		update.put("message_state", 2);
		update.put("sender_nickname", "");
		update.put("target", sid);
		// This later put replaces the empty nickname set two lines above.
		update.put("sender_nickname", "我的电脑");
		update.put("display_title", "我的电脑");
		update.put("message_type", messageType);
		update.put("SHOULD_NOTIFY_UI", true);
		update.put("send_sort_key", System.currentTimeMillis());
		update.put("message_id", mId);
		update.put("receive_user_url",
				intent.getStringExtra("CONVERSATION_TARGET_URI"));
		update.put(
				"sid",
				NetworkUtil.getSidFromUri((intent
						.getStringExtra("CONVERSATION_TARGET_URI"))));
		
		if (25 == messageType) {
			update.put("content", "[文件]");
		} else if (26 == messageType) {
			update.put("content", "[文件]");
		}
		ContentResolver cr = mService.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(PrinofenProviderUris.recentConversationUri,
					new String[] { "_id" }, "target=?", new String[] { sid },
					null);
			// Existence is checked by target, so there is at most one insert per target through
			// this path.
			if (cursor != null && cursor.getCount() > 0) {
				cr.update(PrinofenProviderUris.recentConversationUri, update,
						"target=?", new String[] { sid });
			} else {
				update.put("unread_count", 0);
				cr.insert(PrinofenProviderUris.recentConversationUri, update);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Inserts a rich-text row linked to the message through conversation_id, with click_status 1;
	 * returns its id, or -1 if the insert gave no URI.
	 */
	public long insertRichMessage(long msgId, int messageCategory,
			String oldPath, String newPath) {
		ContentValues values = new ContentValues();
		values.put("conversation_id", msgId);
		values.put("rich_message_type", messageCategory);
		values.put("save_path", oldPath);
		values.put("click_status", 1);
		values.put("url", newPath);

		Uri richUri = mService.getContentResolver().insert(
				PrinofenProviderUris.richTextMessageUri, values);
		long richId = -1;
		if (richUri != null) {
			richId = ContentUris.parseId(richUri);
		}
		return richId;
	}
	
	/**
	 * For each message listed in the notification that also exists locally, sends
	 * SetMsgStatusSendOK; a 200 reply sets that row's send_status to 32. Entries with an empty id
	 * or no local row are skipped, and an exception on one entry does not stop the rest.
	 */
	private void sendSetMsgStatusSendOK(Intent intent){
		Bundle b = intent.getExtras();
		// The list is read from the extras under the key shown; a null or empty list returns at
		// once.
		ArrayList<MsgSendSuccessArgs> msgSendSucessArgs = (ArrayList<MsgSendSuccessArgs>)b.getSerializable("30219");
        if (null == msgSendSucessArgs || 0 >= msgSendSucessArgs.size()) {
			return;
        }
		int size = msgSendSucessArgs.size();
        for (int i = 0; i < size; ++i) {
			final String msgId = msgSendSucessArgs.get(i).getMsgId();
			int touserId = msgSendSucessArgs.get(i).getTouserId();
			if (TextUtils.isEmpty(msgId)) {
				continue;
			}
			Cursor cursor = null;
			try {
				cursor = mService
						.getContentResolver()
						.query(PrinofenProviderUris.messageUri,
								null,
								"msg_id=?",
								new String[] { msgId },
								null);
				if (null == cursor || !cursor.moveToFirst()) {
					// continue still runs the finally block, so the cursor is closed for skipped
					// entries too.
					continue;
				}
				SVCSetMsgStatusSendOK setMsgSendOkCmd = new SVCSetMsgStatusSendOK();
				SetMsgSendOKArgs setMsgSendOkArg = new SetMsgSendOKArgs();
				setMsgSendOkArg.setMsgId(msgId);
				setMsgSendOkArg.setTouserId(touserId);
				setMsgSendOkCmd.setEvent("SetMsgStatusSendOK");
				setMsgSendOkCmd
						.setSetMsgSendOk(setMsgSendOkArg);
				SocketRequest<SVCSetMsgStatusSendOK, ACKSetMsgStatusSendOK> request = new SocketRequest<SVCSetMsgStatusSendOK, ACKSetMsgStatusSendOK>(
						setMsgSendOkCmd,
						new SocketResponseListener<ACKSetMsgStatusSendOK>() {

							@Override
							public void onSocketResponse(boolean succeed,
									ACKSetMsgStatusSendOK val, int businessCode) {
										int statusCode = businessCode;
										if (val != null) {
											statusCode = val.getStatusCode();
										}
										switch (statusCode) {
										case 200: {
											ContentValues values = new ContentValues();
											// 32 is written with SHOULD_NOTIFY_UI true; other
											// status codes leave the row unchanged.
											values.put("send_status", 32);
											values.put("SHOULD_NOTIFY_UI",true);
											mService
													.getContentResolver()
													.update(
															PrinofenProviderUris.messageUri,
															values,
															"msg_id=?",
															new String[] { msgId });
											break;
										}
										default:
										    // do nothing now
											break;
										}
							}
						});
				mService.sendRequest(request);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * Worker for the burn loop: it sleeps for keepliveTime, then under the lock marks the smallest
	 * pending id with send_status 4 and removes it. While ids remain the interval drops to 1500
	 * ms; when the list empties it calls cancleKeepAliveAlarm, which ends the loop. For example
	 * three ids are marked after about 5 s, 6.5 s and 8 s.
	 */
	private class DeleteBurnTask extends Thread {

		@Override
		public void run() {
			while (isLooper) {
				try {
					sleep(keepliveTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				synchronized (KEEP_ALIVE_LOCK) {
					// isLooper is checked again under the lock because a cancel may have run while
					// this thread slept.
					if (null != needClearBurnarMsgIds
							&& needClearBurnarMsgIds.size() > 0 && isLooper) {
						long messsageId = needClearBurnarMsgIds
								.get(needClearBurnarMsgIds.size() - 1);// 逆序排列后取最小的id
						ContentResolver resolver = mService.getContentResolver();
						ContentValues contentValues = new ContentValues();
						contentValues
								.put("send_status", 4);
						resolver.update(PrinofenProviderUris.messageUri,
								contentValues, "_id = ?",
								new String[] { messsageId + "" });

						// messsageId is a primitive long, which cannot become an int index, so
						// this boxes it and calls remove(Object), removing the id by value.
						needClearBurnarMsgIds.remove(messsageId);// 移除已处理的消息id

						if (needClearBurnarMsgIds.size() > 0) {
							keepliveTime = 1500;
						} else {
							PrinofenLog.log("BURN_KEEP_ALIVE", "looper size:"
									+ needClearBurnarMsgIds.size());
							cancleKeepAliveAlarm();
						}
					} else {
						// An empty or missing list also ends the loop, so a loop never waits idle.
						cancleKeepAliveAlarm();
					}
				}
			}
		}

	}
}
