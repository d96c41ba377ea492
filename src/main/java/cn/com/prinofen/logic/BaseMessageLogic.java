/*
 * Stores outgoing and received chat messages in the app's content provider, keeps the
 * recent-conversation rows in step, and sends or fetches their payloads. sendMessage(Intent, int)
 * reads the content type and dispatches: text-like types go to sendTextMessage, audio and video to
 * sendAudioMessage and an HTTP upload, and call records to sendVideoMessage. Files go to a
 * CloudDiskTransferFileProcess, which gets a token and an upload URL, posts the file block by
 * block and then requests a file link. DownloadCaiyunFile and downloadImageMessage fetch files and
 * images. Message, rich-text and recent rows are joined by the message row id, and subclasses
 * supply row insertion and socket requests.
 */
package cn.com.prinofen.logic;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.parse.xml.CaiyunFileInfo;
import cn.com.prinofen.parse.xml.CaiyunToken;
import cn.com.prinofen.parse.xml.CloudDiskUploadParser;
import cn.com.prinofen.parse.xml.CloudDiskUploadResult;
import cn.com.prinofen.protobuf.message.ACKSetFileDownloaded;
import cn.com.prinofen.protobuf.message.SVCSetFileDownloaded;
import cn.com.prinofen.protocol.http.GetCaiyunInfo;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.protocol.socket.MsgSpliter;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.util.FontUtils;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.util.checker.MessageSendChecker;

import com.obvalin.xml.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;

public abstract class BaseMessageLogic extends BaseLogic {

	/**
	 * Service that supplies the content resolver, the broadcasts and the HTTP and socket request
	 * queues used throughout this class.
	 */
	protected final PrinofenService mService;

	/**
	 * Shared uploader and downloader, configured once in the constructor from the account's server
	 * limits and released in destroy.
	 */
	protected final UpDownloader mUpDownloader;

	public static final String MESSAGE_CONTENT_TYPE_OUTCARD = "text/outcard";

	public static final String MESSAGE_CONTENT_TYPE_AUDIO_CONTENT = "cn.com.prinofen.logic.MessageLogic.EXTRA_VIDEO_CONTENT";

	public static final String MESSAGE_CONTENT_TYPE_AUDIO_CONTENT_INDEX = "cn.com.prinofen.logic.MessageLogic.EXTRA_VIDEO_CONTENT_INDEX";

	public static final String MESSAGE_CONTENT_TYPE_AUDIO_SIGN_BODY = "cn.com.prinofen.logic.MessageLogic.EXTRA_VIDEO_SIGN";

	private static final String TAG = "BaseMessageLogic";

	public static final String MESSAGE_CONTENT_TYPE_TEXT_PLAIN = "text/plain";

	public static final String MESSAGE_RICHTEXT_DETAIL_TYPE = "cn.com.prinofen.logic.MessageLogic.MESSAGE_RICHTEXT_DETAIL_TYPE";

	public static final String MESSAGE_CONTENT_TYPE_PIC = "text/pic";

	public static final String MESSAGE_CONTENT_TYPE_FILE_DOWNLOAD_NOTIFY = "info/sendfile";

	/**
	 * URLs whose download was started by downloadImageMessage. A URL is added before its download
	 * starts and, in this class, removed only by that download's onFailed. Repeat calls for the
	 * same URL therefore neither start a second download nor broadcast a failure.
	 */
	public List<String> hasExecutor = new ArrayList<String>();

	public static final String MESSAGE_CONTENT_TYPE_MULTIPLEPIC = "text/multiplepic";

	public static final String MESSAGE_CONTENT_TYPE_VIDEO_SESSION = "text/video_online";

	public static final String MESSAGE_CONTENT_TYPE_AUDIO_SESSION = "text/voice";

	public static final String MESSAGE_CONTENT_TYPE_MEDIA = "text/object";

	public static final String MESSAGE_CONTENT_TYPE_TEXT_SMS = "text/sms";

	public static final String MESSAGE_CONTENT_TYPE_BAR = "text/readburnobj";

	public static final String MESSAGE_CONTENT_TYPE_VIOP = "text/viop";

	public static final String MESSAGE_CONTENT_TYPE_GAMELINK = "text/gamelink";

	public static final String MESSAGE_CONTENT_TYPE_MIXPICTEXT = "text/mixpictext";

	public static final String MESSAGE_CONTENT_TYPE_LOCATION = "text/location";

	public static final String MESSAGE_CONTENT_TYPE_MAIL = "text/email";

	public static final String MESSAGE_CONTENT_TYPE_CARD = "text/card";

	public static final String MESSAGE_CONTENT_TYPE_VEDIO_LINK = "text/videolink";

	public static final String MESSAGE_CONTENT_TYPE_AUDIO_LINK = "text/audiolink";

	public static final String MESSAGE_CONTENT_TYPE_HYPERLINK = "text/hyperlink";

	public static final String MESSAGE_CONTENT_TYPE_CE = "text/ce";

	public static final String MESSAGE_CONTENT_TYPE_CETEXT = "text/cetext";

	public static final String MESSAGE_CONTENT_TYPE_AUDIO = "text/audio";

	public static final String MESSAGE_CONTENT_TYPE_CEAUDIO = "text/ceaudio";

	public static final String MESSAGE_CONTENT_TYPE_VIDEO = "text/video";

	public static final String MESSAGE_CONTENT_TYPE_SINGLEPICTEXT = "text/singlepictext";

	public static final String MESSAGE_CONTENT_TYPE_MULTPICTEXT = "text/multpictext";

	public static final String MESSAGE_CONTENT_TYPE_HTML_FRAGMENT = "text/html-fragment";

	public static final String EXTRA_MESSAGE_SID = "cn.com.prinofen.logic.MessageLogic.EXTRA_SID";

	public static final String EXTRA_MESSAGE_CONVERSATION_ID = "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID";

	public static final String EXTRA_MESSAGE_SAVE_CONVERSATION = "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_SAVE_CONVERSATION";

	// 图片本地路径
	public static final String EXTRA_MESSAGE_IMAGE_PATH = "cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH";

	public static final String EXTRA_MESSAGE_TITLE = "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_TITLE";
	// 上传类型
	public static final String EXTRA_MESSAGE_UPLOAD_TYPE = "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_TYPE";

	public static final String EXTRA_MESSAGE_DOWNLOADURL = "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_DOWNLOADURL";

	public static final String EXTRA_MESSAGE_EM_KEY = "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_EM_KEY";

	public static final String CONVERSATION_SOURCE = "CONVERSATION_SOURCE";

	public static final String CONVERSATION_USERID = "cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_USERID";

	public static final String CONVERSATION_MESSAGE_EVENT = "CONVERSATION_MESSAGE_EVENT";

	public static final String CONVERSATION_TARGET = "cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET";

	public static final String CONVERSATION_TARGET_NAME = "cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET_NAME";

	public static final String CONVERSATION_TARGET_URI = "CONVERSATION_TARGET_URI";

	public static final String CONVERSATION_SENDER_NICKNAME = "CONVERSATION_SENDER_NICKNAME";

	/**消息内容*/
	public final static String EXTRA_MESSAGE_CONTENT = "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT";

	// 彩版格式消息内容
	public final static String EXTRA_MESSAGE_FORMAT_CONTENT = "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT";

	/**消息内容类型*/
	public final static String EXTRA_MESSAGE_CONTENT_TYPE = "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE";

	public final static String EXTRA_MESSAGE_IS_SMS = "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_IS_SMS";

	public final static String EXTRA_MESSAGE_UPLOAD_SP = "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_SP";

	public final static String MESSAGE_CONTENT_TYPE = "cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE";

	public final static String RE_SEND_MESSAGE = "cn.com.prinofen.logic.BaseMessageLogic.RE_SEND_MESSAGE";

	public static final String MESSAGETOSMS_SWITCH_ISOPEN = "cn.com.prinofen.logic.BaseMessageLogic.MESSAGETOSMS_SWITCH_ISOPEN";

	/**
	 * Separator that sendTextMessage places between the message text and the EXTRA_MESSAGE_EM_KEY
	 * extra when it stores a new message.
	 */
	public static final String DYNAMIC_PIC_SPLITE = "cn.com.prinofen.EXTRA.@&dynamic@&";

	private final int fAudioDateLength = 4;

	//当前版本名
	public String mVersion;

	/**
	 * 语音消息的正在发送
	 */
	public final static int MESSAGE_CONTENT_TYPE_AUDIO_START = 0;
	/**
	 * 语音消息数据
	 */
	public final static int MESSAGE_CONTENT_TYPE_AUDIO_BODY = 1;
	/**
	 * 语音消息发送完成
	 */
	public final static int MESSAGE_CONTENT_TYPE_AUDIO_END = 2;

	public static final String FROM_FORWORD_MESSAGE = "cn.com.prinofen.logic.FROM_FORWORD_MESSAGE";

	public static final String IS_BURN_AFTER_READING = "cn.com.prinofen.logic.IS_BURN_AFTER_READING";

	//发送状态改变
	public static final String MSG_STATUS_SEND_OK = "SetMsgStatusSendOK";

	public static final String MSG_EVENT = "ForceOfflineMsg";

	public static final String AUTOMSG_EVENT = "AutoReply";

	public static final String DGMSG_EVENT = "DGMessage";

	public static final String PGMSG_EVENT = "PGMsg";

	public static final String PPFMSG_EVENT = "PublicPlatformMsg";

	public static final String SEND_PIC_ID = "cn.com.prinofen.logic.sendpic.id";

	public static final String IS_SEND_FILE_TO_DEVICE = "cn.com.prinofen.logic.BaseMessageLogic.IS_SEND_FILE_TO_DEVICE";

	public static final String SEND_PIC_INDEX = "cn.com.prinofen.logic.sendpicindex";

	public static final String SEND_PIC_MAX = "cn.com.prinofen.logic.sendpicmax";

	public static final String CONTACT_INFO_TARGET_GROUP_ID = "cn.com.prinofen.logic.BaseMessageLogic.CONTACT_INFO_TARGET_GROUP_ID";

	// 群语音消息
	public static final String EXTRA_GROUP_AUDIO_FILE_URL = "cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_URL";

	public static final String EXTRA_GROUP_AUDIO_FILE_NAME = "cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_NAME";

	public static final String EXTRA_GROUP_AUDIO_FILE_PATH = "cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_PATH";

	public static final String EXTRA_GROUP_AUDIO_FILE_PRAGMA = "cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_PRAGMA";

	public static final String EXTRA_GROUP_AUDIO_FILE_RATE = "cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_RATE";

	public static final String EXTRA_GROUP_AUDIO_FILE_TIME = "cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_TIME";

	public static final String EXTRA_GROUP_AUDIO_FILE_SIZE = "cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_SIZE";

	public static final String EXTRA_GROUP_AUDIO_FILE_MD5 = "cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_MD5";

	public static final String EXTRA_AUDIO_MSG_OBJ = "cn.com.prinofen.logic.MessageLogic.AudioMessageLogic.EXTRA_AUDIO_MSG_OBJ";

	public static final String ACTION_DOWN_LOAD_AUDIO = "cn.com.prinofen.logic.PublicPlatformLogic.ACTION_DOWN_LOAD_AUDIO";

	public static final String MESSAGE_MEDIA_SELF = "cn.com.prinofen.logic.BaseMessageLogic.MESSAGE_MEDIA_SELF";

	public static final int RICHTEXT_TYPE_EXTRESSION = 0;

	public static final int RICHTEXT_TYPE_PICTURE = 1;

	public static final String IS_REPOST_IMAGE = "cn.com.prinofen.logic.repostimage";

	public static final String PIC_FILETYPE = "IMG";

	public static final String PIC_SP_ONETOONE = "1";

	public static final String PIC_SP_DGROUP = "2";

	public static final String PIC_SP_PUBLIC = "3";

	/**
	 * Transfers that can still be paused, resumed or cancelled. sendMessage adds each cloud-disk
	 * upload before it starts. Each process removes itself on failure, on success, or just before
	 * handing off to createFileLink.
	 */
	public List<PauseBase> mLoadingProcess = null;

	/**
	 * Cloud-disk token shared by all upload processes of this instance. sendMessage refreshes it
	 * from the cloud logic and FileTransferResponse sets it after a fetch. The URL, block, link
	 * and sync requests and the portal link all read it.
	 */
	public CaiyunToken mCloudTokenRsv;

	/**
	 * Set by sendMessage before any token fetch, so FileTransferResponse can read the new token
	 * from it when the fetch completes.
	 */
	private CaiyunLogic mCloudLogic;

	public static final String EXTRA_IS_SERVER_CODE = "cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE";

	public static final String IS_FILE_MESSAGE_CLOUD_RECORD = "cn.com.prinofen.BaseMessageLogic.IS_FILE_MESSAGE_CLOUD_RECORD";

	/**
	 * Progress action used for both uploads and downloads. Where IS_FIEL_DOWNLOAD is set it tells
	 * the two apart. SEND_PIC_ID, SEND_PIC_INDEX and SEND_PIC_MAX carry the row id, the bytes done
	 * and the total.
	 */
	public static final String LOAD_IMAGE_PERCENT = "cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT";

	public static final String LOAD_IMAGE_PERCENT_SUCCESS = "cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_SUCCESS";

	public static final String LOAD_IMAGE_PERCENT_FAILED = "cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_FAILED";

	public static final String ACTION_FILE_MESSAGE_SEND_CALLBACK = "cn.com.prinofen.logic.ACTION_FILE_MESSAGE_SEND_CALLBACK";

	public static final String IS_FILE_MESSAGE_SEND_SUCCESS = "cn.com.prinofen.logic.IS_FILE_MESSAGE_SEND_SUCCESS";

	public static final String EXTRA_OBJECT_CONTENT_VALUE = "cn.com.prinofen.logic.MessageOpenApiLogic.EXTRA_OBJECT_CONTENT_VALUE";

	public static final String SEND_MESSAGE_UPDATEUI = "cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI";

	public static final String IS_NEED_RESEND = "cn.com.prinofen.logic.IS_NEED_RESEND";

	public static final String EXTRA_IS_SMS_CENTER_FILE = "EXTRA_IS_SMS_CENTER_FILE";

	public static final String EXTRA_SSIC = "cn.com.prinofen.logic.BaseLogic.SSIC";

	/**文件下载 */
	public static final String IS_FIEL_DOWNLOAD = "cn.com.prinofen.logic.BaseMessageLogic.IS_FILE_DOWNLOAD";

	public static final String EXTRA_FILE_TRANSFER_PROGRESS = "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_FILE_TRANSFER_PROGRESS";

	/**
	 * File message content types: CloudDiskTransferFileProcess stores the old transfer type as
	 * message_type 26 and the cloud-disk type as 25.
	 */
	public static final String MESSAGE_CONTENT_TYPE_OLD_TRANSFER = "application/oldfile";

	public static final String MESSAGE_CONTENT_TYPE_CLOUD_DISK = "application/cyfile";

	public static final String EXTRA_MESSAGE_FILE_PATH = "cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATH";

	public static final String EXTRA_MESSAGE_FILE_PATHNAME = "cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATHNAME";

	public static final String EXTRA_MESSAGE_FILE_PATHSIZE = "cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATHSIZE";

	/**
	 * Last file_md5 value read by downloadImageMessage, used as the file name for group downloads.
	 * Because it is an instance field, each call overwrites it.
	 */
	String name = null;

	/**
	 * Common handle for the in-flight transfers kept in mLoadingProcess. mId holds the row id that
	 * the transfer reports progress against as SEND_PIC_ID.
	 */
	abstract class PauseBase {

		public long mId;

		public abstract void PauseProcess();

		public abstract void ResumeProcess();

		public abstract void CancelProcess();
	}

	/**
	 * Result of saveFileMessage: the stored message's row id and its msg_id UUID, both needed to
	 * send the message once the upload finishes.
	 */
	public class InfoAfterSaveData {

		public long mMsgId;

		public String mUuid;
	}

	/**
	 * 文件上传的流程
	 * 1. 获取token值
	 * 2. 获取url
	 * 3. 通过此url上传数据
	 * 4. 请求空链
	 * 5. 发送消息
	 */
	class CloudDiskTransferFileProcess extends PauseBase {

		//多次上传失败，则提示上传失败
		private final int mMaxBlockRetryCount = 3;

		/**
		 * Total failed block requests allowed over the whole file, because mFileCount is never
		 * reset. mBlockCount is reset after each successful block. One block can fail three times
		 * and be retried, and its fourth failure ends the upload.
		 */
		private final int mMaxFileRetryCount = 15;

		/**
		 * Intent from sendMessage. It is also used to carry the formatted content, type and event
		 * extras on to saveFileMessage and sendMessage.
		 */
		private Intent mIntent;

		private boolean isFileExists = false;

		/**
		 * When true, the file is uploaded for the SMS center. No message row is saved, and results
		 * go out as SmsLogic broadcasts instead of table updates.
		 */
		private boolean isSmsCenterUploadFile;

		/**
		 * True for a resend. retrieveUrl clears it after trying to resume from the stored upload
		 * response, so any later retrieveUrl call requests a fresh URL.
		 */
		private boolean mIsResend;

		/**
		 * Message type passed to saveFileMessage: 25 for cloud-disk files and 26 for the old
		 * transfer type. mRecentType carries the same value for the recent-conversation row.
		 */
		private int mContentType;

		private int mRecentType;

		/**
		 * Local path of the file. On a resend it is reloaded from the message row's content
		 * column.
		 */
		private String mBigPath;

		/**
		 * Message row id. It is -1 until saveMessageInTable stores the row, or the _id extra for
		 * resends and SMS-center uploads.
		 */
		private long mMsgId;

		private String mPhoneNum;

		private File mFile;

		private long mFileSize;

		private String mFileName;

		/**
		 * MD5 of the whole file, sent with the upload-URL request.
		 */
		private String mMD5;

		/**
		 * Bytes per upload request. SyncUploadTaskInfo also divides the server's byte offset by it
		 * to get a block index, so it must be set before a resume.
		 */
		private long mContentLength;

		private String mUuid;

		private String mTarget;

		/**
		 * Zero-based index of the block being sent. The block covers bytes from
		 * mCurTimes*mContentLength up to the next block boundary or the end of the file.
		 */
		private int mCurTimes;

		private boolean mIsCancel;

		/**
		 * Pause and cancel are checked only at the start of UploadBlockOfFile. A request already
		 * posted still completes, and its reply may schedule the next block, which then stops at
		 * this check.
		 */
		private boolean mUploadPause;

		/**
		 * Parsed upload-URL response holding the upload URL, task id, content id and upload flag.
		 * SyncUploadTaskInfo overwrites these fields with the server's current values.
		 */
		private CloudDiskUploadResult mUrlInfo;

		/**
		 * Raw response text of the upload-URL request. On failure it is saved in the rich-text
		 * row's file_md5 column, and a resend reads it back so retrieveUrl can resume the same
		 * task.
		 */
		private String mUploadBody;

		private int mBlockCount;

		/**
		 * mBlockCount counts consecutive failures of the current block; mFileCount counts all
		 * failures of this upload.
		 */
		private int mFileCount;

		private boolean isDeviceFile;

		/**
		 * Main-looper handler created in UploadDataToCloudDisk. Each message it receives
		 * broadcasts progress and then uploads the block at mCurTimes.
		 */
		private Handler mHandler;

		/**
		 * Reads the transfer settings from the intent and, when a path is given, the file's name,
		 * MD5, size and block size. Example: a 100,000-byte file is at least 65,536 and under
		 * 262,144 bytes, so its blocks are 16,384 bytes.
		 */
		public CloudDiskTransferFileProcess(Intent intent) {
			mIntent = intent;

			isSmsCenterUploadFile = intent.getBooleanExtra(EXTRA_IS_SMS_CENTER_FILE, false);
			mIsResend = intent.getBooleanExtra(BaseMessageLogic.RE_SEND_MESSAGE, false);

			// Defaults to cloud-disk type 25; only the old transfer content type switches both
			// fields to 26.
			mContentType = 25;
			mRecentType = 25;
			mBigPath = intent.getStringExtra(EXTRA_MESSAGE_FILE_PATH);

			mMsgId = -1;
			mPhoneNum = getPhoneNumber();
			mTarget = intent.getStringExtra(CONVERSATION_TARGET);

			mUploadPause = false;

			isDeviceFile = intent.getBooleanExtra(IS_SEND_FILE_TO_DEVICE, false);

			// Default block size, kept for files of 256 KB and larger.
			mContentLength = 65536L;

			mCurTimes = 0;

			mUploadBody = null;
			mBlockCount = 0;
			mFileCount = 0;
			mIsCancel = false;

			String type = intent.getStringExtra(EXTRA_MESSAGE_CONTENT_TYPE);

			if (type != null && type.equals(MESSAGE_CONTENT_TYPE_OLD_TRANSFER)) {
				mContentType = 26;
				mRecentType = 26;
			}

			if (!TextUtils.isEmpty(mBigPath)) {
				// Takes the name after the last '/'. With no slash, lastIndexOf gives -1 and the
				// whole path becomes the name.
				mFileName = mBigPath.substring(mBigPath.lastIndexOf("/") + 1, mBigPath.length());
				mFile = new File(mBigPath);
				isFileExists = mFile.exists();

				// A missing file fails at once and returns before the MD5 and size are computed,
				// leaving mFileSize at 0.
				if (!isFileExists) {
					sendUploadFailedNotifcation();

					return;
				}

				mMD5 = FileDigest.md5(mFile);
				mFileSize = mFile.length();
				//小于64KB的文件按照分段，每段8KB
				if (mFileSize < 65536L) {
					mContentLength = 8192L;
				}
				//小于256KB
				else if (mFileSize < 262144L) {
					mContentLength = 16384L;
				}
			}

			// Resends and SMS-center uploads already have a message row, so its id comes from the
			// _id extra instead of a new insert.
			if (mIsResend || isSmsCenterUploadFile) {
				mId = mIntent.getLongExtra("_id", -1);
				mMsgId = mId;
			}
		}

		/**
		 * 进入上传之前，先将数据保存在数据库
		 */
		public boolean saveMessageInTable() {
			// Returns true when the upload should go on. It returns false after MessageSendChecker
			// decides the content can be sent without uploading; in that case the message is sent
			// at once and the process leaves mLoadingProcess.
			String formatedOutStr = null;

			//有文件才重新对值赋值
			if (mFile != null && mFile.exists()) {
				// A fresh send stores the file name and size as the formatted XML content and
				// marks the intent as a cloud-disk message, even if the caller asked for the old
				// transfer type.
				if (!mIsResend) {
					CaiyunFileInfo outFile = new CaiyunFileInfo();
					outFile.fileName = mFileName;
					outFile.fileSize = String.valueOf(mFile.length());

					formatedOutStr = ObjectXmlUtils.buildObjectsXml(outFile, null);
					mContentType = 25;
					mRecentType = 25;

					mIntent.putExtra(EXTRA_MESSAGE_FORMAT_CONTENT, formatedOutStr);
					mIntent.putExtra(EXTRA_MESSAGE_CONTENT_TYPE, BaseMessageLogic.MESSAGE_CONTENT_TYPE_CLOUD_DISK);
				}
			}
			else {
				// Without a local file, the formatted content supplied by the caller is used
				// unchanged.
				formatedOutStr = mIntent.getStringExtra(EXTRA_MESSAGE_FORMAT_CONTENT);
			}

			String contentType = mIntent.getStringExtra(EXTRA_MESSAGE_CONTENT_TYPE);

			if (mIsResend) {
				// On a resend, saveFileMessage is called only for its side effects. The row is
				// then re-read by _id, so the path, UUID, SMS flag and type come from the stored
				// message and not from the intent.
				saveFileMessage(mIntent, mIsResend, mRecentType, mContentType);
				mId = mIntent.getLongExtra("_id", -1);

				Cursor cursor = null;

				try {
					cursor = mService.getContentResolver().query(PrinofenProviderUris.MESSAGE_URI, new String[] { "formated_content", "msg_id", "message_type", "content", "from_sms_up" }, "_id = ?", new String[] { String.valueOf(mId) }, null);

					if (null != cursor && cursor.moveToFirst()) {
						formatedOutStr = cursor.getString(cursor.getColumnIndex("formated_content"));
						mUuid = cursor.getString(cursor.getColumnIndex("msg_id"));

						int msgType = cursor.getInt(cursor.getColumnIndex("message_type"));
						mBigPath = cursor.getString(cursor.getColumnIndex("content"));
						mIntent.putExtra(EXTRA_MESSAGE_IS_SMS, cursor.getInt(cursor.getColumnIndex("from_sms_up")));

						// Stored types 25 and 26 map back to their content types and to the
						// SendFile event; other stored types keep the intent's content type.
						if (msgType == 25) {
							contentType = MESSAGE_CONTENT_TYPE_CLOUD_DISK;
							mIntent.putExtra(CONVERSATION_MESSAGE_EVENT, "SendFile");
						}
						else if (msgType == 26) {
							contentType = MESSAGE_CONTENT_TYPE_OLD_TRANSFER;
							mIntent.putExtra(CONVERSATION_MESSAGE_EVENT, "SendFile");
						}

						if (!TextUtils.isEmpty(mBigPath)) {
							mFileName = mBigPath.substring(mBigPath.lastIndexOf("/") + 1, mBigPath.length());
							mFile = new File(mBigPath);
							mMD5 = FileDigest.md5(mFile);

							// Size and block size are taken from the stored file, using the same
							// thresholds as the constructor.
							if (mFile.exists()) {
								mFileSize = mFile.length();
								//小于64KB的文件按照分段，每段8KB
								if (mFileSize < 65536L) {
									mContentLength = 8192L;
								}
								//小于256KB
								else if (mFileSize < 262144L) {
									mContentLength = 16384L;
								}
							}
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}

				// If the upload can be skipped, the message is sent with the stored content, and
				// returning false tells sendMessage not to fetch a token.
				if (MessageSendChecker.shouldSkip(contentType, formatedOutStr)) {
					mLoadingProcess.remove(this);
					sendMessage(mIntent, mMsgId, mUuid, mTarget, formatedOutStr, contentType);

					return false;
				}

				Cursor temp = null;

				try {
					mUploadBody = null;
					// The rich-text row's file_md5 column holds the upload response saved by
					// sendUploadFailedNotifcation. retrieveUrl parses it to resume the earlier
					// task.
					temp = mService.getContentResolver().query(PrinofenProviderUris.RICH_TEXT_URI, new String[] { "file_md5" }, "conversation_id = ?", new String[] { String.valueOf(mId) }, null);
					if (null != temp && temp.moveToFirst()) {
						mUploadBody = temp.getString(temp.getColumnIndex("file_md5"));
					}
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
				finally {
					if (temp != null) {
						temp.close();
						temp = null;
					}
				}

				ContentValues values = new ContentValues();
				// send_status 2 marks the message as sending again; a later failure sets it to 3.
				values.put("send_status", 2);
				mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, mId), values, null, null);
			}
			else {
				// A fresh send stores the message through the subclass's saveFileMessage. The
				// returned row id becomes both mMsgId and the progress id mId.
				InfoAfterSaveData idList = saveFileMessage(mIntent, mIsResend, mRecentType, mContentType);
				mMsgId = idList.mMsgId;
				mUuid = idList.mUuid;
				mId = mMsgId;

				if (MessageSendChecker.shouldSkip(contentType, formatedOutStr)) {
					mLoadingProcess.remove(this);
					sendMessage(mIntent, mMsgId, mUuid, mTarget, formatedOutStr, contentType);

					return false;
				}
			}

			return true;
		}

		/**
		 * 获取上传url
		 */
		public void retrieveUrl() {
			// Starts from block 0 unless a resend's stored response parses into upload info; in
			// that case SyncUploadTaskInfo asks the server for the task's progress instead.
			// Otherwise the name, size, MD5 and phone number are sent to request an upload URL,
			// and the reply picks the next step.
			PrinofenLog.log(TAG, "retrieveUrl()");
			mCurTimes = 0;

			if (mIsResend) {
				mIsResend = false;

				mUrlInfo = CloudDiskUploadParser.parseUploadResult(mUploadBody);

				//从数据库中获取urlInfo
				if (mUrlInfo != null) {
					//继续上传数据前，要同步服务器
					SyncUploadTaskInfo();

					return;
				}
			}

			if (mFile == null || !mFile.exists()) {
				sendUploadFailedNotifcation();

				return;
			}

			// The phone number comes from getPhoneNumber in the constructor. Without it no request
			// is built and the upload fails.
			if (TextUtils.isEmpty(mPhoneNum)) {
				sendUploadFailedNotifcation();

				return;
			}

			String body = GetCaiyunInfo.wrapUrlUploadRequestBody(mPhoneNum, mFileName, mFileSize, mMD5);
			HttpRequest2 request = GetCaiyunInfo.wrapperUrlUpload(body, mCloudTokenRsv, mVersion);
			PrinofenLog.log(TAG, "request: " + request);

			request.setResponseListener(new HttpClient3.HttpResponseListener() {
				@Override
				public void onHttpResponse(HttpResponse2 response) {
					int statusCode = response.getStatusCode();
					PrinofenLog.log(TAG, "response code：" + statusCode);

					if (statusCode == 200) {
						byte[] contents = response.getBody();
						PrinofenLog.log(TAG, "content: " + contents);

						if (contents != null && contents.length > 0) {
							String content = new String(contents);

							// Looks at the ten characters that follow the ten-character literal
							// resultCode. When they contain 9424, the portal page is opened and
							// the upload fails.
							int result_start = content.indexOf("resultCode");
							String result = content.substring(result_start);

							if (result.substring(10, 20).contains("9424")) {
								startWebForCaiyun(mPhoneNum);

								sendUploadFailedNotifcation();
							}
							else {
								mUploadBody = content;
								CloudDiskUploadResult urlInfo = CloudDiskUploadParser.parseUploadResult(content);
								mUrlInfo = urlInfo;

								// Next step from the reply: no parsed info fails the upload. A URL
								// with uploadFlag 1 sends the blocks. uploadFlag 0 skips block
								// upload and goes straight to createFileLink. Anything else fails.
								if (mUrlInfo == null) {
									sendUploadFailedNotifcation();
								}
								else if (!TextUtils.isEmpty(urlInfo.uploadUrl) && urlInfo.uploadFlag.equalsIgnoreCase("1")) {
									UploadDataToCloudDisk();
								}
								else if ("0".equalsIgnoreCase(mUrlInfo.uploadFlag)) {
									// Removed before createFileLink because no block upload
									// follows, so there is nothing left to pause.
									mLoadingProcess.remove(CloudDiskTransferFileProcess.this);
									createFileLink();
								}
								else {
									sendUploadFailedNotifcation();
								}
							}
						}
						else {
							sendUploadFailedNotifcation();
						}
					}
					else {
						sendUploadFailedNotifcation();
					}
				}
			});

			mService.postHttpRequest(request);
		}

		/**
		 * 打开彩云网页
		 * @param phoneNum 手机号码
		 */
		private void startWebForCaiyun(String phoneNum) {
			// Builds the portal URL from the current token and the phone number and opens it
			// through NetworkUtil; mCloudTokenRsv must be set.
			StringBuilder url = new StringBuilder();
			url.append("http://portal.example:7070/portal/storage16g/storage16g.jsp?token=");
			url.append(mCloudTokenRsv.getToken());
			url.append("&account=" + phoneNum);
			PrinofenLog.log(TAG, "startWebForCaiyun()");
			NetworkUtil.openUrl(mService, url.toString());
		}

		/**
		 * Ends the upload as failed and drops it from mLoadingProcess. SMS-center uploads get
		 * SmsLogic's failure broadcast. Otherwise the row is set to send_status 3, the upload
		 * response is kept for a resend, the recent conversation is marked failed and
		 * LOAD_IMAGE_PERCENT_FAILED is broadcast. Callers return right after calling it.
		 */
		public void sendUploadFailedNotifcation() {
			mLoadingProcess.remove(this);

			if (isSmsCenterUploadFile) {
				Intent intent = new Intent(SmsLogic.ACTION_UPLOAD_FAIL);
				intent.putExtra(SmsLogic.UPLOAD_ID, (int) mMsgId);
				mService.sendBroadcast(intent);
			}
			else {
				ContentValues values = new ContentValues();
				values.put("send_status", 3);
				mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, mMsgId), values, null, null);

				values = new ContentValues();

				if (mUploadBody != null) {
					values.put("file_md5", mUploadBody);
				}

				mService.getContentResolver().update(PrinofenProviderUris.RICH_TEXT_URI, values, "conversation_id= ?", new String[] { "" + mMsgId });

				updateRecentConversation(mMsgId, false, "");

				Intent intent = new Intent();
				intent.setAction(BaseMessageLogic.LOAD_IMAGE_PERCENT_FAILED);
				intent.putExtra(BaseMessageLogic.IS_FIEL_DOWNLOAD, false);
				intent.putExtra(SEND_PIC_ID, mId);

				mService.sendBroadcast(intent);

				if (StoreConfig.isPerformanceTestOpen()) {
					ActionLog.recordFailure(mService);
				}
			}
		}

		/**
		 * Creates the main-looper handler that drives the block loop, then sends the current block
		 * at once. Later blocks come through the handler, at once after a success or 15 seconds
		 * after a failure. Each handler message first broadcasts progress as
		 * mCurTimes*mContentLength of mFileSize bytes.
		 */
		private void UploadDataToCloudDisk() {
			mHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					Intent intent;

					if (isSmsCenterUploadFile) {
						intent = new Intent(SmsLogic.ACTION_UPLOAD_PROGRESS);
						intent.putExtra(SmsLogic.UPLOAD_ID, (int) mMsgId);
						// The SMS center gets its own progress action and plain keys; the chat UI
						// gets LOAD_IMAGE_PERCENT with the shared SEND_PIC extras.
						intent.putExtra("UPLOAD_PROGRESS_INDEX", mCurTimes * mContentLength);
						intent.putExtra("UPLOAD_PROGRESS_MAX", mFileSize);
					}
					else {
						intent = new Intent();
						intent.putExtra(SEND_PIC_ID, mId);
						intent.putExtra(SEND_PIC_INDEX, mCurTimes * mContentLength);
						intent.putExtra(SEND_PIC_MAX, mFileSize);

						intent.setAction(LOAD_IMAGE_PERCENT);
						intent.putExtra(IS_FIEL_DOWNLOAD, false);
					}

					mService.sendBroadcast(intent);

					UploadBlockOfFile();
				}
			};

			UploadBlockOfFile();
		}

		/**
		 * Reads and posts the block at mCurTimes. With 16,384-byte blocks and a 100,000-byte file,
		 * block 6 reads from 98,304 to the end clamped at 100,000. It is the last block, since
		 * (100,000-1)/16,384 is 6.
		 */
		private void UploadBlockOfFile() {
			long blockSizeToUpload = mContentLength;
			long start = mCurTimes * blockSizeToUpload;
			long end = start + mContentLength;

			if (end > mFileSize) {
				end = mFileSize;
			}

			// A paused loop stops here at the next block; ResumeProcess re-enters this method
			// directly.
			if (mIsCancel || mUploadPause) {
				return;
			}

			byte[] contents = FileUtil.readBytes(mFile, start, end);

			PrinofenLog.log(TAG, "UploadBlockOfFile()");
			PrinofenLog.log(TAG, "mCurTimes is: " + mCurTimes + " start is: " + start + " end is: " + end);

			// An empty read returns without a failure notice or another request.
			if (contents == null || contents.length == 0) {
				return;
			}

			//上传流程，先获取url，然后上传数据
			HttpRequest2 request = getCloudDiskUploadRequest(mUrlInfo, mCurTimes, mContentLength);
			PrinofenLog.log(TAG, request.toString());
			// The headers come from getCloudDiskUploadRequest; the body is the bytes read above.
			request.setBody(contents);

			request.setResponseListener(new HttpClient3.HttpResponseListener() {
				@Override
				public void onHttpResponse(HttpResponse2 response) {
					int statusCode = response.getStatusCode();
					byte[] body = response.getBody();

					if (body != null && body.length > 0) {
						PrinofenLog.log(TAG, "response is: " + new String(body));
					}

					// Example: a 65,536-byte file with 16,384-byte blocks has last index
					// 65,535/16,384 = 3, so blocks 0 to 3 are sent before createFileLink.
					if (statusCode == 200) {
						// 最后一块的序号为 (mFileSize - 1) / mContentLength
						if (mCurTimes < (mFileSize - 1) / mContentLength) {
							mCurTimes++;

							//上传下一个数据块
							mHandler.sendEmptyMessage(1);
							mBlockCount = 0;
						}
						else {
							mLoadingProcess.remove(CloudDiskTransferFileProcess.this);

							//获取空链，完成文件上传
							createFileLink();

							if (!isSmsCenterUploadFile) {
								Intent intent = new Intent(LOAD_IMAGE_PERCENT_SUCCESS);
								intent.putExtra(SEND_PIC_ID, mId);
								mService.sendBroadcast(intent);
							}
						}
					}
					else {
						// Fails when the block has already been retried three times or the file
						// fifteen times; otherwise both counters go up and the same block is
						// retried.
						if (mBlockCount >= mMaxBlockRetryCount || mFileCount >= mMaxFileRetryCount) {
							sendUploadFailedNotifcation();

							return;
						}

						mBlockCount++;
						mFileCount++;
						PrinofenLog.log(TAG, "mBlockCount: " + mBlockCount + " mFileCount: " + mFileCount);

						Message message = Message.obtain();
						// The empty message reaches the handler after 15 seconds. It broadcasts
						// progress again and resends the same block, because mCurTimes was not
						// advanced.
						mHandler.sendMessageDelayed(message, 15000);
					}
				}
			});

			mService.postHttpRequest(request);
		}

		/**
		 * Asks the server for a link to mUrlInfo.contentId and reads the fileLink element of the
		 * XML reply. It builds the final file description from the id, name, size, extension-based
		 * type and a fixed description. The SMS center gets this as a MediaObject broadcast; chat
		 * messages store it as formatted content and send it over the socket.
		 */
		private void createFileLink() {
			String body = GetCaiyunInfo.wrapFileLinkUrlRequestBody(mCloudTokenRsv, mPhoneNum, mUrlInfo.contentId);
			HttpRequest2 request = GetCaiyunInfo.wrapperFileDownloadUrl(body, mCloudTokenRsv, mVersion);

			PrinofenLog.log(TAG, "createFileLink()");
			PrinofenLog.log(TAG, "request: " + request.toString());

			request.setResponseListener(new HttpClient3.HttpResponseListener() {
				@Override
				public void onHttpResponse(HttpResponse2 response) {
					int statusCode = response.getStatusCode();
					PrinofenLog.log(TAG, "response code：" + statusCode);

					if (statusCode == 200) {
						byte[] contents = response.getBody();

						if (contents != null && contents.length > 0) {
							String content = new String(contents);

							PrinofenLog.log(TAG, "content: " + content);

							CaiyunFileInfo outFile = null;

							try {
								ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes());
								XmlPullParser pullParser = Xml.newPullParser();
								pullParser.setInput(inputStream, "UTF-8");

								int eventTyep = pullParser.getEventType();

								// Only the fileLink element is read. A parse error leaves linkUrl
								// empty, and the upload then fails below.
								while (eventTyep != XmlPullParser.END_DOCUMENT) {
									switch (eventTyep) {
										case XmlPullParser.START_DOCUMENT: {
											outFile = new CaiyunFileInfo();
											break;
										}
										case XmlPullParser.START_TAG: {
											String name = pullParser.getName();

											if ("fileLink".equals(name)) {
												outFile.linkUrl = pullParser.nextText();
											}
											break;
										}
									}

									eventTyep = pullParser.next();
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}

							if (outFile != null && !TextUtils.isEmpty(outFile.linkUrl)) {
								String realName = mFileName;
								outFile.fileId = mUrlInfo.contentId;
								outFile.fileName = realName;
								outFile.fileSize = String.valueOf(mFileSize);

								// The type is the text after the last dot, so report.tar.gz gives
								// gz; a name without a dot gets unkown.
								if (mFileName.contains(".")) {
									outFile.fileType = mFileName.substring(mFileName.lastIndexOf(".") + 1);
								}
								else {
									outFile.fileType = "unkown";
								}

								outFile.desc = "彩云文件传输";

								String formatedOutStr = ObjectXmlUtils.buildObjectsXml(outFile, null);

								if (isSmsCenterUploadFile) {
									MediaObject mediaObject = new MediaObject();
									mediaObject.setType("CYFILE");
									mediaObject.setId(outFile.fileId);
									mediaObject.setUrl(outFile.linkUrl);
									mediaObject.setName(outFile.fileName);
									mediaObject.setSize(outFile.fileSize);
									mediaObject.setExtra1(outFile.fileType);
									mediaObject.setExtra2(outFile.desc);

									Intent intent = new Intent(SmsLogic.ACTION_UPLOAD_SUCCESS);
									intent.putExtra(SmsLogic.UPLOAD_ID, (int) mMsgId);
									intent.putExtra("UPLOAD_CONTENT", mediaObject.toString());
									mService.sendBroadcast(intent);
								}
								else {
									ContentValues values = new ContentValues();
									values.put("formated_content", formatedOutStr);

									mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, mMsgId), values, null, null);

									mIntent.putExtra(CONVERSATION_MESSAGE_EVENT, "SendFile");
									// For a resend, retrieveUrl has already cleared mIsResend, so
									// this send passes false.
									sendMessage(mIntent, mMsgId, mUuid, mTarget, formatedOutStr, MESSAGE_CONTENT_TYPE_CLOUD_DISK, mIsResend);
								}
							}
							else {
								sendUploadFailedNotifcation();
							}
						}
						else {
							sendUploadFailedNotifcation();
						}
					}
					else {
						sendUploadFailedNotifcation();
					}
				}
			});

			mService.postHttpRequest(request);
		}

		/**
		 * Resumes a resent upload. It sends the stored task and content ids, then reads taskID,
		 * uploadURL, pgs and contentID from the reply into mUrlInfo. pgs is a byte offset turned
		 * into a block index by integer division: 40,000 with 16,384-byte blocks gives block 2, so
		 * sending restarts at byte 32,768. A non-200 reply or an empty body falls back to
		 * retrieveUrl.
		 */
		private void SyncUploadTaskInfo() {
			String body = GetCaiyunInfo.wrapSyncUploadTaskRequestBody(mPhoneNum, mUrlInfo.taskId, mUrlInfo.contentId);
			HttpRequest2 request = GetCaiyunInfo.wrapperSyncUploadInfo(body, mCloudTokenRsv, mVersion);
			PrinofenLog.log(TAG, "SyncUploadTaskInfo()");
			PrinofenLog.log(TAG, "request: " + request.toString());

			request.setResponseListener(new HttpClient3.HttpResponseListener() {
				@Override
				public void onHttpResponse(HttpResponse2 response) {
					int statusCode = response.getStatusCode();
					PrinofenLog.log(TAG, "response code：" + statusCode);

					if (statusCode == 200) {
						byte[] contents = response.getBody();

						if (contents != null && contents.length > 0) {
							String content = new String(contents);

							PrinofenLog.log(TAG, "content: " + content);

							try {
								ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes());
								XmlPullParser pullParser = Xml.newPullParser();
								pullParser.setInput(inputStream, "UTF-8");
								int eventTyep = pullParser.getEventType();

								String startByte = "0";
								while (eventTyep != XmlPullParser.END_DOCUMENT) {
									switch (eventTyep) {
										case XmlPullParser.START_TAG: {
											String name = pullParser.getName();

											if ("taskID".equals(name)) {
												mUrlInfo.taskId = pullParser.nextText();
											}
											else if ("uploadURL".equals(name)) {
												mUrlInfo.uploadUrl = pullParser.nextText();

												PrinofenLog.log(TAG, "current url: " + mUrlInfo.uploadUrl);
											}
											else if ("pgs".equals(name)) {
												startByte = pullParser.nextText();
												mCurTimes = (int) (Integer.parseInt(startByte) / mContentLength);

												PrinofenLog.log(TAG, "current times: " + mCurTimes);
											}
											else if ("contentID".equals(name)) {
												mUrlInfo.contentId = pullParser.nextText();
											}
											break;
										}
									}

									eventTyep = pullParser.next();
								}

								// Resumes only when the server gave an upload URL and its offset
								// is short of the file size, broadcasting progress at that offset
								// first. An offset equal to the size, or no URL, requests a new
								// URL instead.
								if (!TextUtils.isEmpty(mUrlInfo.uploadUrl) && mFileSize != Long.parseLong(startByte)) {
									Intent intent = new Intent();
									intent.putExtra(SEND_PIC_ID, mId);
									intent.putExtra(SEND_PIC_INDEX, mCurTimes * mContentLength);
									intent.putExtra(SEND_PIC_MAX, mFileSize);

									intent.setAction(LOAD_IMAGE_PERCENT);
									intent.putExtra(IS_FIEL_DOWNLOAD, false);
									mService.sendBroadcast(intent);

									UploadDataToCloudDisk();
								}
								else {
									retrieveUrl();
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
						else {
							retrieveUrl();
						}
					}
					else {
						retrieveUrl();
					}
				}
			});

			mService.postHttpRequest(request);
		}

		/**
		 * Builds the POST for one block. Range uses the inclusive last byte and Content-Length the
		 * real block length: with 16,384-byte blocks and a 100,000-byte file, block 6 gets
		 * bytes=98304-99999 and a length of 1,696. Authorization is Basic over
		 * mobile:account:token from the shared token.
		 */
		public HttpRequest2 getCloudDiskUploadRequest(CloudDiskUploadResult urlInfo, int times, long contentLengthOnce) {
			HttpRequest2 request = new HttpRequest2(urlInfo.uploadUrl, HttpRequest2.METHOD_POST);

			long blockSizeToUpload = contentLengthOnce;
			long start = times * blockSizeToUpload;
			long end = start + blockSizeToUpload - 1;

			// end 为包含在内的最后一个字节
			if (end >= mFileSize) {
				end = mFileSize - 1;
				blockSizeToUpload = mFileSize - start;
			}

			request.setHeader("Range", "bytes=" + start + "-" + end);
			request.setHeader("contentSize", "" + mFileSize);
			request.setHeader("UploadtaskID", urlInfo.taskId);
			request.setHeader("Content-Type", "image/pjpeg; name=" + urlInfo.fileName);
			request.setHeader("rangeType", "0");
			request.setHeader("Content-Length", "" + blockSizeToUpload);
			request.setHeader("x-huawei-channelSrc", "CHANNEL_SRC_PLACEHOLDER");

			String basePath = "mobile" + ":" + mCloudTokenRsv.getAccount() + ":" + mCloudTokenRsv.getToken();
			String authorization = Base64.encodeToString(basePath.getBytes(), Base64.NO_WRAP);
			request.setHeader("Authorization", "Basic " + authorization);

			// Timeouts per block: 30 seconds to connect and 60 seconds to read.
			request.setConnectTimeout(30000);
			request.setReadTimeout(60000);

			return request;
		}

		/**
		 * Only sets the flag; the request in flight is not stopped.
		 */
		@Override
		public void PauseProcess() {
			PrinofenLog.log(TAG, "uploading of caiyun file file is paused!!!");
			mUploadPause = true;
		}

		/**
		 * Sends the block at mCurTimes again. If a reply received while paused already advanced
		 * mCurTimes, this is the next block.
		 */
		@Override
		public void ResumeProcess() {
			PrinofenLog.log(TAG, "uploading of caiyun file file is resume!!!");
			mUploadPause = false;
			UploadBlockOfFile();
		}

		/**
		 * Sets the cancel flag so the block loop stops, then reports failure at once, which marks
		 * the message failed.
		 */
		@Override
		public void CancelProcess() {
			mIsCancel = true;
			sendUploadFailedNotifcation();
		}
	}

	/**
	 * Continues an upload after sendMessage had to fetch a token. On success it stores the new
	 * token in the shared mCloudTokenRsv and requests the upload URL; on failure it ends the
	 * upload as failed.
	 */
	class FileTransferResponse implements CaiyunLogic.OnTokenResponse {

		private final CloudDiskTransferFileProcess mUploadProcess;

		public FileTransferResponse(CloudDiskTransferFileProcess process) {
			mUploadProcess = process;
		}

		@Override
		public void onTokenResponse(boolean isSuccess) {

			if (isSuccess) {
				mCloudTokenRsv = mCloudLogic.getToken();
				mUploadProcess.retrieveUrl();
			}
			else {
				mUploadProcess.sendUploadFailedNotifcation();
			}
		}
	}

	/**
	 * Downloads a received cloud-disk file. downloadFileByUrl reads the stored file description
	 * and probes its link on a background thread for a 302 redirect. dwFileHandler then starts the
	 * real download on the main looper through HttpUpAndDownloadCenter. Results go to the message
	 * or cloud-file table and out as LOAD_IMAGE_PERCENT broadcasts with IS_FIEL_DOWNLOAD true.
	 */
	class DownloadCaiyunFile extends PauseBase {

		private final Intent mIntent;

		private CaiyunFileInfo mOlInfo;

		private String mPath;

		private String mMsgId;

		private HttpUpAndDownloadCenter mHttpDlCenter = null;

		/**
		 * True when the record lives in the cloud-file table. Such records get receive_status
		 * updates there and send no report to the server.
		 */
		private final boolean isFromCloud;

		private boolean mIsPause;

		/**
		 * receive_user_url of the message, sent as the sender in setStateOfFile; it is not read
		 * for cloud-file records.
		 */
		private String mSenderUri;

		public DownloadCaiyunFile(Intent intent) {
			mIntent = intent;
			mOlInfo = null;

			// The conversation id extra is required and must be a number string. It is the row _id
			// used for every lookup and progress broadcast.
			mId = Long.parseLong(mIntent.getStringExtra(EXTRA_MESSAGE_CONVERSATION_ID));
			isFromCloud = mIntent.getBooleanExtra(IS_FILE_MESSAGE_CLOUD_RECORD, false);

			mIsPause = false;
		}

		public void downloadFileByUrl() {
			String content = null;
			Cursor temp = null;
			PrinofenLog.log(TAG, "mId is : " + mId);

			if (isFromCloud) {
				try {
					temp = mService.getContentResolver().query(PrinofenProviderUris.CLOUD_FILE_MESSAGE_URI, new String[] { "message_category", "formated_content", "msg_id" }, "_id = ?", new String[] { "" + mId }, null);

					if (temp != null && temp.moveToFirst()) {
						mMsgId = temp.getString(temp.getColumnIndex("msg_id"));
						content = temp.getString(temp.getColumnIndex("formated_content"));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (temp != null) {
						temp.close();
						temp = null;
					}
				}
			}
			else {
				try {
					temp = mService.getContentResolver().query(PrinofenProviderUris.MESSAGE_URI, new String[] { "message_category", "formated_content", "msg_id", "receive_user_url" }, "_id = ?", new String[] { "" + mId }, null);

					if (temp != null && temp.moveToFirst()) {
						mMsgId = temp.getString(temp.getColumnIndex("msg_id"));
						content = temp.getString(temp.getColumnIndex("formated_content"));

						mSenderUri = temp.getString(temp.getColumnIndex("receive_user_url"));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (temp != null) {
						temp.close();
						temp = null;
					}
				}
			}

			// With no stored description there is nothing to download, so the download fails.
			if (TextUtils.isEmpty(content)) {
				sendFileDownloadFailedNotification();
			}
			else {
				mOlInfo = ObjectXmlUtils.parseObjectElement(content);

				if (TextUtils.isEmpty(mOlInfo.linkUrl)) {
					sendFileDownloadFailedNotification();

					return;
				}

				File parentFile = StoreConfig.getPublicDir(StoreConfig.messageFilesDirPath);

				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}

				// The file goes under the public message-files directory, named with the sender's
				// file name.
				mPath = parentFile.getAbsolutePath() + File.separator + mOlInfo.fileName;

				// The canonical-path check rejects names that would leave that directory, such as
				// ../x.
				if (!isInsideDir(parentFile, new File(mPath))) {
					sendFileDownloadFailedNotification();

					return;
				}

				PrinofenLog.log(TAG, "path: " + mPath);

				PrinofenLog.log(TAG, "size is: " + mOlInfo.fileSize);

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							HttpClient httpClient;
							httpClient = new DefaultHttpClient();

							HttpParams params = httpClient.getParams();
							// Six-second timeouts and no automatic redirects, so the 302 and its
							// Location header can be read directly.
							HttpConnectionParams.setConnectionTimeout(params, 6000);
							HttpConnectionParams.setSoTimeout(params, 6000);
							params.setParameter("http.protocol.handle-redirects", false);

							HttpGet httpget = new HttpGet(mOlInfo.linkUrl);

							try {
								HttpResponse response = httpClient.execute(httpget);

								// Only a 302 with a Location header goes on; any other status,
								// including 200, counts as a failure.
								if (response != null && response.getStatusLine().getStatusCode() == 302) {
									// 处理重定向
									Header[] headers = response.getAllHeaders();
									boolean succuess = false;

									for (Header header : headers) {
										String name = header.getName();

										if ("Location".equals(name)) {
											String value = header.getValue();

											//Location存储的是302跳转后的url
											mOlInfo.linkUrl = value;
											// The download itself starts on the main looper
											// through dwFileHandler, with the redirect target as
											// the link.
											dwFileHandler.sendEmptyMessage(1);
											succuess = true;

											break;
										}
									}

									if (!succuess) {
										sendFileDownloadFailedNotification();
									}
								}
								else {
									sendFileDownloadFailedNotification();
								}
							}
							catch (Exception e1) {
								sendFileDownloadFailedNotification();
								e1.printStackTrace();
							}
							finally {
								httpClient.getConnectionManager().shutdown();
							}
						}
						catch (Exception e2) {
							sendFileDownloadFailedNotification();
							e2.printStackTrace();
						}
					}
				}).start();
			}
		}

		/**
		 * Appends a separator to the base, so a sibling such as /data/files2/a does not pass as
		 * inside /data/files. An IOException counts as outside.
		 */
		private boolean isInsideDir(File dir, File file) {
			try {
				String base = dir.getCanonicalPath();
				if (!base.endsWith(File.separator)) {
					base = base + File.separator;
				}
				return file.getCanonicalPath().startsWith(base);
			}
			catch (IOException e) {
				return false;
			}
		}

		/**
		 * Clears the previous download center before downloadFileImage creates a new one.
		 */
		private final Handler dwFileHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				mHttpDlCenter = null;
				downloadFileImage(mPath);
			}
		};

		/**
		 * Downloads linkUrl to path with the stored size as the total. On success it leaves
		 * mLoadingProcess, rebroadcasts the original intent as success with the path and stores
		 * the path. For chat messages it also updates the rich-text row and reports the file to
		 * the server as downloaded.
		 */
		protected void downloadFileImage(String path) {
			File file = new File(path);

			if (!TextUtils.isEmpty(mOlInfo.linkUrl)) {
				mHttpDlCenter = new HttpUpAndDownloadCenter(0, mOlInfo.linkUrl, file.getAbsolutePath(), Long.parseLong(mOlInfo.fileSize), HttpUpAndDownloadCenter.TYPE_DOWNLOAD, null, UpDownloader.getDownLoadRequest(mOlInfo.linkUrl, NetworkUtil.getVersionName(mService)), new UpDownloader.DownloadCallback() {

					@Override
					public HttpResponse2 getHttpResult(HttpRequest2 request) {
						return null;
					}

					@Override
					public void onStart(long total) {
					}

					@Override
					public void onSucceed(String url, String path) {
						mLoadingProcess.remove(DownloadCaiyunFile.this);

						mHttpDlCenter = null;

						mIntent.setAction(LOAD_IMAGE_PERCENT_SUCCESS);
						mIntent.putExtra(SEND_PIC_ID, mId);
						mIntent.putExtra(BaseMessageLogic.EXTRA_MESSAGE_FILE_PATH, path);
						mIntent.putExtra(BaseMessageLogic.IS_FIEL_DOWNLOAD, true);
						mService.sendBroadcast(mIntent);

						ContentValues values = new ContentValues();
						values.put("content", path);

						if (isFromCloud) {
							values.put("receive_status", 2);
							mService.getContentResolver().update(PrinofenProviderUris.CLOUD_FILE_MESSAGE_URI, values, "_id = " + mId, null);
						}
						else {
							mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, mId), values, null, null);

							updateFileRichtext(true, String.valueOf(mId));

							//修改文件状态
							setStateOfFile(true, true, mOlInfo.fileName, Long.parseLong(mOlInfo.fileSize), mMsgId, mOlInfo.fileId, mSenderUri);
						}
					}

					@Override
					public void onProgressUpdate(long loadedSize, long totalSize) {
						Intent intent = new Intent();
						intent.setAction(LOAD_IMAGE_PERCENT);
						intent.putExtra(SEND_PIC_ID, mId);
						intent.putExtra(SEND_PIC_INDEX, loadedSize);
						intent.putExtra(IS_FIEL_DOWNLOAD, true);
						intent.putExtra(SEND_PIC_MAX, Long.parseLong(mOlInfo.fileSize));
						mService.sendBroadcast(intent);
					}

					@Override
					public void onFailed() {
						// A failure reported while paused is ignored, so pausing does not mark the
						// file failed and ResumeProcess can start again.
						if (!mIsPause) {
							sendFileDownloadFailedNotification();
						}
					}

					@Override
					public void onExpired() {
						sendFileDownloadFailedNotification();
					}
				});

				mHttpDlCenter.startTask();
			}
			else {
				sendFileDownloadFailedNotification();
			}
		}

		/**
		 * Drops the process, broadcasts LOAD_IMAGE_PERCENT_FAILED, and sets receive_status 3 in
		 * either the cloud-file table or the rich-text row. It is called from the probe thread as
		 * well as from the main thread.
		 */
		private void sendFileDownloadFailedNotification() {
			mLoadingProcess.remove(this);

			Intent intent = new Intent();
			intent.putExtra(IS_FIEL_DOWNLOAD, true);
			intent.putExtra(SEND_PIC_ID, mId);
			intent.setAction(LOAD_IMAGE_PERCENT_FAILED);
			mService.sendBroadcast(intent);

			if (isFromCloud) {
				ContentValues values = new ContentValues();
				values.put("receive_status", 3);
				mService.getContentResolver().update(PrinofenProviderUris.CLOUD_FILE_MESSAGE_URI, values, "_id = " + mId, null);
			}
			else {
				updateFileRichtext(false, String.valueOf(mId));
			}
		}

		@Override
		public void PauseProcess() {
			PrinofenLog.log(TAG, "downloading of caiyun file file is paused!!!");
			mIsPause = true;
			if (mHttpDlCenter != null) {
				mHttpDlCenter.stop();
			}
		}

		/**
		 * Restarts through downloadFileImage with the link already resolved by the redirect probe;
		 * mPath must have been set by downloadFileByUrl.
		 */
		@Override
		public void ResumeProcess() {
			PrinofenLog.log(TAG, "downloading of caiyun file file is resumed!!!");
			mIsPause = false;
			downloadFileImage(mPath);
		}

		/**
		 * The pause flag is cleared first so a later onFailed from the stopped task is not
		 * suppressed; failure is then reported directly.
		 */
		@Override
		public void CancelProcess() {
			mIsPause = false;
			if (mHttpDlCenter != null) {
				mHttpDlCenter.stop();
			}
			sendFileDownloadFailedNotification();
		}
	}

	/**
	 * Registers the given actions with the service only when at least one is passed. It then
	 * applies the account's server limits to the uploader. max-share-content-size is used only if
	 * numeric. forbidden-share-content-type is used only if it contains ';', so a;b gives [a, b]
	 * while a single type without ';' is not applied.
	 */
	public BaseMessageLogic(PrinofenService service, String... actions) {
		super(service);

		mService = service;

		mLoadingProcess = new ArrayList<PauseBase>();

		if (actions != null && actions.length > 0) {
			mService.registerLogic(this, Arrays.asList(actions));
		}

		mUpDownloader = new UpDownloader();

		String maxShareSize = ServerConfig.getValue(mService, AccountInfo.getAccountKey(), "max-share-content-size", null);

		if (RegexUtil.isNumber(maxShareSize)) {
			mUpDownloader.setMaxShareContentSize(Long.parseLong(maxShareSize));
		}

		String forbiddenTypes = ServerConfig.getValue(mService, AccountInfo.getAccountKey(), "forbidden-share-content-type", null);

		if (null != forbiddenTypes && forbiddenTypes.contains(";")) {
			mUpDownloader.setForbiddenShareContentType(forbiddenTypes.split(";"));
		}

		// Version name sent with the cloud-disk URL, link and sync requests.
		mVersion = NetworkUtil.getVersionName(mService);
	}

	/**
	 * Entry point for sending. It resolves the content type, from the stored row on a resend or
	 * from the intent otherwise, and dispatches on it. The last two numbers passed to
	 * sendTextMessage are the recent-conversation type and the message-table type: location uses
	 * 11 and 13, matching messageTypeToRecentMessageType(13) = 11.
	 */
	public void sendMessage(Intent intent, int category) {

		boolean reSendMessage = intent.getBooleanExtra(RE_SEND_MESSAGE, false);
		String type = "";

		if (reSendMessage) {
			long id = intent.getLongExtra("_id", -1);

			Cursor cursor = null;

			try {
				// A resend reads content_type and from_sms_up from the stored row and writes the
				// type back to the intent so the send methods see it.
				cursor = mService.getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_DETAIL_URI, id), null, null, null, null);
				if (null != cursor && cursor.moveToFirst()) {
					type = cursor.getString(cursor.getColumnIndex("content_type"));

					cursor.getInt(cursor.getColumnIndex("rich_message_type"));
					int fromSmsUp = cursor.getInt(cursor.getColumnIndex("from_sms_up"));

					if (fromSmsUp == 1) {
						intent.putExtra(EXTRA_MESSAGE_IS_SMS, true);
					}
				}
			}
			finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			intent.putExtra(BaseMessageLogic.EXTRA_MESSAGE_CONTENT_TYPE, type);
		}
		else {
			type = intent.getStringExtra(EXTRA_MESSAGE_CONTENT_TYPE);
		}

		if (MESSAGE_CONTENT_TYPE_TEXT_PLAIN.equals(type)) {
			this.sendTextMessage(intent, reSendMessage, category, 1, 1);
		}
		else if (MESSAGE_CONTENT_TYPE_TEXT_SMS.equals(type)) {
			// Plain SMS always uses category 4 and message type 6, which sendTextMessage routes to
			// the SMS request.
			this.sendTextMessage(intent, reSendMessage, 4, 1, 6);
		}
		else if (MESSAGE_CONTENT_TYPE_BAR.equals(type)) {
			// BAR content picks image, audio or text by the EXTRA_MESSAGE_UPLOAD_TYPE extra (IMG
			// or AUDIO).
			if (PIC_FILETYPE.equals(intent.getStringExtra(EXTRA_MESSAGE_UPLOAD_TYPE))) {
				this.sendImageMessage(intent, reSendMessage, 9, 9);
			}
			else if ("AUDIO".equals(intent.getStringExtra(EXTRA_MESSAGE_UPLOAD_TYPE))) {
				this.sendAudioMessage(intent, reSendMessage, category);
			}
			else {
				this.sendTextMessage(intent, reSendMessage, category, 9, 9);
			}
		}
		else if (MESSAGE_CONTENT_TYPE_PIC.equals(type)) {
			this.sendImageMessage(intent, reSendMessage, 2, 2);
		}
		else if (MESSAGE_CONTENT_TYPE_MULTIPLEPIC.equals(type)) {
			this.sendMultiPicMessage(intent, reSendMessage, 12, 10);
		}
		else if (MESSAGE_CONTENT_TYPE_VEDIO_LINK.equals(type)) {
			this.sendTextMessage(intent, reSendMessage, category, 15, 16);
		}
		else if (MESSAGE_CONTENT_TYPE_AUDIO_LINK.equals(type)) {
			this.sendTextMessage(intent, reSendMessage, category, 14, 15);
		}
		else if (MESSAGE_CONTENT_TYPE_CE.equals(type)) {
			this.sendTextMessage(intent, reSendMessage, category, 1, 1);
		}
		else if (MESSAGE_CONTENT_TYPE_LOCATION.equals(type)) {
			this.sendTextMessage(intent, reSendMessage, category, 11, 13);
		}
		else if (MESSAGE_CONTENT_TYPE_CARD.equals(type)) {
			this.sendTextMessage(intent, reSendMessage, category, 13, 14);
		}
		else if (MESSAGE_CONTENT_TYPE_OUTCARD.equals(type)) {
			this.sendTextMessage(intent, reSendMessage, category, 16, 17);
		}
		else if (MESSAGE_CONTENT_TYPE_GAMELINK.equals(type)) {
			this.sendTextMessage(intent, reSendMessage, category, 18, 19);
		}
		else if (MESSAGE_CONTENT_TYPE_VIDEO_SESSION.equals(type)) {
			// Call records go through sendVideoMessage with category 1. The two numbers are the
			// recent-conversation type and the message-row format.
			this.sendVideoMessage(intent, 1, 7, 7);
		}
		else if (MESSAGE_CONTENT_TYPE_AUDIO_SESSION.equals(type)) {
			this.sendVideoMessage(intent, 1, 23, 24);
		}
		else if (MESSAGE_CONTENT_TYPE_VIOP.equals(type)) {
			this.sendVideoMessage(intent, 1, 8, 8);
		}
		else if (MESSAGE_CONTENT_TYPE_AUDIO.equals(type) || BaseMessageLogic.MESSAGE_CONTENT_TYPE_VIDEO.equals(type)) {
			this.sendAudioMessage(intent, reSendMessage, category);
		}
		else if (MESSAGE_CONTENT_TYPE_CEAUDIO.equals(type)) {
			this.sendTextMessage(intent, reSendMessage, category, 19, 20);
		}
		else if (MESSAGE_CONTENT_TYPE_CLOUD_DISK.equals(type) || MESSAGE_CONTENT_TYPE_OLD_TRANSFER.equals(type)) {
			// Cloud-disk and old-transfer files share one upload process. SMS-center uploads skip
			// saving a row; the others continue only if saveMessageInTable returns true. A cached
			// token goes straight to retrieveUrl; otherwise the token is fetched first and
			// FileTransferResponse continues.
			CloudDiskTransferFileProcess uploadProcess = new CloudDiskTransferFileProcess(intent);
			mLoadingProcess.add(uploadProcess);

			if (uploadProcess.isSmsCenterUploadFile || uploadProcess.saveMessageInTable()) {
				mCloudTokenRsv = null;
				mCloudLogic = mService.getCaiyunLogic();

				mCloudTokenRsv = mCloudLogic.getToken();

				if (mCloudTokenRsv == null) {
					//拿到token后再获取上传url
					FileTransferResponse response = new FileTransferResponse(uploadProcess);
					mCloudLogic.doGetCaiyunToken(intent, response);
				}
				else {
					uploadProcess.retrieveUrl();
				}
			}
		}
	}

	/**
	 * Stores a text-like message, or re-reads it on a resend, and adds rich-text rows for types 2,
	 * 11 and 12. It updates the recent conversation with a short summary and sends the message:
	 * type 6 as SMS, anything else through sendMessage. Returns the row id, or -1 when a resend
	 * has no _id.
	 */
	protected long sendTextMessage(Intent intent, boolean isResendMessage, int messageCategory, int type, int messageType) {
		long messageId = -1;
		String target = null;
		String messageUUID = null;
		String content = null;
		String messageFormContent = intent.getStringExtra(EXTRA_MESSAGE_FORMAT_CONTENT);
		String type1 = intent.getStringExtra(EXTRA_MESSAGE_CONTENT_TYPE);

		if (isResendMessage) {
			messageId = intent.getLongExtra("_id", -1);

			if (messageId == -1) {
				return messageId;
			}

			// The row is marked sending with a new create_date before its fields are re-read.
			updateResendMessage(messageId);

			Cursor cursor = null;

			try {
				cursor = mService.getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, messageId), null, null, null, null);

				if (cursor != null && cursor.moveToFirst()) {
					content = cursor.getString(cursor.getColumnIndex("content"));
					target = cursor.getString(cursor.getColumnIndex("target"));
					type1 = cursor.getString(cursor.getColumnIndex("content_type"));
					// A resend uses the stored message_type, not the one passed in.
					messageType = cursor.getInt(cursor.getColumnIndex("message_type"));
					messageUUID = cursor.getString(cursor.getColumnIndex("msg_id"));
					messageFormContent = cursor.getString(cursor.getColumnIndex("formated_content"));
				}
			}
			catch (Exception e) {
				PrinofenLog.log(TAG, e.getMessage());
				e.printStackTrace();
			}
			finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		else {
			messageUUID = UUID.randomUUID().toString();
			target = intent.getStringExtra(CONVERSATION_TARGET);
			messageFormContent = intent.getStringExtra(BaseMessageLogic.EXTRA_MESSAGE_FORMAT_CONTENT);
			String keyMessage = intent.getStringExtra(EXTRA_MESSAGE_EM_KEY);
			content = intent.getStringExtra(BaseMessageLogic.EXTRA_MESSAGE_CONTENT);
			boolean isSMs = intent.getBooleanExtra(EXTRA_MESSAGE_IS_SMS, false);
			if (TextUtils.isEmpty(keyMessage)) {
				messageId = insertMessage(content, messageFormContent, messageUUID, target, messageType, type1, isSMs);
			}
			else {
				// With a key extra, the stored content is the text, then DYNAMIC_PIC_SPLITE, then
				// the key.
				messageId = insertMessage(content + DYNAMIC_PIC_SPLITE + keyMessage, messageFormContent, messageUUID, target, messageType, type1, isSMs);
			}
			intent.putExtra("_id", (int) messageId);
		}

		if (2 == messageType) {

			String sourcePath = null;
			if (!TextUtils.isEmpty(content) && content.contains(".")) {
				// The image path for the rich-text row inserts StoreConfig.bigSuffix before the
				// extension, so /p/a.jpg becomes /p/a + suffix + .jpg. Content without a dot gives
				// a null path.
				sourcePath = new StringBuffer(content).insert(content.lastIndexOf("."), StoreConfig.bigSuffix).toString();
			}
			// The first object of the formatted content supplies the url, id and size; the id goes
			// into the rich-text file_md5 column.
			ArrayList<MediaObject> messageObjects = ObjectXmlUtils.parseObjectList(messageFormContent);
			MediaObject mediaObject = messageObjects.get(0);
			insertRichMessage(messageId, messageType, sourcePath, mediaObject.getUrl(), mediaObject.getId(), mediaObject.getSize());
		}
		else if (12 == messageType) {

			// Types 12 and 11 become rich-text types 4 and 3, and each also gets an audio-table
			// row for forwarding.
			insertRichMessage(messageId, 4, content, null, true);
			saveAudioMessageForTranspond(messageId, target, content, messageFormContent);
		}
		else if (11 == messageType) {

			insertRichMessage(messageId, 3, content, null, true);
			saveAudioMessageForTranspond(messageId, target, content, messageFormContent);
		}

		ContentValues values = new ContentValues();
		values.put("sender_nickname", intent.getStringExtra(CONVERSATION_SENDER_NICKNAME));
		values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
		values.put("send_sort_key", System.currentTimeMillis());
		values.put("target", target);
		values.put("message_category", messageCategory);
		values.put("message_type", type);
		values.put("receive_user_url", intent.getStringExtra(BaseMessageLogic.CONVERSATION_TARGET_URI));
		values.put("message_id", messageId);
		// The summary depends on type: 21 shows the first object's name, 17 a link label plus the
		// name, 25 a file label, and all others the content with its XML nodes removed.
		if (21 == messageType) {
			ArrayList<MediaObject> messageObjects = ObjectXmlUtils.parseObjectList(content);
			MediaObject mediaObject = messageObjects.get(0);
			values.put("content", mediaObject.getName());
		}
		else if (17 == messageType) {
			ArrayList<MediaObject> messageObjects = ObjectXmlUtils.parseObjectList(content);
			values.put("content", "[链接]" + ((messageObjects != null && messageObjects.size() > 0) ? messageObjects.get(0).getName() : ""));
		}
		else if (25 == messageType) {
			values.put("content", "[文件]");
		}
		else {
			values.put("content", MsgSpliter.removerAllXmlNode(content));
		}

		// conversation_type 1 marks SMS conversations (type 6); every other type gets 0.
		if (messageType == 6) {
			values.put("conversation_type", 1);
		}
		else {
			values.put("conversation_type", 0);
		}

		//最后对显示的名字进行赋值
		String showName = intent.getStringExtra(CONVERSATION_TARGET_NAME);

		if (!StringUtils.isEmpty(showName)) {
			values.put("display_title", showName);
		}

		values.put("sid", NetworkUtil.getSidFromUri(intent.getStringExtra(BaseMessageLogic.CONVERSATION_TARGET_URI)));

		storeOrUpdateRecentConversation(values);

		SocketRequest<?, ?> request = null;

		// The formatted content, when present, is what is sent; otherwise the plain content.
		content = TextUtils.isEmpty(messageFormContent) ? content : messageFormContent;

		//短信消息
		if (messageType == 6) {
			request = getSMSMessageRequest(intent, messageId, target, content, isResendMessage);
			mService.sendRequest(request);
		}
		else {
			if (PrinofenLog.isDebug) {
				ActionLog.record(messageUUID + ":一对一普通文本发送");
			}

			sendMessage(intent, messageId, messageUUID, target, content, type1, isResendMessage);
		}

		return messageId;
	}

	/**
	 * Copies the first media object of the formatted content into the audio table, keyed by the
	 * message row id. It then sets time_long on the rich-text row whose save_path equals filePath.
	 * A time that is not an integer gives 0, and no media object means nothing is written.
	 */
	private void saveAudioMessageForTranspond(long messageId, String fromTarget, String filePath, String messageFormContent) {
		ArrayList<MediaObject> messageObjects = ObjectXmlUtils.parseObjectList(messageFormContent);
		MediaObject mediaObject = null;
		if (messageObjects != null && messageObjects.size() > 0) {
			mediaObject = messageObjects.get(0);
		}
		if (mediaObject != null) {
			ContentValues cv = new ContentValues();
			cv.put("msg_id", messageId);
			cv.put("head_target_group_uri", fromTarget);
			cv.put("content", filePath);
			cv.put("file_name", mediaObject.getName());
			cv.put("file_id", mediaObject.getId());
			cv.put("file_size", mediaObject.getSize());
			cv.put("file_time", mediaObject.getTime());
			cv.put("file_bitrate", mediaObject.getBitrate());
			mService.getContentResolver().insert(PrinofenProviderUris.AUDIO_MESSAGE_URI, cv);
			ContentValues values = new ContentValues();
			int timeLong = 0;
			try {
				timeLong = Integer.valueOf(mediaObject.getTime());
			}
			catch (Exception e) {
			}
			values.put("time_long", timeLong);
			mService.getContentResolver().update(PrinofenProviderUris.RICH_TEXT_URI, values, "save_path" + "=? ", new String[] { filePath });
		}
	}

	/**
	 * 消息类型转最近联系人发送消息类型
	 */
	protected int messageTypeToRecentMessageType(int messageType) {
		// Unlisted types, such as 1 and 6, map to 1. For example, 10 maps to 12 and 11 maps to 3.
		int result = 1;

		switch (messageType) {
			case 2:
				result = 2;
				break;
			case 9:
				result = 9;
				break;
			case 10:
				result = 12;
				break;
			case 11:
				result = 3;
				break;
			case 12:
				result = 10;
				break;
			case 13:
				result = 11;
				break;
			case 14:
				result = 13;
				break;
			case 15:
				result = 14;
				break;
			case 16:
				result = 15;
				break;
			case 17:
				result = 16;
				break;
			case 19:
				result = 18;
				break;
			case 21:
				result = 20;
				break;
			case 23:
				result = 22;
				break;
			default:
				break;
		}

		return result;
	}

	/**
	 * Builds the request through the subclass's getTextMessageRequest and queues it on the service
	 * socket.
	 */
	protected void sendMessage(Intent intent, long messageID, String messageUUID, String target, String messageContent, String type, boolean isResendMessage) {
		SocketRequest<?, ?> request = getTextMessageRequest(intent, messageID, messageUUID, target, messageContent, type, isResendMessage);
		mService.sendRequest(request);
	}

	/**
	 * Same as above, with the resend flag taken from the intent's RE_SEND_MESSAGE extra.
	 */
	protected void sendMessage(Intent intent, long messageID, String messageUUID, String target, String messageContent, String type) {
		boolean reSendMessage = intent.getBooleanExtra(RE_SEND_MESSAGE, false);
		sendMessage(intent, messageID, messageUUID, target, messageContent, type, reSendMessage);
	}

	/**
	 * Sends a text straight from the intent extras with id -1. No row is stored and the recent
	 * conversation is not updated.
	 */
	protected void sendTextMessage(Intent intent) {

		String messageFormContent = intent.getStringExtra(BaseMessageLogic.EXTRA_MESSAGE_FORMAT_CONTENT);
		String contentType = intent.getStringExtra(EXTRA_MESSAGE_CONTENT_TYPE);
		final String messageUUID = UUID.randomUUID().toString();
		String target = intent.getStringExtra(CONVERSATION_TARGET);
		messageFormContent = intent.getStringExtra(BaseMessageLogic.EXTRA_MESSAGE_FORMAT_CONTENT);
		String content = intent.getStringExtra(BaseMessageLogic.EXTRA_MESSAGE_CONTENT);
		SocketRequest<?, ?> request = getTextMessageRequest(intent, -1, messageUUID, target, TextUtils.isEmpty(messageFormContent) ? content : messageFormContent, contentType, false);
		mService.sendRequest(request);
	}

	/**
	 * For a new message it stores a type-5 object message and a rich-text row for the file; a
	 * resend only marks the row sending. The upload itself is left to the subclass's
	 * uploadOpenApiRichMediaFile.
	 */
	private void uploadRichMediaFile(Intent intent, long id, String messageUUID, String target, File file, ObjectMsg messageObject, boolean isResendMessage) {
		String content = ObjectMsg.build(messageObject);
		String path = file.getAbsolutePath();

		if (isResendMessage) {
			updateResendMessage(id);
		}
		else {
			boolean isSMs = intent.getBooleanExtra(EXTRA_MESSAGE_IS_SMS, false);
			id = insertMessage(content, null, messageUUID, intent.getStringExtra(CONVERSATION_TARGET), 5, MESSAGE_CONTENT_TYPE_MEDIA, isSMs);
			insertRichMessage(id, messageObject.type, path, null, true);
		}

		uploadOpenApiRichMediaFile(intent, id, target, file, messageObject, isResendMessage);
	}

	/**
	 * Maps 1, 2 and 8 to themselves and anything else to -1.
	 */
	private int prinofenMediaMsgTypeToObjectMsgType(int type) {
		int result = -1;

		switch (type) {
			case 1:
				result = 1;
				break;
			case 2:
				result = 2;
				break;
			case 8:
				result = 8;
				break;
			default:
				break;
		}

		return result;
	}

	/**
	 * The base version returns null. saveMessageInTable reads mMsgId and mUuid from the result on
	 * a fresh send and ignores it on a resend.
	 */
	public InfoAfterSaveData saveFileMessage(Intent intent, boolean isResendMessage, int recentMessageType, int messageType) {
		return null;
	}

	/**
	 * Loads the message's category and content and its rich-text row, and broadcasts the stored
	 * progress. It then either starts a download that resumes at process_size, returns the saved
	 * path, or reports failure. A URL already in hasExecutor is left to its running download.
	 * Category 1 uses a plain download; categories 2 and 3 use a group download named by file_md5.
	 */
	public void downloadImageMessage(final Intent intent) {
		final String conversationId = intent.getStringExtra(EXTRA_MESSAGE_CONVERSATION_ID);
		String content = null;
		Cursor cursor = null;
		Cursor messageCursor = null;

		try {
			messageCursor = mService.getContentResolver().query(PrinofenProviderUris.MESSAGE_URI, new String[] { "message_category", "content" }, "_id = ?", new String[] { conversationId }, null);

			int category;

			if (messageCursor != null && messageCursor.moveToFirst()) {
				category = messageCursor.getInt(messageCursor.getColumnIndex("message_category"));
				content = messageCursor.getString(messageCursor.getColumnIndex("content"));
			}
			else {
				category = -1;
			}

			cursor = mService.getContentResolver().query(PrinofenProviderUris.RICH_TEXT_URI, null, "conversation_id = ?", new String[] { conversationId }, null);

			// Goes on only when both rows exist; otherwise the failure broadcast at the end is
			// sent.
			if (cursor != null && cursor.moveToFirst() && category != -1) {
				String savePath = cursor.getString(cursor.getColumnIndex("save_path"));
				final String url = cursor.getString(cursor.getColumnIndex("url"));
				final long size = cursor.getLong(cursor.getColumnIndex("size"));
				name = cursor.getString(cursor.getColumnIndex("file_md5"));
				final long processSize = cursor.getLong(cursor.getColumnIndex("process_size"));

				Intent percentIntent = new Intent();
				percentIntent.setAction(LOAD_IMAGE_PERCENT);

				if (!TextUtils.isEmpty(conversationId)) {
					percentIntent.putExtra(SEND_PIC_ID, Long.parseLong(conversationId));
				}

				percentIntent.putExtra(SEND_PIC_INDEX, processSize);
				percentIntent.putExtra(SEND_PIC_MAX, size);
				mService.sendBroadcast(percentIntent);

				// With no stored name, a URL, and content lacking a dot, the name becomes content
				// + (1).png and is saved to file_md5, so abc gives abc(1).png.
				if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(content) && !content.contains(".")) {
					String fileName = content + "(1).png";
					ContentResolver resolver = mService.getContentResolver();
					ContentValues values = new ContentValues();
					values.put("file_md5", fileName);
					resolver.update(PrinofenProviderUris.RICH_TEXT_URI, values, "conversation_id = ?", new String[] { conversationId });
					name = fileName;
				}

				// A download starts only when nothing is saved yet, the name has an extension and
				// no download for this URL is running.
				if (TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(name) && name.contains(".") && !hasExecutor.contains(url)) {
					hasExecutor.add(url);

					UpDownloader.DownloadCallback callback = new UpDownloader.DownloadCallback() {

						File file;

						RandomAccessFile raf = null;

						ContentValues values = null;

						@Override
						public void onSucceed(String url, String path) {
						}

						@Override
						public void onProgressUpdate(long loadedSize, long totalSize) {
							// A total of -1 is treated as a progress report. It is shifted by
							// process_size so the UI sees bytes counted from the start of the
							// file.
							if (totalSize == -1) {
								Intent progressIntent = new Intent();
								progressIntent.setAction(LOAD_IMAGE_PERCENT);

								if (!TextUtils.isEmpty(conversationId)) {
									progressIntent.putExtra(SEND_PIC_ID, Long.parseLong(conversationId));
								}

								progressIntent.putExtra(SEND_PIC_INDEX, processSize + loadedSize);
								progressIntent.putExtra(SEND_PIC_MAX, size);
								mService.sendBroadcast(progressIntent);
							}
							else if (loadedSize >= totalSize) {
								// Once the loaded size reaches the total, a file of matching
								// length is stored as save_path and announced; a length mismatch
								// calls downloadImageMessage again.
								if (raf != null) {
									try {
										raf.close();
										raf = null;
									}
									catch (IOException e) {
										e.printStackTrace();
									}
								}

								if (file != null && file.exists()) {
									if (totalSize == file.length()) {
										ContentValues values = new ContentValues();
										values.put("save_path", file.getAbsolutePath());
										mService.getContentResolver().update(PrinofenProviderUris.RICH_TEXT_URI, values, "conversation_id=?", new String[] { conversationId });

										Intent successIntent = new Intent();

										if (!TextUtils.isEmpty(conversationId)) {
											successIntent.putExtra(SEND_PIC_ID, Long.parseLong(conversationId));
										}

										successIntent.setAction(LOAD_IMAGE_PERCENT_SUCCESS);
										successIntent.putExtra(EXTRA_MESSAGE_IMAGE_PATH, file.getAbsolutePath());
										mService.sendBroadcast(successIntent);
									}
									else {
										Log.d(TAG, "downloadImageMessage---");
										downloadImageMessage(intent);
									}
								}
							}
						}

						@Override
						public void onFailed() {
							// Frees the URL so a later call can retry, re-sends the original
							// intent, then broadcasts failure.
							hasExecutor.remove(url);
							mService.sendBroadcast(intent);

							Intent failedIntent = new Intent();

							if (!TextUtils.isEmpty(conversationId)) {
								failedIntent.putExtra(SEND_PIC_ID, Long.parseLong(conversationId));
							}

							failedIntent.setAction(LOAD_IMAGE_PERCENT_FAILED);
							mService.sendBroadcast(failedIntent);
						}

						@Override
						public HttpResponse2 getHttpResult(HttpRequest2 request) {
							// Requests run through the service's HTTP executor.
							return mService.executeHttpRequest(request, this);
						}

						@Override
						public void onExpired() {
						}

						@Override
						public void onStart(long total) {
						}
					};

					// Categories other than 1, 2 and 3 start no download, although the URL stays
					// recorded.
					if (1 == category) {
						mUpDownloader.download(url, size, AccountInfo.getCredential(), callback, processSize);
					}
					else if (3 == category || 2 == category) {
						mUpDownloader.downloadForGroup(url, size, name, AccountInfo.getCredential(), "AndroidPad", ClientInfo.getDeviceId(mService), callback, processSize);
					}
				}
				else if (!TextUtils.isEmpty(savePath)) {
					// Already downloaded: the original intent is broadcast with the saved path.
					intent.putExtra(EXTRA_MESSAGE_IMAGE_PATH, savePath);

					if (!TextUtils.isEmpty(conversationId)) {
						intent.putExtra(SEND_PIC_ID, Long.parseLong(conversationId));
					}

					mService.sendBroadcast(intent);
				}
				else if (!hasExecutor.contains(url)) {
					// No saved path and no running download, so failure is reported.
					Intent failedIntent = new Intent();
					failedIntent.setAction(LOAD_IMAGE_PERCENT_FAILED);

					if (!TextUtils.isEmpty(conversationId)) {
						failedIntent.putExtra(SEND_PIC_ID, Long.parseLong(conversationId));
					}

					mService.sendBroadcast(failedIntent);
				}
			}
			else if (!TextUtils.isEmpty(null)) {
				intent.putExtra(EXTRA_MESSAGE_IMAGE_PATH, (String) null);

				if (!TextUtils.isEmpty(conversationId)) {
					intent.putExtra(SEND_PIC_ID, Long.parseLong(conversationId));
				}

				mService.sendBroadcast(intent);
			}
			else {
				Intent failedIntent = new Intent();
				failedIntent.setAction(LOAD_IMAGE_PERCENT_FAILED);

				if (!TextUtils.isEmpty(conversationId)) {
					failedIntent.putExtra(SEND_PIC_ID, Long.parseLong(conversationId));
				}

				mService.sendBroadcast(failedIntent);
			}
		}
		finally {
			if (messageCursor != null) {
				messageCursor.close();
			}

			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void downloadPGAudioMessage(Intent intent) {
	}

	protected SocketRequest<?, ?> getGroupAudioRequest(String target, String fileName, String filePath, String pragma, String rate, String time, String size, String md5) {
		return null;
	}

	public void sendGroupAudioMessage(Intent intent) {
	}

	protected void sendAudioMessage(Intent intent, boolean isResendMessage, int messageCategory) {
		String target = null;
		String messageUUID = null;
		long messageId = -1;
		MediaObject messageObject = null;
		ContentResolver resolver = mService.getContentResolver();
		if (isResendMessage) {
			messageId = intent.getLongExtra("_id", -1);
			Cursor cursor2 = null;
			try {
				// getContentAndTarget gives [content, target, msg_id, message_type]. msg_id keys
				// the audio row, and message_type 12 means VIDEO.
				String bodyxml[] = getContentAndTarget(messageId);
				if (null != bodyxml && bodyxml.length > 0 && !TextUtils.isEmpty(bodyxml[2])) {

					cursor2 = resolver.query(PrinofenProviderUris.AUDIO_MESSAGE_URI, null, "msg_id" + "=?", new String[] { bodyxml[2] }, null);

					if (null != cursor2 && cursor2.moveToFirst()) {
						target = bodyxml[1];
						messageUUID = bodyxml[2];
						String filePath = cursor2.getString(cursor2.getColumnIndex("content"));
						String filename = cursor2.getString(cursor2.getColumnIndex("file_name"));
						String fileID = cursor2.getString(cursor2.getColumnIndex("file_id"));
						long fileSize = cursor2.getLong(cursor2.getColumnIndex("file_size"));
						long fileTime = cursor2.getLong(cursor2.getColumnIndex("file_time"));
						int fileBitRate = cursor2.getInt(cursor2.getColumnIndex("file_bitrate"));

						String audioType = Integer.parseInt(bodyxml[3]) == 12 ? "VIDEO" : "AUDIO";

						messageObject = new MediaObject(audioType, fileID, filename, filePath, String.valueOf(fileTime), String.valueOf(fileSize), String.valueOf(fileBitRate), "...");
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (null != cursor2 && !cursor2.isClosed()) {
					cursor2.close();
				}
			}

			// The row is marked sending only when _id was present.
			if (messageId > 0) {
				updateResendMessage(messageId);
			}
		}
		else {
			target = intent.getStringExtra(CONVERSATION_TARGET);
			messageUUID = UUID.randomUUID().toString();
			messageObject = (MediaObject) intent.getSerializableExtra(EXTRA_AUDIO_MSG_OBJ);
			String audioContent = messageObject.getUrl();
			String filename = messageObject.getName();
			String fileID = messageObject.getId();
			long fileSize = Long.parseLong(messageObject.getSize());
			long fileTime = Long.parseLong(messageObject.getTime());
			int fileBitrate = Integer.parseInt(messageObject.getBitrate());
			// Format 11 for audio and 12 for video; BAR content uses 9, which overrides both.
			int format = 11;
			String type = MESSAGE_CONTENT_TYPE_AUDIO;
			if (messageObject.getType().equals("VIDEO")) {
				format = 12;
				type = MESSAGE_CONTENT_TYPE_VIDEO;
			}
			if (MESSAGE_CONTENT_TYPE_BAR.equals(intent.getStringExtra(EXTRA_MESSAGE_CONTENT_TYPE))) {
				format = 9;
				type = BaseMessageLogic.MESSAGE_CONTENT_TYPE_BAR;
			}

			boolean isSendSMS = intent.getBooleanExtra(EXTRA_MESSAGE_IS_SMS, false);

			messageId = insertMessage(audioContent, messageObject.toString(), messageUUID, target, format, type, isSendSMS);

			// Rich-text type 4 for video and 3 for audio, inserted without a UI notify.
			insertRichMessage(messageId, messageObject.getType().equals("VIDEO") ? 4 : 3, audioContent, null, false);

			ContentValues values = new ContentValues();
			values.put("msg_id", messageUUID);
			values.put("head_target_group_uri", target);
			values.put("content", audioContent);
			values.put("file_name", filename);
			values.put("file_id", fileID);
			values.put("file_size", fileSize);
			values.put("file_time", fileTime);
			values.put("file_bitrate", fileBitrate);
			values.put("ower_id", mService.getUserId(-1));
			resolver.insert(PrinofenProviderUris.AUDIO_MESSAGE_URI, values);

			ContentValues result = new ContentValues();
			result.put("send_sort_key", System.currentTimeMillis());
			result.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			result.put("target", target);
			result.put("message_category", messageCategory);
			result.put("receive_user_url", intent.getStringExtra(BaseMessageLogic.CONVERSATION_TARGET_URI));
			result.put("message_id", messageId);
			// The recent-conversation type follows the same choice: 9 for BAR, 10 for video, 3 for
			// audio.
			if (MESSAGE_CONTENT_TYPE_BAR.equals(intent.getStringExtra(EXTRA_MESSAGE_CONTENT_TYPE))) {
				result.put("message_type", 9);
			}
			else if (messageObject.getType().equals("VIDEO")) {
				result.put("message_type", 10);
			}
			else {
				result.put("message_type", 3);
			}

			//对显示的名字进行赋值
			String showName = intent.getStringExtra(CONVERSATION_TARGET_NAME);

			if (!StringUtils.isEmpty(showName)) {
				result.put("display_title", showName);
			}

			result.put("sid", NetworkUtil.getSidFromUri(intent.getStringExtra(BaseMessageLogic.CONVERSATION_TARGET_URI)));

			storeOrUpdateRecentConversation(result);

			ContentValues cv = new ContentValues();
			//存入数据库的语音消息的长度(时间)
			cv.put("time_long", fileTime);
			// The duration is also set on the rich-text row whose save_path is the local file
			// path.
			resolver.update(PrinofenProviderUris.RICH_TEXT_URI, cv, "save_path" + "=? ", new String[] { audioContent });
		}

		ActionLog.record("语音会话发送: " + "MessageID= " + messageUUID);

		PrinofenLog.log("audio_msg", "SendAudioMsg: " + "语音消息数据入库!" + "MessageID= " + messageUUID);

		if (isResendMessage) {
			String path = messageObject.getUrl();

			if (!StringUtils.isEmpty(path) && path.contains("http://")) {
				sendMessage(intent, messageId, messageUUID, target, messageObject.toString(), intent.getStringExtra(EXTRA_MESSAGE_CONTENT_TYPE));
				return;
			}
		}

		// 上传语音消息
		uploadAudiosMessage(intent, (int) messageId, messageUUID, target, messageObject, messageCategory);
	}

	/**
	 * Uploads the local file named by the MediaObject's URL. On success the URL is replaced by the
	 * returned web path, stored as formatted content and sent. A missing file or a failed upload
	 * marks the message and its recent conversation failed.
	 */
	private void uploadAudiosMessage(final Intent intent, final int audioBubbleMessageId, final String messageUUID, final String target, final MediaObject messageObject, int messageCategory) {
		String localPath = null;
		if (!TextUtils.isEmpty(messageObject.getUrl())) {
			localPath = messageObject.getUrl();
		}
		else {
			PrinofenLog.warn("audio_msg", "send_audio_msg:上传的文件的本地路径不存在!");
		}

		//语音消息的目标群对象
		String targetGroupUriString = target;
		final String type = intent.getStringExtra(EXTRA_MESSAGE_CONTENT_TYPE);

		PrinofenLog.log("audio_msg", "SendAudioMsg: " + "发送到的目标对象" + targetGroupUriString);

		String targetId;
		// A target with @ keeps the characters from index 6 up to the @, so xxxxxx12345@host gives
		// 12345; a target without @ is used whole.
		if (targetGroupUriString.contains("@")) {
			int group = targetGroupUriString.indexOf('@');
			targetId = targetGroupUriString.substring(6, group);
		}
		else {
			targetId = targetGroupUriString;
		}

		String spType;
		// Category 1 uses the person-to-person channel, categories 2 and 4 the group channel, and
		// every other category the public-platform channel.
		switch (messageCategory) {
			case 1:
				spType = HttpUpAndDownloadCenter.SP_2_PEOPLE;
				break;
			case 2:
				spType = HttpUpAndDownloadCenter.SP_GROUP;
				break;
			case 4:
				spType = HttpUpAndDownloadCenter.SP_GROUP;
				break;
			case 5:
				spType = HttpUpAndDownloadCenter.SP_PUBLIC_PLATFORM;
				break;
			default:
				spType = HttpUpAndDownloadCenter.SP_PUBLIC_PLATFORM;
				break;
		}

		final File uploadFile = new File(localPath);

		if (uploadFile.exists()) {
			// The upload URL is the "CMC" entry of the "multiple-ncfp-upload" config; it carries the
			// file digest (the message's id) as id and the byte length as filesize.
			String uploadurl = HttpUpAndDownloadCenter.getUrl(ServerConfig.getCommonValue(mService, "multiple-ncfp-upload", null)).get("CMC")
					+ "?id=" + messageObject.getId() + "&filesize=" + uploadFile.length();

			mUpDownloader.uploadAudio(audioBubbleMessageId, messageObject, ClientInfo.getDeviceId(mService), targetId, mService, uploadurl, spType, new UpDownloader.UploadCallback() {
				@Override
				public HttpResponse2 getHttpResult(HttpRequest2 request) {
					return null;
				}

				@Override
				public void onStart(long total) {
					// Progress goes out on the group image-send action, with the file length as
					// the maximum.
					Intent intent = new Intent();
					intent.putExtra(SEND_PIC_ID, (long) audioBubbleMessageId);
					intent.putExtra(SEND_PIC_INDEX, 0);
					intent.putExtra(SEND_PIC_MAX, uploadFile.length());
					intent.setAction("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_IMAGESENDPERCENT");
					mService.sendBroadcast(intent);
				}

				@Override
				public void onSucceed(Object object) {
					//上传文件成功

					PrinofenLog.log("audio_msg", "SendAudioMsg: " + "语音片段上传成功！" + "返回的下载url:" + object + ". 发送M信令...");
					String webPath = (String) object;
					//先更新这条消息的url属性，然后发送这个消息对象的string
					messageObject.setUrl(webPath);

					ContentValues updateValues = new ContentValues();
					updateValues.put("formated_content", messageObject.toString());
					mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, audioBubbleMessageId), updateValues, null, null);

					sendMessage(intent, audioBubbleMessageId, messageUUID, target, messageObject.toString(), type);
				}

				@Override
				public void onProgressUpdate(long loadedSize, long totalSize) {
					Intent intent = new Intent();
					intent.putExtra(SEND_PIC_ID, (long) audioBubbleMessageId);
					intent.putExtra(SEND_PIC_INDEX, loadedSize);
					intent.putExtra(SEND_PIC_MAX, uploadFile.length());
					intent.setAction("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_IMAGESENDPERCENT");
					mService.sendBroadcast(intent);
				}

				@Override
				public void onFailed() {
					//上传失败

					ContentValues values = new ContentValues();
					values.put("send_status", 3);
					mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, audioBubbleMessageId), values, null, null);

					updateRecentConversation(audioBubbleMessageId, false, "");

					ActionLog.recordFailure(mService);

					PrinofenLog.warn("audio_msg", "SendAudioMsg: " + "语音片段上传失败！");
				}
			});
		}
		else {
			ContentValues values = new ContentValues();
			values.put("send_status", 3);
			mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, audioBubbleMessageId), values, null, null);

			updateRecentConversation(audioBubbleMessageId, false, "");

			ActionLog.recordFailure(mService);

			PrinofenLog.warn("audio_msg", "send_audio_msg:上传的文件不存在!");
		}
	}

	protected SocketRequest<?, ?> getAudioFinishRequest(Intent intent, String target, int tipId, short uploadProgressIndex, String filePath, boolean reSendMessage) {
		return null;
	}

	protected SocketRequest<?, ?> getAudioSendRequest(byte[] inputBuffer, String id, int size) {
		return null;
	}

	protected SocketRequest<?, ?> getAudioStartRequest(Intent intent, String target, long msgId, boolean reSendMessage) {
		return null;
	}

	/**
	 * Records a call event as a message row and a recent conversation, without any network send.
	 * Returns the intent's _id extra (-1 if absent), not the id of the new row.
	 */
	protected long sendVideoMessage(Intent intent, int messageCategory, int receiveType, int format) {
		long id = intent.getLongExtra("_id", -1);
		intent.getStringExtra(EXTRA_MESSAGE_FORMAT_CONTENT);
		String type = intent.getStringExtra(EXTRA_MESSAGE_CONTENT_TYPE);

		String messageUUID = UUID.randomUUID().toString();

		String target = intent.getStringExtra(CONVERSATION_TARGET);
		String content = intent.getStringExtra(EXTRA_MESSAGE_CONTENT);

		String messageContent = FontUtils.buildFontTag(FontUtils.getFontName(0), content);

		long currenttime = System.currentTimeMillis();

		ContentValues values = new ContentValues();
		values.put("target", target);
		values.put("msg_id", messageUUID);
		values.put("content", content);
		values.put("formated_content", messageContent);
		values.put("create_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", currenttime).toString());
		values.put("message_type", format);

		values.put("read_status", 1);

		values.put("receive_type", 1);

		values.put("send_flag", intent.getStringExtra("SEND_FLAG"));

		values.put("send_sort_key", System.currentTimeMillis());

		values.put("send_status", 1);

		values.put("message_category", 1);

		values.put("content_type", type);

		values.put("ower_id", mService.getUserId(-1));

		//进行序列赋值
		Cursor requireMsg = null;
		StringBuilder requireValue = new StringBuilder();
		requireValue.append("require");
		try {
			// Takes the last row for this target ordered by require and stores its value plus one,
			// so 41 becomes 42. With no earlier row, require is left unset.
			requireMsg = mService.getContentResolver().query(PrinofenProviderUris.MESSAGE_DETAIL_URI, null, "target = ? ", new String[] { target }, requireValue.toString());

			if (requireMsg != null && requireMsg.moveToLast()) {
				String temp = requireMsg.getString(requireMsg.getColumnIndex("require"));

				requireValue = new StringBuilder();
				requireValue.append(Long.parseLong(temp) + 1);
				values.put("require", "" + requireValue);
				Long.parseLong(temp);
			}
		}
		finally {
			if (requireMsg != null) {
				requireMsg.close();
				requireMsg = null;
			}
		}

		//取消弹出消息警告
		values.put("SHOULD_NOTIFY_UI", false);
		// The row is inserted with SHOULD_NOTIFY_UI false; the UI is told through the
		// SEND_MESSAGE_UPDATEUI broadcast once the insert returns an id.
		Uri uri = mService.getContentResolver().insert(PrinofenProviderUris.MESSAGE_URI, values);

		long messageid = 0;
		if (null != uri) {
			messageid = ContentUris.parseId(uri);
		}

		if (messageid > 0) {
			Intent sendVideoIntent = new Intent(SEND_MESSAGE_UPDATEUI);
			mService.sendBroadcast(sendVideoIntent);
		}

		ContentValues cv = new ContentValues();
		cv.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
		cv.put("send_sort_key", System.currentTimeMillis());
		cv.put("target", target);
		cv.put("receive_user_url", intent.getStringExtra(BaseMessageLogic.CONVERSATION_TARGET_URI));
		cv.put("message_category", messageCategory);
		cv.put("message_type", receiveType);
		cv.put("content", content);
		// The summary is a fixed bracketed label for types 7, 23 and 8; other types keep the
		// content.
		if (7 == receiveType) {
			cv.put("content", "[视频聊天]");
		}
		else if (23 == receiveType) {
			cv.put("content", "[语音聊天]");
		}
		else if (8 == receiveType) {
			cv.put("content", "[飞信电话]");
		}

		cv.put("send_flag", intent.getStringExtra("SEND_FLAG"));
		cv.put("conversation_type", 0);
		cv.put("message_state", 1);
		cv.put("sid", NetworkUtil.getSidFromUri(intent.getStringExtra(BaseMessageLogic.CONVERSATION_TARGET_URI)));
		storeOrUpdateRecentVideoConversation(cv);

		return id;
	}

	/**
	 * @param conversationId
	 * @param richMessageType
	 * @param savePath
	 * @param url
	 * @param notify
	 * @return
	 */
	public long insertRichMessage(long conversationId, int richMessageType, String savePath, String url, boolean notify) {
		// Returns the new rich-text row id, or -1 when the insert returns no URI; click_status
		// starts at 1.
		ContentValues values = new ContentValues();
		values.put("conversation_id", conversationId);
		values.put("rich_message_type", richMessageType);
		values.put("save_path", savePath);
		values.put("click_status", 1);
		values.put("url", url);
		values.put("SHOULD_NOTIFY_UI", notify);
		Uri u = mService.getContentResolver().insert(PrinofenProviderUris.RICH_TEXT_URI, values);

		long id = -1;
		if (null != u) {
			id = ContentUris.parseId(u);
		}
		return id;
	}

	/**
	 * Variant for images: stores the object id in file_md5 along with the size, and leaves
	 * SHOULD_NOTIFY_UI unset.
	 */
	public long insertRichMessage(long conversationId, int richMessageType, String savePath, String url, String galleryImgId, String size) {
		ContentValues values = new ContentValues();
		values.put("conversation_id", conversationId);
		values.put("rich_message_type", richMessageType);
		values.put("save_path", savePath);
		values.put("click_status", 1);
		values.put("file_md5", galleryImgId);
		values.put("url", url);
		values.put("size", size);
		Uri u = mService.getContentResolver().insert(PrinofenProviderUris.RICH_TEXT_URI, values);
		long id = -1;
		if (null != u) {
			id = ContentUris.parseId(u);
		}
		return id;
	}

	/**
	 * Upserts the recent-conversation row for the target in values. It always sets message_state 2
	 * and an empty sender_nickname, replacing any value the caller set. A new row also gets
	 * unread_count 0 and, when getRecentDisplayName returns text, that title. Nothing happens
	 * without a target.
	 */
	protected void storeOrUpdateRecentConversation(ContentValues values) {
		if ((values == null) || (values.getAsString("target") == null)) {
			return;
		}
		values.put("message_state", 2);
		values.put("sender_nickname", "");
		ContentResolver resolver = mService.getContentResolver();
		String id = values.getAsString("target");
		Cursor cursor = null;

		try {
			cursor = resolver.query(PrinofenProviderUris.RECENT_CONVERSATION_URI, new String[] { "_id" }, "target=?", new String[] { id }, null);

			if (null == cursor || cursor.getCount() <= 0) {
				if (!TextUtils.isEmpty(id)) {
					String displayTile = getRecentDisplayName(id);

					if (!TextUtils.isEmpty(displayTile)) {
						values.put("display_title", displayTile);
					}
					values.put("target", id);
				}
				values.put("unread_count", 0);

				resolver.insert(PrinofenProviderUris.RECENT_CONVERSATION_URI, values);
			}
			else {
				resolver.update(PrinofenProviderUris.RECENT_CONVERSATION_URI, values, "target=?", new String[] { id });
			}
		}
		finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	/**
	 * Same upsert, but keeps the caller's message_state; sendVideoMessage passes 1.
	 */
	protected void storeOrUpdateRecentVideoConversation(ContentValues values) {
		if ((values == null) || (values.getAsString("target") == null)) {
			return;
		}
		values.put("sender_nickname", "");
		ContentResolver resolver = mService.getContentResolver();
		String id = values.getAsString("target");
		Cursor cursor = null;

		try {
			cursor = resolver.query(PrinofenProviderUris.RECENT_CONVERSATION_URI, new String[] { "_id" }, "target=?", new String[] { id }, null);

			if (null == cursor || cursor.getCount() <= 0) {
				if (!TextUtils.isEmpty(id)) {
					String displayTile = getRecentDisplayName(id);
					if (!TextUtils.isEmpty(displayTile)) {
						values.put("display_title", displayTile);
					}
					values.put("target", id);
				}
				values.put("unread_count", 0);
				resolver.insert(PrinofenProviderUris.RECENT_CONVERSATION_URI, values);
			}
			else {
				resolver.update(PrinofenProviderUris.RECENT_CONVERSATION_URI, values, "target=?", new String[] { id });
			}
		}
		finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	/**
	 * The base version returns null, so new rows keep the caller's display_title.
	 */
	protected String getRecentDisplayName(String id) {
		return null;
	}

	/**
	 * 获取消息的内容、目标、msg_id和消息类型
	 * @param messageId
	 * @return
	 */
	public String[] getContentAndTarget(long messageId) {
		Cursor cursor = null;

		try {
			cursor = mService.getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, messageId), null, null, null, null);

			if (null == cursor || !cursor.moveToFirst()) {
				return null;
			}

			// Callers depend on this order: sendAudioMessage reads index 2 (msg_id) and index 3
			// (message_type).
			return new String[] { cursor.getString(cursor.getColumnIndex("content")), cursor.getString(cursor.getColumnIndex("target")), cursor.getString(cursor.getColumnIndex("msg_id")), cursor.getString(cursor.getColumnIndex("message_type")) };
		}
		finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	protected SocketRequest<?, ?> getSMSMessageRequest(Intent intent, long messageID, String target, String content, boolean reSendMessage) {
		return null;
	}

	protected void sendImageContent(File imageSource, File imageTarget, String target, String uri, String serviceNumber) {
	}

	/**
	 * Matches the recent-conversation row by message_id. Success sets state 1 and the given sort
	 * key; failure sets state 3 and keeps the old sort key.
	 */
	public void updateRecentConversation(long messageID, boolean success, String sortID) {
		ContentResolver resolver = mService.getContentResolver();
		int state = success ? 1 : 3;

		ContentValues values = new ContentValues();
		values.put("message_state", state);

		if (success) {
			values.put("send_sort_key", sortID);
		}
		resolver.update(PrinofenProviderUris.RECENT_CONVERSATION_URI, values, "message_id" + " = ?", new String[] { "" + messageID });
	}

	/**
	 * 将消息状态为"发送中"的,状态改为"发送失败"
	 */
	public void updateAllSendingMessage() {
		// Covers the recent table (state 2), messages (send_status 2 and 4) and rich text
		// (receive_status 1 and 4); each of these becomes 3.
		ContentResolver resolver = mService.getContentResolver();

		//将最近联系人中的所有的发送中消息，变为发送失败
		ContentValues valuesRecent = new ContentValues();
		valuesRecent.put("message_state", 3);
		resolver.update(PrinofenProviderUris.RECENT_CONVERSATION_URI, valuesRecent, "message_state" + " = ?", new String[] { "2" });

		//将所有消息表中的正在发送的消息改为失败
		ContentValues valuesConversation = new ContentValues();
		valuesConversation.put("send_status", 3);
		resolver.update(PrinofenProviderUris.MESSAGE_URI, valuesConversation, "send_status" + " = ?", new String[] { "2" });

		resolver.update(PrinofenProviderUris.MESSAGE_URI, valuesConversation, "send_status" + " = ?", new String[] { "4" });

		//将富文本表中正在收发的消息改为失败
		ContentValues valuesConversationVideo = new ContentValues();
		valuesConversationVideo.put("receive_status", 3);
		resolver.update(PrinofenProviderUris.RICH_TEXT_URI, valuesConversationVideo, "receive_status" + "=? or " + "receive_status" + "=? ", new String[] { "1", "4" });
	}

	/**
	 * Marks a row as sending (2) and stamps create_date with the current time as yyyy-MM-dd
	 * HH:mm:ss.
	 */
	protected void updateResendMessage(long messageID) {
		ContentValues values = new ContentValues();
		values.put("send_status", 2);

		values.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

		mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, messageID), values, null, null);

		values.clear();
	}

	@Override
	public void destroy() {
		// Releases the uploader before the base class cleanup.
		if (mUpDownloader != null) {
			mUpDownloader.destroy();
		}
		super.destroy();
	}

	public String getUUID(String id) {
		String uuid = null;
		Cursor cursor = null;

		try {
			// id must parse as an int. Returns the row's msg_id, or null when no row exists.
			cursor = mService.getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_URI, Integer.parseInt(id)), null, null, null, null);

			if (null != cursor && cursor.moveToFirst()) {
				uuid = cursor.getString(cursor.getColumnIndex("msg_id"));
			}
		}
		finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return uuid;
	}

	@SuppressLint("SimpleDateFormat")
	protected String getTimeFromServerDate(String serverDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long msTime = -1;
		try {
			// Adds 28,800,000 ms (8 hours) to the parsed time, so a parsed 10:00:00 becomes
			// 18:00:00. A parse failure returns the current time instead.
			msTime = formatter.parse(serverDate).getTime() + 28800000L;
		}
		catch (Exception e) {
			e.printStackTrace();
			msTime = -1;
		}

		return "" + (msTime == -1 ? System.currentTimeMillis() : msTime);
	}

	@SuppressLint("SimpleDateFormat")
	protected String formatServerDate(String serverDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = "";

		try {
			// parse leaves the parsed time in the formatter's calendar, which is shifted by 8
			// hours and formatted back, so 23:30:00 rolls over to 07:30:00 the next day. On
			// failure the current time is returned unshifted.
			formatter.parse(serverDate);
			Calendar cal = formatter.getCalendar();
			cal.add(Calendar.HOUR_OF_DAY, 8);
			time = formatter.format(cal.getTime());
		}
		catch (Exception e) {
			e.printStackTrace();
			time = formatter.format(new Date());
		}

		return time;
	}

	protected String getPhoneNumber() {
		String phoneNumber = null;

		Cursor cursor = null;

		try {
			// Reads the current user's mobile_no; returns null when there is no row or the query
			// fails.
			cursor = mService.getContentResolver().query(PrinofenProviderUris.USER_INFO_URI, new String[] { "mobile_no" }, "_id=? ", new String[] { String.valueOf(AccountInfo.getUserId()) }, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					phoneNumber = cursor.getString(cursor.getColumnIndex("mobile_no"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return phoneNumber;
	}

	/**
	 * @param isCloudFile 是否彩云盘文件
	 * @param filename 文件名称
	 * @param filesize    文件大小
	 * @param id  文件id
	 */
	protected void setStateOfFile(boolean isSend, boolean isCloudFile, final String filename, long filesize, String xi, String id, String target) {

		// Reports a file's state to the server: FIN when isSend is true, REF otherwise. The
		// service type is 1 for cloud files and 0 otherwise, with the same id either way. &amp; in
		// the name is turned back into &, and the reply is only logged.
		final SVCSetFileDownloaded status = new SVCSetFileDownloaded();
		status.setUserId(AccountInfo.getUserId());
		status.setEvent("SetFileDownloaded");

		if (isSend) {
			status.setActionType("FIN");
		}
		else {
			status.setActionType("REF");
		}

		if (isCloudFile) {
			status.setServiceType(1);
			status.setId(id);
		}
		else {
			status.setServiceType(0);
			status.setId(id);
		}

		status.setFilename(filename.replaceAll("&amp;", "&"));
		status.setFilesize(filesize);
		status.setDesc("");
		status.setXi(xi);
		status.setSender(target);
		PrinofenLog.log(TAG, "setStateOfFile: " + status.toString());

		SocketRequest<SVCSetFileDownloaded, ACKSetFileDownloaded> request = new SocketRequest<SVCSetFileDownloaded, ACKSetFileDownloaded>(status, new HttpClient3.SocketResponseListener<ACKSetFileDownloaded>() {
			@Override
			public void onSocketResponse(boolean successful, ACKSetFileDownloaded response, int code) {
				PrinofenLog.log(TAG, "set state of File: " + (successful ? response.getStatusCode() : code));
			}
		});

		mService.sendRequest(request);
	}

	/**
	 * Sets receive_status 2 on success or 3 on failure for every rich-text row of the
	 * conversation.
	 */
	public void updateFileRichtext(boolean isSuccess, String convsersationId) {
		ContentValues values = new ContentValues();
		if (isSuccess) {
			values.put("receive_status", 2);
		}
		else {
			values.put("receive_status", 3);
		}
		mService.getContentResolver().update(PrinofenProviderUris.RICH_TEXT_URI, values, "conversation_id=? ", new String[] { convsersationId });
	}

	/**
	 * Builds the socket request for a message; sendTextMessage(Intent) calls it with messageID -1.
	 */
	public abstract SocketRequest<?, ?> getTextMessageRequest(Intent intent, long messageID, String messageUUID, String target, String content, String type, boolean reSendMessage);

	/**
	 * Stores a message row and returns its id, which becomes conversation_id in rich-text rows and
	 * message_id in the recent conversation.
	 */
	public abstract long insertMessage(String messageContent, String messageFormContent, String messageUUID, String target, int messageType, String contentType, boolean isSendSMS);

	public abstract void sendImageMessage(Intent intent, boolean isResendMessage, int type, int conversation_type);

	public abstract void sendMultiPicMessage(Intent intent, boolean isResendMessage, int type, int conversation_type);

	/**
	 * Does the upload for uploadRichMediaFile after the row has been stored or marked sending.
	 */
	public abstract void uploadOpenApiRichMediaFile(Intent intent, long id, String target, File file, ObjectMsg messageObject, boolean reSendMessage);
}
