/*
 * Keeps a local message table in step with a remote message store over HTTP: add, list, delete,
 * detail lookup and full-size image download. Actions arrive as intents from the host service.
 * Each action except retry first needs a session token, which doGetCaiyunToken fetches, decrypts
 * and stores before replaying the same intent through dispatchAction. Each handler builds a
 * request with GetCaiyunInfo and posts it through the service. An async listener then writes
 * content provider rows and broadcasts a result action. The isSending flag and failedMsgId tie add
 * and delete to the retry loop. On failure, doAfterRetryFailed marks the current row with
 * is_failed = 1 and calls doRetryToSend, which picks the next unmarked pending row: caiyun_flag 0
 * for adds, 2 for deletes.
 */
package cn.com.prinofen.logic;

import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.common.CarrierChecker;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.codec.io.ByteCodec;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpClient3.HttpResponseListener;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.parse.xml.CaiyunMsgRcvRpt;
import cn.com.prinofen.parse.xml.CaiyunTokenParser;
import cn.com.prinofen.parse.xml.CaiyunToken;
import cn.com.prinofen.parse.xml.CaiyunUniMsgSetParser;
import cn.com.prinofen.parse.xml.MessageDetailParser;
import cn.com.prinofen.parse.xml.SendResult;
import cn.com.prinofen.parse.xml.SendResultParser;
import cn.com.prinofen.parse.xml.UniMsg;
import cn.com.prinofen.parse.xml.UniMsgContent;
import cn.com.prinofen.parse.xml.UniMsgSet;
import cn.com.prinofen.protocol.http.GetCaiyunInfo;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.HtmlUrlUtils;
import cn.com.prinofen.util.NetworkUtil;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 跟用户与服务器直接相关的部分
 */
public class CaiyunLogic extends BaseLogic {

	/**
	 * 添加到彩云
	 */
	/** system property with the address of the Caiyun token interface, ending in "/" */
	public static final String CAIYUN_ADDRESS_PROPERTY = "prinofen.caiyun.address";

	/**
	 * Handled by doAddToCaiyun, which needs EXTRA_CAIYUN_MSG_ID naming a row of caiyunMsgUri.
	 * doRetryToSend also builds intents with this action itself.
	 */
	public static final String ACTION_ADD_TO_CAIYUN = "cn.com.prinofen.logic.CaiyunLogic.ACTION_ADD_TO_CAIYUN";

	public static final String EXTRA_CAIYUN_FAVOURITE_IS_FROM_CONVERSATION = "EXTRA_CAIYUN_FAVOURITE_IS_FROM_CONVERSATION";
	
	public static final String EXTRA_CAIYUN_REPOST_NAME = "EXTRA_CAIYUN_REPOST_NAME";
	public static final String EXTRA_CAIYUN_REPOST_TARGET = "EXTRA_CAIYUN_REPOST_TARGET";
	public static final String EXTRA_CAIYUN_REPOST_TYPE = "EXTRA_CAIYUN_REPOST_TYPE";

	/**
	 * 从云中删除
	 */
	public static final String ACTION_DELETE_FROM_CAIYUN = "cn.com.prinofen.logic.CaiyunLogic.ACTION_DELETE_FROM_CAIYUN";

	/**
	 * Holds a string ArrayList of msg_id values. doDeleteFromCaiyun sends them all in one request
	 * and deletes each local row only on a 200 reply with a non-empty body.
	 */
	public static final String EXTRA_DELETE_FROM_CAIYUN_MSG_IDS = "cn.com.prinofen.logic.CaiyunLogic.EXTRA_DELETE_FROM_CAIYUN_MSG_IDS";

	/**
	 * 通过检索云列表获取消息的方式检验是否需要刷新
	 */
	public static final String ACTION_CHECK_CAIYUN_LIST = "cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST";

	/**
	 * SUCCEED follows a committed batch, or a server count not above the old count. FAILED follows
	 * a non-200 code, an empty body or a failed batch. TIME_OUT is sent from the token path, and
	 * EMPTY when the list parser returns null.
	 */
	public static final String ACTION_CHECK_CAIYUN_LIST_SUCCEED = "cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_SUCCEED";
	public static final String ACTION_CHECK_CAIYUN_LIST_FAILED = "cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_FAILED";
	public static final String ACTION_CHECK_CAIYUN_LIST_TIME_OUT = "cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_TIME_OUT";
	public static final String ACTION_CHECK_CAIYUN_LIST_EMPTY = "cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_EMPTY";

	/**
	 * The default -1 means: delete every synced row (caiyun_flag 1) and insert the full reply. Any
	 * other value is compared with the server count, and nothing is written unless the server
	 * count is larger.
	 */
	public static final String EXTRA_CHECK_CAIYUN_LIST_OLD_COUNT = "cn.com.prinofen.logic.CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_OLD_COUNT";
	/**
	 * Passed unchanged to wrapperGetUniMsg. They default to -1 and 1 when the caller leaves them
	 * out.
	 */
	public static final String EXTRA_CHECK_CAIYUN_LIST_BNUM = "cn.com.prinofen.logic.CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_BNUM";
	public static final String EXTRA_CHECK_CAIYUN_LIST_ENUM = "cn.com.prinofen.logic.CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_ENUM";

	/**
	 * 通过msgID检索云消息的详细信息
	 */
	public static final String ACTION_CHECK_CAIYUN_INFO_BY_ID = "cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_INFO_BY_ID";

	/**
	 * 请求下载大图 
	 */
	public static final String ACTION_DOWNLOAD = "cn.com.prinofen.logic.CaiyunLogic.ACTION_DOWNLOAD";
	
	/**
	 * downloadImage reads the URL and the thumbnail path. doCheckCaiyunInfoById writes the URL and
	 * size into the intent it broadcasts back.
	 */
	public static final String EXTRA_DOWNLOAD_URL = "cn.com.prinofen.logic.CaiyunLogic.EXTRA_DOWNLOAD_URL";
	public static final String EXTRA_DOWNLOAD_FILE_PATH = "cn.com.prinofen.logic.CaiyunLogic.EXTRA_DOWNLOAD_FILE_PATH";
	public static final String EXTRA_DOWNLOAD_FILE_SIZE = "cn.com.prinofen.logic.CaiyunLogic.EXTRA_DOWNLOAD_FILE_SIZE";

	/**
	 * Matched against the msg_id column in every query, update and delete on caiyunMsgUri.
	 */
	public static final String EXTRA_CAIYUN_MSG_ID = "cn.com.prinofen.logic.CaiyunLogic.EXTRA_CAIYUN_MSG_ID";

	/**
	 * Set only by SaveHttpResponse for image messages and read by uploadImage. The intent carrying
	 * them is never broadcast.
	 */
	public static final String EXTRA_UPLOAD_URL = "cn.com.prinofen.logic.CaiyunLogic.EXTRA_UPLOAD_URL";
	public static final String EXTRA_UPLOAD_FILE_PATH = "cn.com.prinofen.logic.CaiyunLogic.EXTRA_UPLOAD_FILE_PATH";

	public static final String ISREFRESH = "CAIYUN_LIST_REFRESH";

	/**
	 * 飞信退出
	 */
	public static final String ACTION_CHECK_USER_EXIT = "cn.com.prinofen.exit";

	/**
	 * 云中retry机制
	 */
	public static final String IS_RETRY = "cn.com.prinofen.logic.CaiyunLogic.IS_RETRY";
	/**
	 * Reaches doRetryToSend two ways, through registerAction and through RetryToSendReceiver.
	 * Neither path needs a token first.
	 */
	public static final String ACTION_RETRY_TO_SEND = "cn.com.prinofen.logic.CaiyunLogic.ACTION_RETRY_TO_SEND";

	public static final String CAIYUN_FLAG = "caiyun";
	
	/**
	 * The key string lives under the MessageLogic namespace, so receivers of the image-download
	 * broadcasts can read the saved path under it.
	 */
	public static final String EXTRA_MESSAGE_IMAGE_PATH = "cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH";

	private static final String fTag = "CaiyunLogic";

	/**
	 * Read once in the constructor and passed to every business request built by
	 * wrapperBusinessHttpRqt.
	 */
	private final String version;

	private final boolean DBG = false;

	/**
	 * Host service, used for the content resolver, HTTP posting, broadcasts and receiver
	 * registration.
	 */
	private final PrinofenService mService;

	// 云端返回的token
	private CaiyunToken caiyunTokenRsv;

	// 处理上传下载的管理类
	private final UpDownloader mUpDownloader;

	/**
	 * Marks an add or delete as in flight. It is set by doAddToCaiyun and doDeleteFromCaiyun and
	 * cleared only in doAfterRetrySucceed or doAfterRetryFailed. doRetryToSend does nothing while
	 * it is true.
	 */
	private boolean isSending = false;

	// 正在重发的消息ID
	private String failedMsgId;

	/**
	 * Created lazily by setupRetryToSend; destroy unregisters it and sets it back to null.
	 */
	private RetryToSendReceiver ReceiverRetryToSend;
	private IntentFilter intentFilterRetryToSend;
	/**
	 * Holds full-size image URLs whose download is running. downloadImageMessage adds a URL before
	 * starting and removes it in each callback, so a second request for the same URL fails at
	 * once.
	 */
	public List<String> hasExecutor = new ArrayList();
	String name = null;
	/**
	 * Returns null before the first token reply, after the exit action, and after a reply that
	 * fails to decrypt.
	 */
	public CaiyunToken getToken(){
		return caiyunTokenRsv;
		
	}
	/**
	 * @param mService
	 *            BaseLogic注册需要
	 */
	public CaiyunLogic(PrinofenService mService) {
		super(mService);
		this.mService = mService;
		// 注册接收广播
		List<String> actions = new ArrayList<String>();
		// The service routes each of these actions to onHandleAction. ACTION_RETRY_TO_SEND is also
		// covered by the separate receiver.
		actions.add(ACTION_ADD_TO_CAIYUN);
		actions.add(ACTION_DELETE_FROM_CAIYUN);
		actions.add(ACTION_CHECK_CAIYUN_LIST);
		actions.add(ACTION_CHECK_CAIYUN_INFO_BY_ID);
		actions.add(ACTION_DOWNLOAD);
		actions.add(ACTION_CHECK_USER_EXIT);
		actions.add(ACTION_RETRY_TO_SEND);

		this.mService.registerAction(this, actions);

		// Computed once, so the version sent with each request is the one seen when this object
		// was built.
		version = NetworkUtil.getClientVersion(this.mService);

		// Used only by uploadImage. Downloads create their own HttpUpAndDownloadCenter per call.
		mUpDownloader = new UpDownloader();

		// 注册重发广播接收器
		setupRetryToSend();
	}

	/**
	 * 处理接收广播消息
	 */
	@Override
	public void onHandleAction(Intent intent) {

		// Retry skips the token check here. The add or delete intents that doRetryToSend builds
		// come back through the else branch and get one.
		if (ACTION_RETRY_TO_SEND.equals(intent.getAction())) {
			doRetryToSend(intent);
		} else {
			// Without a token, the intent waits for one HTTP round trip; the token listener then
			// replays it through dispatchAction. If the token request fails, the intent is
			// dropped.
			if (hasGotCaiyunToken()) {
				dispatchAction(intent);
			} else {
				doGetCaiyunToken(intent, null);
			}
			// The token is cleared after the dispatch step. With no token held, an exit intent
			// still triggers a token request, and dispatchAction then ignores that intent.
			if (ACTION_CHECK_USER_EXIT.endsWith(intent.getAction())) {
				PrinofenLog.error(fTag, "onHandleAction 飞信退出");
				if (caiyunTokenRsv != null) {
					caiyunTokenRsv = null;
				}
			}
			// BaseLogic receives every non-retry intent, whether or not a token was present.
			super.onHandleAction(intent);
		}

	}

	/**
	 * Any action not matched below, such as the exit action, does nothing here.
	 */
	private void dispatchAction(Intent intent) {
		String action = intent.getAction();

		if (ACTION_ADD_TO_CAIYUN.equals(action)) { // 添加到云中
			doAddToCaiyun(intent);
		} else if (ACTION_CHECK_CAIYUN_LIST.equals(action)) { // 更新云列表
			doCheckCaiyunList(intent);
		} else if (ACTION_DELETE_FROM_CAIYUN.equals(action)) { // 从云中删除
			doDeleteFromCaiyun(intent);
		} else if (ACTION_CHECK_CAIYUN_INFO_BY_ID.equals(action)) { // 按照Id查询详细信息
			doCheckCaiyunInfoById(intent);
		} else if (ACTION_DOWNLOAD.equals(action)) {  //下载大图
			downloadImage(intent);
		}
	}

	/**
	 * 判断是否已获取CaiyunToken
	 * 
	 * @return boolean
	 */
	private boolean hasGotCaiyunToken() {
		return caiyunTokenRsv != null;
	}

	/**
	 * 获取CaiyunToken
	 */
	public void doGetCaiyunToken(Intent orgIntent,
			final OnTokenResponse onTokenResponse) {
		// Appended to the base address, which must end in "/" for the URL to form correctly.
		String serviceHeader = "thirdlogin.do";

		/**
		 * 客户端传值 判断有没有从最外层点击出发的RefreshCaiyunList
		 */
		boolean isRefreshed = orgIntent.getBooleanExtra(ISREFRESH, false);
		
		/**
		 * 客户端传值 判断是不是retry到云端
		 */
		boolean isRetry = orgIntent.getBooleanExtra(IS_RETRY, false);
		int checkCaiyunlistEnumSize = orgIntent.getIntExtra("testid", -1);
		
		// The setting CAIYUN_ADDRESS_PROPERTY, when given, points the token request elsewhere.
		String baseUrl = System.getProperty(CAIYUN_ADDRESS_PROPERTY, mService.isTestMode() ? "http://203.0.113.10:2117/tellin/"
				: "http://aas.storage.example/tellin/");
		PrinofenLog.debug(fTag, "doGetCaiyunToken--token接口地址：" + baseUrl);
		// Example: base "…/tellin/" plus "thirdlogin.do" gives "…/tellin/thirdlogin.do".
		String urlStr = baseUrl + serviceHeader;

		// get userId
		Cursor c = mService.getContentResolver().query(
				PrinofenProviderUris.userUri,
				new String[] { "mobile_no" }, "_id=? ",
				new String[] { String.valueOf(AccountSession.getUserId()) }, null);

		// The mobile number comes from the user row whose _id is the current session's user id.
		String msisdn = null;
		// If there is no user row, the final else branch runs: the row named by failedMsgId is
		// marked failed and the cursor is closed.
		if (c != null && c.moveToFirst()) {
			msisdn = c.getString(c.getColumnIndex("mobile_no"));

			// The null and empty checks short-circuit before Long.parseLong. A non-numeric number
			// makes parseLong throw out of this method.
			if (msisdn == null || msisdn.isEmpty()
					|| !CarrierChecker.isChinaMobile(mService, Long.parseLong(msisdn))) {
				PrinofenLog.error(fTag, "doGetCaiyunToken--手机号码为空或不是移动号码，获取彩云token失败");

				// Local failures like this one return without calling onTokenResponse. Only the
				// HTTP listener below reports back to that callback.
				doAfterRetryFailed();

				// 释放资源
				if (c != null) {
					c.close();
					c = null;
				}
				return;
			}

			// 获取userId完成，释放资源
			if (c != null) {
				c.close();
				c = null;
			}

			// get prinofen token
			final String prinofenToken = AccountSession.getPrinofenToken();

			// The session token goes into the request body and also seeds the AES key used to
			// decrypt the reply, so it must stay unchanged until the reply arrives.
			if (prinofenToken == null || prinofenToken.isEmpty()) {
				PrinofenLog.error(fTag, "doGetCaiyunToken--无法飞信token，获取彩云token失败");

				doAfterRetryFailed();
				return;
			}

			// get client version info
			final String clientInfo = ClientInfo.getVersionName(mService);

			if (clientInfo == null || clientInfo.isEmpty()) {
				PrinofenLog.error(fTag, "doGetCaiyunToken--versionName为空，获取彩云token失败");

				doAfterRetryFailed();
				return;
			} else {

				// header info
				final int timeout = 6 * 1000;

				// Posted as XML. The routing header below carries the same mobile number that goes
				// into the body.
				HttpRequest2 request = new HttpRequest2(urlStr,
						HttpRequest2.POST);

				// set header into request
				request.addHeader("Content-Type", "text/xml; charset=utf-8");
				request.addHeader("x-ExpRoute-Code", "routeCode=" + msisdn
						+ ",type=10");
				// Connect and read each time out after 6 seconds.
				request.setConnectTimeout(timeout);
				request.setReadTimeout(timeout);

				// wrapper request body
				String requestBodyStr = GetCaiyunInfo.wrapperToken(msisdn,
						clientInfo, prinofenToken);
				// Only the body length is logged, not the body, which carries the session token.
				PrinofenLog.debug(fTag,
						"doGetCaiyunToken--请求报文 lenght = " + requestBodyStr.length());

				request.setBody(requestBodyStr.getBytes());

				// receiver response_200 listener
				HttpResponseListener reqListener = new HttpClient3.HttpResponseListener() {
					@Override
					public void onHttpResponse(HttpResponse2 resp) {
						// Runs later, when the HTTP client delivers the response; the outer method
						// has already returned by then.
						int code = resp.getResponseCode();
						PrinofenLog.debug(fTag,
								"doGetCaiyunToken--返回code：" + code);
						// Every outcome other than a decoded, parsed token takes one failure path:
						// mark the row failed, broadcast TIME_OUT, and report false to the
						// callback.
						if (code == 200) {
							byte[] bytes = resp.getBody();

							if (bytes != null && bytes.length > 0) {
								String str = new String(bytes);
								PrinofenLog
										.debug(fTag,
												"doGetCaiyunToken--返回报文 lenght = "
														+ str.length()
														+ "  centent："
														+ str);

								// get AES Key
								final String AES_KEY = FileDigest.md5(FileDigest.md5(prinofenToken)
										.toUpperCase() + "REPLACE_WITH_KEY_SALT")
										.toUpperCase().substring(0, 16);

								// decrypted
								bytes = decrypt(ByteCodec.decode(str), AES_KEY);

								// The body is ByteCodec-decoded, then decrypted with a key made
								// like this: md5 of the uppercased md5 of the token plus a fixed
								// suffix, uppercased, first 16 characters. A 32-character hex
								// digest cut to 16 ASCII characters gives a 16-byte AES-128 key.
								// decrypt returns null on any cipher error.
								if (bytes != null) {
									str = new String(bytes);
									PrinofenLog
											.debug(fTag,
													"doGetCaiyunToken--返回报文解密 lenght = "
															+ str.length());
								} else {
									PrinofenLog.error(fTag,
											"doGetCaiyunToken--解密失败发送广播");

									doAfterRetryFailed();

									// A reply that cannot be decrypted drops any earlier token, so
									// the next action requests a new one.
									caiyunTokenRsv = null;
									
									Intent mIntent = new Intent();
									mIntent.setAction(ACTION_CHECK_CAIYUN_LIST_TIME_OUT);
									mService.sendBroadcast(mIntent);

									if (onTokenResponse != null) {
										onTokenResponse.onTokenResponse(false);
									}
									return;

								}

								// parse token
								caiyunTokenRsv = CaiyunTokenParser
										.parseToken(str);

								// A non-null token is now shared by every handler, which reads it
								// without a null check.
								if (caiyunTokenRsv != null) {

									PrinofenLog.debug(fTag,
											"doGetCaiyunToken--caiyunTokenRsv != null");

									// The intent that started the token request is replayed now
									// that a token exists. The callback is told true after that
									// dispatch has started.
									dispatchAction(orgIntent);
									if (null != onTokenResponse) {
										onTokenResponse.onTokenResponse(true);
									}
								} else {
									// The parser found no token in the decrypted text. Any earlier
									// token has already been overwritten with null.
									doAfterRetryFailed();
									
									PrinofenLog.error(fTag,"caiyunTokenRsv == null");
									Intent mIntent = new Intent();
									mIntent.setAction(ACTION_CHECK_CAIYUN_LIST_TIME_OUT);
									mService.sendBroadcast(mIntent);

									if (onTokenResponse != null) {
										onTokenResponse.onTokenResponse(false);
									}
								}
							} else {
								// A 200 reply with no body counts as a token failure.
								PrinofenLog.error(fTag,
										"doGetCaiyunToken--token bytes == null or bytes.length <= 0");

								doAfterRetryFailed();

								Intent mIntent = new Intent();
								mIntent.setAction(ACTION_CHECK_CAIYUN_LIST_TIME_OUT);
								mService.sendBroadcast(mIntent);

								if (onTokenResponse != null) {
									onTokenResponse.onTokenResponse(false);
								}
							}
						} else {
							// Any non-200 status code, including redirects, counts as a token
							// failure.
							PrinofenLog
									.error(fTag,
											"doGetCaiyunToken--token responseCode != 200   responseCode = "
													+ code);

							doAfterRetryFailed();
							Intent mIntent = new Intent();
							mIntent.setAction(ACTION_CHECK_CAIYUN_LIST_TIME_OUT);
							mService.sendBroadcast(mIntent);

							if (onTokenResponse != null) {
								onTokenResponse.onTokenResponse(false);
							}
						}
					}
				};

				// post request
				request.setResponseListener(reqListener);
				// Asynchronous: the method returns here and the listener does the rest.
				mService.postHttpRequest(request);
				return;
			}
		} else {
			// No row for the session user id, so there is no mobile number to send.
			PrinofenLog.error(fTag,
					"doGetCaiyunToken--无法获取手机号码，获取彩云token失败");

			doAfterRetryFailed();

			// 释放资源
			if (c != null) {
				c.close();
				c = null;
			}
			return;
		}

	}

	/**
	 * 点击收藏的服务器处理部分
	 * 
	 * EXTRA MUST INCLUDE EXTRA_CAIYUN_MSG_ID
	 */
	private void doAddToCaiyun(Intent intent) {

		// A second add that arrives while one is in flight returns here. It gets no callback and
		// its row is not marked.
		if (!isSending) {
			isSending = true;
		} else {
			return;
		}

		PrinofenLog
				.debug(fTag,
						"doAddToCaiyun--得到彩云的messageid:"
								+ intent.getStringExtra(EXTRA_CAIYUN_MSG_ID));

		// get intent extra
		final String msgId = intent.getStringExtra(EXTRA_CAIYUN_MSG_ID);

		// No network: doAfterRetryFailed marks the failedMsgId row, which may be a different row
		// than msgId. The doRetryToSend it calls then stops on the same network check.
		if (!NetworkUtil.isNetworkAvailable(mService)) { // 没有网络的情况下不进行重发
			doAfterRetryFailed();
			return;
		}

		// query from database, get uniMsg data
		Cursor cursor = null;
		try {
			// Loads the row for this msg_id. Every column it needs is read before the cursor is
			// closed.
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.caiyunMsgUri, null,
					"msg_id=?", new String[] { msgId }, null);
			if (null != cursor && cursor.moveToFirst()) {
				// The content column holds the local thumbnail path. Later code derives the
				// full-size path from it.
				int typeIndex = cursor
						.getColumnIndex("content");
				String getType = cursor.getString(typeIndex);

				int subMsgTypeIndx = cursor
						.getColumnIndex("message_sub_type");
				int subMsgType = cursor.getInt(subMsgTypeIndx);

				// Builds the request model from the current cursor row, so it must run before the
				// cursor is closed.
				final UniMsg uniMsg = GetCaiyunInfo.getAddMsgUniMsg(cursor);
				// 得到消息正文
				int textcontentIndex = cursor
						.getColumnIndex("text_content");
				// For image rows, text_content holds the image URL passed to downloadImageMessage.
				String textContent = cursor.getString(textcontentIndex);

				// 获取消息的大小
				int formatIndex = cursor
						.getColumnIndex("formated_content");
				// For image rows, formated_content holds the file size as digits; it is parsed
				// with Long.parseLong below.
				String formatContent = cursor.getString(formatIndex);

				// Closed early because the download and upload callbacks run after this method
				// returns. The finally block then sees null.
				if (cursor != null) { // 释放资源
					cursor.close();
					cursor = null;
				}

				// Only these two sub-types take the full-size image path. All other sub-types go
				// straight to the add request.
				if (subMsgType == 111 || subMsgType == 112) { //图片类型
					String imagePath = GetCaiyunInfo
							.small2bigImagePath(getType);
					File iifile = new File(imagePath);
					// A non-numeric size throws here. The catch below turns that into a retry
					// failure.
					intent.putExtra("file_size", Long.parseLong(formatContent));
					// The upload reads the full-size file from disk, so it must exist before the
					// add request is sent. Otherwise it is downloaded first and the add starts
					// from the success callback.
					if (!iifile.exists()) { // 没有大图，就先下载大图，再把大图片上传
						downloadImageMessage(intent, getType, textContent,
								new DownloadListener() {
									@Override
									public void onSucceed() {
										beginAddToCaiyun(uniMsg, msgId);
									}
	
									@Override
									public void onFailed() {
										doAfterRetryFailed();
									}
	
									@Override
									public void onExpired() {
										doAfterRetryFailed();
									}
								});
					} else {
						beginAddToCaiyun(uniMsg, msgId);
					}
				} else { //非图片类型
					beginAddToCaiyun(uniMsg, msgId);
				}
			} else {
				// No local row has this msg_id.
				doAfterRetryFailed();
			}
		} catch (Exception e) {
			// Any exception during the query or parsing ends as a retry failure, which also clears
			// isSending.
			PrinofenLog.error(fTag, "doAddToCaiyun--" + e.getMessage());
			doAfterRetryFailed();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Begin Add to Caiyun.
	 * 
	 * @param uniMsg
	 *            UniMsg uniMsg
	 */
	private void beginAddToCaiyun(final UniMsg uniMsg, final String msgId) {
		// Needs caiyunTokenRsv to be non-null, since it goes into the request. SaveHttpResponse
		// keeps uniMsg and msgId so it can finish the add later.
		PrinofenLog.debug(fTag,
				"beginAddToCaiyun--开始添加到彩云");
		// wrapper AddMsg request body
		String getString = GetCaiyunInfo.wrapperAddMsg(uniMsg);
		HttpRequest2 request = GetCaiyunInfo
				.wrapperBusinessHttpRqt(getString, caiyunTokenRsv,
						version);

		request.setResponseListener(new SaveHttpResponse(uniMsg, msgId));
		mService.postHttpRequest(request);
	}

	/**
	 * 上传图片 返回上传成功或者失败的结果
	 * 
	 * */
	private void uploadImage(Intent intent) {

		// Called only from SaveHttpResponse, after the server accepts an image add and returns an
		// upload address.
		PrinofenLog.debug(fTag,
				"uploadImage--开始上传图片");

		String filepath = intent
				.getStringExtra(EXTRA_UPLOAD_FILE_PATH);
		 final String uploadUrl = intent
				.getStringExtra(EXTRA_UPLOAD_URL);
		final String msgId = intent
				.getStringExtra(EXTRA_CAIYUN_MSG_ID);
		// The path is the full-size image path, built from the thumbnail path with
		// small2bigImagePath.
		File file = new File(filepath);

		PrinofenLog.debug("file", filepath);
		PrinofenLog.debug("file", file.toString());

		String filename = GetCaiyunInfo
				.getImageName(filepath);
		// The extension is lowercased before lookup, so "JPG" and "jpg" give the same MIME type.
		// mimeType stays null when there is no extension or the map does not know it.
		String extendName = FileUtil.getExtension(file.getName());
		String mimeType = null;
		if (!TextUtils.isEmpty(extendName)) {
			MimeTypeMap mimetypeMap = MimeTypeMap.getSingleton();
			mimeType = mimetypeMap
					.getMimeTypeFromExtension(extendName.toLowerCase());
		}

		// The whole file is held in memory for the upload.
		byte[] fileBytesArray = FileUtil.readBytes(file);

		mUpDownloader.uploadForCaiyun(
				uploadUrl, filename, mimeType, fileBytesArray,
				new UpDownloader.UploadCallback() {

					@Override
					public void onStart(long fileSize) {

					}

					@Override
					public void onSucceed(Object result) {
						PrinofenLog.debug(fTag,
								"uploadImage--上传方法 onSucceed");
						// The lock is the anonymous callback object itself, not CaiyunLogic.
						synchronized (this) {
							PrinofenLog.error(fTag, "deleteMsg--3");
							// The local row is removed only after the upload succeeds, so a failed
							// upload leaves it for a later retry.
							deleteMsg(msgId);
						}
						doAfterRetrySucceed();
					}

					@Override
					public void onProgressUpdate(long nowSize,
							long totalSize) {
						PrinofenLog.debug(fTag,
								"uploadImage--上传方法 onProgressUpdate");
					}

					@Override
					public void onFailed() {
						PrinofenLog.error(fTag,
								"uploadImage--上传方法 onFailed");
						// A failed upload marks the row failed and moves the retry loop on to the
						// next pending row.
						doAfterRetryFailed();
					}

					@Override
					public HttpResponse2 getHttpResult(
							HttpRequest2 request) {
						// The uploader asks the service to run the actual HTTP request.
						return mService.getUploadResult(
								request, this);
					}

				});
	}

	/**
	 * Reads caiyunTokenRsv without a null check, so it runs only through dispatchAction after a
	 * token exists.
	 */
	private void doCheckCaiyunList(Intent orgIntent) {

		/**
		 * 客户端传值
		 */
		int bnum = orgIntent
				.getIntExtra(EXTRA_CHECK_CAIYUN_LIST_BNUM, -1);
		int enum_num = orgIntent.getIntExtra(
				EXTRA_CHECK_CAIYUN_LIST_ENUM, 1);

		// Requests a page of messages for the token's account between the given begin and end
		// numbers.
		final String urlParam = GetCaiyunInfo.wrapperGetUniMsg(caiyunTokenRsv.getAccount(), bnum, enum_num);

		HttpRequest2 request = GetCaiyunInfo
				.wrapperBusinessHttpRqt(urlParam, caiyunTokenRsv,
						version);

		// receiver response add it to database
		final HttpResponseListener reqListener = new HttpClient3.HttpResponseListener() {

			@Override
			public void onHttpResponse(HttpResponse2 resp) {

				// Every outcome below ends in one broadcast: SUCCEED, FAILED or EMPTY.
				int code = resp.getResponseCode();
				PrinofenLog.debug("dev",
						"doCheckCaiyunList--获取彩云列表   返回code：" + code);
				if (code == 200) {
					byte[] bytes = resp.getBody();
					if (null != bytes && bytes.length > 0) {
						String str = new String(bytes);
						PrinofenLog.debug(fTag,
								"doCheckCaiyunList--获取彩云列表  返回报文 lenght = "
										+ str.length() + "  centent："
										+ str);

						// A null result, not an empty set, signals that the server has nothing to
						// return.
						final UniMsgSet uniMsgSet = CaiyunUniMsgSetParser
								.parseUniMsgSet(str);

						// No rows are deleted or inserted in this case.
						if (null == uniMsgSet) { //判断云端下载数量是否为0
							Intent mIntent = new Intent();
							mIntent.setAction(ACTION_CHECK_CAIYUN_LIST_EMPTY);
							mService.sendBroadcast(mIntent);

							return;
						}
						/**
						 * Process insert data into SQLite database
						 */
						int oldCount = orgIntent
								.getIntExtra(
										EXTRA_CHECK_CAIYUN_LIST_OLD_COUNT,
										-1);

						// All writes go into one batch, so the delete and the inserts are applied
						// in a single applyBatch call.
						final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

						/**
						 * Delete old data before insert data into database.
						 */
						if (oldCount != -1) {
							// Example: caller's old count 20 and server count 20 gives SUCCEED
							// with count -100 and no writes. A server count of 25 puts all
							// returned messages up for insert, and existing rows stay.
							int newCount = uniMsgSet.getCount();

							if (newCount <= oldCount) { // 云端消息总数和本地消息总数比较
														// 小于等于，则不进行插入。返回 message
														// 更新 成功
								PrinofenLog
										.debug("dev",
												"doCheckCaiyunList--获取彩云列表   newCount("
														+ newCount
														+ ")<= oldCount("
														+ oldCount + ")");

								// 广播通知更新
								Intent mIntent = new Intent();
								mIntent.setAction(ACTION_CHECK_CAIYUN_LIST_SUCCEED);
								mIntent.putExtra(
										EXTRA_CHECK_CAIYUN_LIST_OLD_COUNT,
										-100);
								mService.sendBroadcast(mIntent);

								return;
							}

						} else { // 清除已有的彩云数据

							// Placed first in the batch, so old synced rows are removed before the
							// new ones go in.
							ContentProviderOperation deleteOperation = ContentProviderOperation
									.newDelete(PrinofenProviderUris.caiyunMsgUri)
									.withSelection(
											"caiyun_flag=?",
											new String[] { String
													.valueOf(1) })
									.build();

							operations.add(deleteOperation);
						}

						UniMsg[] uniMsgs = uniMsgSet.getMsgs();
						for (UniMsg uniMsg : uniMsgs) {

							// Null entries in the parsed array are skipped.
							if (null != uniMsg) {

								ContentValues newcontentValues = new ContentValues();

								/**
								 * properties
								 */
								String msgId = uniMsg.getMsgId();
								newcontentValues.put(
										"msg_id", msgId);

								String account = uniMsg.getUser();
								newcontentValues
										.put("caiyun_user_id",
												account);

								// The same variable holds the receiver, then the sender. Receiver
								// goes to target, sender to receive_user_url.
								String reverseImgUrl = uniMsg
										.getReceiver();
								newcontentValues.put(
										"target",
										reverseImgUrl);

								reverseImgUrl = uniMsg.getSender();
								newcontentValues.put(
										"receive_user_url",
										reverseImgUrl);
						
								// send_flag应该为反向的，样式才符合要求
								int sendFlag = uniMsg.getDirection();
								// The stored flag is the direction minus one. Example: direction 1
								// is stored as 0 and direction 2 as 1.
								newcontentValues
										.put("send_flag",
												sendFlag - 1);

								int type = uniMsg.getListType();
								newcontentValues.put(
										"message_sub_type",
										type);

								String updateTime = uniMsg.getTime();
								// Both time fields pass through the same conversion, so stored
								// dates share one format.
								updateTime = GetCaiyunInfo
										.transDateFormat2(updateTime); // 转换时间格式，改成一致的，便于更新

								newcontentValues.put(
										"caiyun_create_date",
										updateTime);

								String inputTime = uniMsg
										.getOriginalTime();
								inputTime = GetCaiyunInfo
										.transDateFormat2(inputTime); // 转换时间格式，改成一致的，便于更新
								newcontentValues
										.put("create_date",
												inputTime);

								// get msgSotreType
								String saveType = uniMsg.getCatalog();
								newcontentValues.put(
										"save_type",
										saveType);

								// Flag 1 marks rows that came from the server. The retry loop
								// reads only flags 0 and 2, so these rows are never resent.
								newcontentValues.put(
										"caiyun_flag",
										1);

								// The title fills content for now. If the message has an
								// attachment, content is overwritten below with the local image
								// path.
								String title = uniMsg.getTitle();
								newcontentValues
										.put("content",
												title);

								title = uniMsg.getText();
								// Text is XML-unescaped once before storing.
								title = HtmlUrlUtils
										.unescapeXml(title); // 这里进行了一次xml转义
								newcontentValues
										.put("text_content",
												title);

								// get content_type
								int contentType = uniMsg
										.getTextType();
								newcontentValues.put(
										"content_type",
										contentType);

								// uniMsg Attachment
								UniMsgContent[] attachItems = uniMsg
										.getAttachments();
								// Only the first attachment is used, for the image path and the
								// file URI.
								if (null != attachItems
										&& attachItems.length > 0) {

									UniMsgContent attachItem = attachItems[0]; // get
																				// item

									// get Name
									String fileName = attachItem
											.getName();

									// get url
									String imageUrl = attachItem
											.getUrl();

									// The local file name is md5 of the attachment URL plus the
									// jpg suffix, so the same URL always maps to the same path.
									String imagePaht = GetCaiyunInfo
											.getImagePath(FileDigest.md5(imageUrl)
													+ StoreConfig.jpgSuffix);
									newcontentValues.put(
											"content",
											imagePaht);

									String fid = imageUrl;

									// file_uri is set only when the URL is non-empty.
									if (fid != null && !fid.isEmpty()) {
										newcontentValues
												.put("file_uri",
														fid);
										PrinofenLog
												.debug(fTag,
														"doCheckCaiyunList--file_name = "
																+ fileName);
									}

								}

								String showName = uniMsg.getExtInfo();
								newcontentValues.put(
										"ext_info",
										showName);
								// Takes the text after the first colon. Example: "from:Tom" gives
								// "Tom". With no colon, indexOf is -1, substring(0) keeps the
								// whole string.
								String nick = showName.substring(showName.indexOf(":")+1);
								newcontentValues.put(
										"sender_nick_name",
										nick);
								/**
								 * Add to operations queue set
								 */
								try {

									// If building a single insert fails, that message is logged
									// and skipped while the rest of the batch continues.
									ContentProviderOperation insertOperation = ContentProviderOperation
											.newInsert(
													PrinofenProviderUris.caiyunMsgUri)
											.withValues(newcontentValues)
											.build();
									operations.add(insertOperation);
								} catch (Exception e) {
									PrinofenLog.error(fTag,
											"doCheckCaiyunList--插入数据库错误"
													+ e.getMessage());
								}

							}
						}

						/**
						 * Insert data into database, via operations sets.
						 */
						try {
							// Applied under the provider authority named here. Either exception
							// sends FAILED and stops without a SUCCEED.
							mService.getContentResolver().applyBatch(
									"cn.com.prinofen.apad.provider",
									operations);
						} catch (RemoteException e) {
							e.printStackTrace();
							mService.sendBroadcast(new Intent(ACTION_CHECK_CAIYUN_LIST_FAILED));
							return;
						} catch (OperationApplicationException e) {
							e.printStackTrace();
							mService.sendBroadcast(new Intent(ACTION_CHECK_CAIYUN_LIST_FAILED));
							return;
						}

						// 广播通知更新
						Intent mIntent = new Intent();
						mIntent.setAction(ACTION_CHECK_CAIYUN_LIST_SUCCEED);
						mService.sendBroadcast(mIntent);
					 
					} else {
						PrinofenLog
								.error(fTag,
										"doCheckCaiyunList  bytes == null or bytes.length <= 0");

						Intent mIntent = new Intent();
						mIntent.setAction(ACTION_CHECK_CAIYUN_LIST_FAILED);
						mService.sendBroadcast(mIntent);
					}
				} else {
					PrinofenLog
							.error(fTag,
									"doCheckCaiyunList  responseCode != 200   responseCode = "
											+ code);

					Intent mIntent = new Intent();
					mIntent.setAction(ACTION_CHECK_CAIYUN_LIST_FAILED);
					mService.sendBroadcast(mIntent);
				}
			}
		};

		/**
		 * post request
		 */
		request.setConnectTimeout(6 * 1000);
		// Connect times out after 6 seconds and read after 10.
		request.setReadTimeout(10 * 1000);

		request.setResponseListener(reqListener);
		mService.postHttpRequest(request);
	}
	
	
	/**
	 * Sets isSending without checking it, unlike doAddToCaiyun, which refuses to start while the
	 * flag is set.
	 */
	private void doDeleteFromCaiyun(Intent orgIntent) {

		isSending = true;

		final ArrayList<String> msgIds = orgIntent
				.getStringArrayListExtra(EXTRA_DELETE_FROM_CAIYUN_MSG_IDS);

		// The id list is copied into an array, which the response listener below uses when
		// deleting local rows.
		String[] msgIdArray = msgIds.toArray(new String[msgIds.size()]);

		for (int ii = 0; ii < msgIdArray.length; ii++) {
		}

		// All ids go to the server in one request for the token's account.
		String urlParam = GetCaiyunInfo
				.wrapperdelCatalogMsg(caiyunTokenRsv.getAccount(),
						msgIdArray);
		HttpRequest2 request = GetCaiyunInfo
				.wrapperBusinessHttpRqt(urlParam, caiyunTokenRsv,
						version);
		HttpResponseListener reqListener = new HttpResponseListener() {

			@Override
			public void onHttpResponse(HttpResponse2 resp) {

				int code = resp.getResponseCode();
				PrinofenLog
						.debug(fTag,
								"doDeleteFromCaiyun--按消息IDS从彩云删除消息 返回code："
										+ code);
				// Local rows are deleted only on a 200 reply with a non-empty body; the body
				// itself is not parsed.
				if (code == 200) {
					byte[] bytes = resp.getBody();

					if (bytes != null && bytes.length > 0) {
						String str = new String(bytes);
						PrinofenLog
								.debug(fTag,
										"doDeleteFromCaiyun--按消息IDS从彩云删除消息 返回报文 lenght = "
												+ str.length()
												+ "  centent："
												+ str);

						// Each id's row is deleted. doAfterRetrySucceed runs once per id and
						// clears isSending each time.
						for (int ii = 0; ii < msgIdArray.length; ii++) {
							PrinofenLog
									.debug(fTag,
											"doDeleteFromCaiyun--按消息IDS从彩云删除消息成功 删除 数据库中的消息 ");
							deleteMsg(msgIdArray[ii]);
							doAfterRetrySucceed();
						}
					} else {
						// A failed delete marks the failedMsgId row, which is set only when the
						// delete came from doRetryToSend.
						doAfterRetryFailed();
						for (int ii = 0; ii < msgIdArray.length; ii++) {
						}
						PrinofenLog
								.error(fTag,
										"doDeleteFromCaiyun  bytes == null or bytes.length <= 0");
					}
				} else {
					doAfterRetryFailed();
					for (int ii = 0; ii < msgIdArray.length; ii++) {

					}
					PrinofenLog
							.error(fTag,
									"doDeleteFromCaiyun  responseCode != 200   responseCode = "
											+ code);
				}
			}
		};

		request.setResponseListener(reqListener);

		mService.postHttpRequest(request);
	}

	/**
	 * 根据消息ID获取消息详细信息
	 */
	private void doCheckCaiyunInfoById(Intent orgIntent) {

		// Reads caiyunTokenRsv without a null check, like the other handlers reached only through
		// dispatchAction.
		String msgId = orgIntent
				.getStringExtra(CaiyunLogic.EXTRA_CAIYUN_MSG_ID);

		String urlParam = GetCaiyunInfo.wrapperGetUniMsgByID(
				caiyunTokenRsv.getAccount(), msgId);
		HttpRequest2 request = GetCaiyunInfo
				.wrapperBusinessHttpRqt(urlParam, caiyunTokenRsv,
						version);
		HttpResponseListener reqListener = new HttpResponseListener() {

			@Override
			public void onHttpResponse(HttpResponse2 resp) {

				int code = resp.getResponseCode();
				// The original intent keeps its action and carries the results back to whoever
				// listens for it: the status code now, and the URL and size on success.
				orgIntent
						.putExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								code);
				PrinofenLog.debug(fTag,
						"doCheckCaiyunInfoById   返回code：" + code);
				if (code == 200) {
					byte[] bytes = resp.getBody();

					if (bytes != null && bytes.length > 0) {
						String str = new String(bytes);
						PrinofenLog
								.debug(fTag,
										"doCheckCaiyunInfoById  返回报文 lenght = "
												+ str.length()
												+ "  centent："
												+ str);

						CaiyunMsgRcvRpt uniMsgDtl = MessageDetailParser
								.parseMessageDetail(str);
						// Parse failure: the intent is broadcast with only the status code.
						if (uniMsgDtl == null) {
							PrinofenLog
									.error(fTag,
											"doCheckCaiyunInfoById  查询失败");
							mService.sendBroadcast(orgIntent);
							return;
						} else {

							PrinofenLog
									.error(fTag,
											"doCheckCaiyunInfoById  查询成功  uniMsgDtl = "
													+ uniMsgDtl
															.toString());

							// The download URL and size come from the first attachment of the
							// parsed message.
							UniMsgContent attach = uniMsgDtl
									.getUniMsg()
									.getAttachments()[0];
							String fileURL = attach.getUrl();
							// put thumb paht
							orgIntent.putExtra(
									EXTRA_DOWNLOAD_URL,
									fileURL);
							orgIntent
									.putExtra(EXTRA_DOWNLOAD_FILE_SIZE, attach.getSize());

						}
					} else {
						// A 200 reply with no body is still broadcast below, without a download
						// URL.
						PrinofenLog
								.error(fTag,
										"doCheckCaiyunInfoById  bytes == null or bytes.length <= 0");
					}
				} else {
					PrinofenLog
							.error(fTag,
									"doCheckCaiyunInfoById  responseCode != 200   responseCode = "
											+ code);
				}

				/**
				 * 设置返回码
				 */
				orgIntent
						.putExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								code);

				// 广播
				mService.sendBroadcast(orgIntent);
			}
		};

		// posting request
		request.setResponseListener(reqListener);
		mService.postHttpRequest(request);
	}

	/**
	 * Unregisters only the receiver this class registered itself, then lets BaseLogic clean up its
	 * own part.
	 */
	@Override
	public void destroy() {
		// The null check and reset make a second destroy call skip the unregister.
		if (ReceiverRetryToSend != null) {
			mService.unregisterReceiver(ReceiverRetryToSend);
			ReceiverRetryToSend = null;
		}
		super.destroy();
	}

	/**
	 * AES解密
	 */
	public static byte[] decrypt(byte[] encrypted, String AES_KEY) {

		// AES in ECB mode with PKCS5 padding. The key is the raw bytes of the string, so it must
		// be 16, 24 or 32 bytes long.
		try {
			// AES的key
			SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");

			// 创建出Cipher实例
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// 初始化cipher，Mode和Key
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// 解密返回byte[]
			return cipher.doFinal(encrypted);

		} catch (NoSuchAlgorithmException e) {
			PrinofenLog.error(fTag, "decrypt--" + e.getMessage());
		} catch (NoSuchPaddingException e) {
			PrinofenLog.error(fTag, "decrypt--" + e.getMessage());
		} catch (InvalidKeyException e) {
			PrinofenLog.error(fTag, "decrypt--" + e.getMessage());
		} catch (IllegalBlockSizeException e) {
			PrinofenLog.error(fTag, "decrypt--" + e.getMessage());
		} catch (BadPaddingException e) {
			PrinofenLog.error(fTag, "decrypt--" + e.getMessage());
		} catch (RuntimeException e) {
			PrinofenLog.error(fTag, "decrypt--" + e.getMessage());
		}

		// A wrong key usually shows up as a padding error and lands here as null rather than as an
		// exception.
		return null;
	}

	/**
	 * Delete message from SQLite database.
	 */
	private void deleteMsg(String msgId) {
		// Removes every row with this msg_id. No matching row means nothing changes.
		mService.getContentResolver().delete(PrinofenProviderUris.caiyunMsgUri,
				"msg_id=?",
				new String[] { msgId });
	}

	/**
	 * Interface used for response Response Token obtained.
	 * 
	 */
	public interface OnTokenResponse {
		/**
		 * Receives true once the replayed intent has been dispatched, and false for each HTTP or
		 * parse failure. It is never called for failures caught before the request is sent.
		 */
		void onTokenResponse(boolean isSuccess);
	}

	/**
	 * Interface used for response Image downloading.
	 * 
	 */
	private interface DownloadListener {
		/**
		 * Implemented in doAddToCaiyun and downloadImageMessage, and driven by downloadBigImage's
		 * download callbacks.
		 */
		void onSucceed();

		void onFailed();

		void onExpired();
	}

	/**
	 * 注册接收重发广播
	 */
	private void setupRetryToSend() {

		// Both the filter and the receiver are created only once, so repeated calls do not
		// register twice.
		if (null == intentFilterRetryToSend) {
			intentFilterRetryToSend = new IntentFilter();
			intentFilterRetryToSend.addAction(ACTION_RETRY_TO_SEND);
		}
		if (null == ReceiverRetryToSend) {
			ReceiverRetryToSend = new RetryToSendReceiver();
			// From API 33, receivers registered at runtime must say whether they are exported.
			// Marking this one not exported lets only broadcasts from this app reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				mService.registerReceiver(ReceiverRetryToSend, intentFilterRetryToSend, Context.RECEIVER_NOT_EXPORTED);
			} else {
				mService.registerReceiver(ReceiverRetryToSend,
						intentFilterRetryToSend);
			}
		}
	}

	/**
	 * 以前没重发出去的消息由这里发出去
	 */
	private void doRetryToSend(Intent intent) {
		// action, get array extra, get cursor
		Cursor cursor = null;
		PrinofenLog.debug(fTag, "doRetryToSend");

		// Only one add or delete may be in flight. Any retry broadcast that arrives meanwhile is
		// ignored.
		if (isSending) {
			PrinofenLog.debug(fTag, "onReceive--isSending , return 1");
			return;
		}

		if (!NetworkUtil.isNetworkAvailable(mService)) { // 没有网络的情况下不进行重发
			PrinofenLog.debug(fTag,
					"onReceive-- 没有网络的情况下不进行重发");

			return;
		}

		// Apart from this action check, the incoming intent's extras are not used.
		if (null != intent
				&& intent.getAction().equals(ACTION_RETRY_TO_SEND)) {

			PrinofenLog.debug(fTag,
					"onReceive--重发广播接收");

			// Pending adds are the rows with caiyun_flag 0.
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.caiyunMsgUri,
					null,
					"caiyun_flag=?",
					new String[] { String
							.valueOf(0) },
					null);	
			
			while (null != cursor && cursor.moveToNext()) {

				PrinofenLog
						.debug(fTag,
								"onReceive--重发收藏 ACTION_ADD_TO_CAIYUN  cursor.getCount() = "
										+ cursor.getCount());

				// This variable holds the is_failed value, not an id. Rows marked "1" have already
				// failed since the last reset and are skipped.
				int failedIndex = cursor
						.getColumnIndex("is_failed");
				String msgId = cursor.getString(failedIndex);
				if (null != msgId
						&& msgId.equals("1")) {
					PrinofenLog
							.debug(fTag,
									"onReceive--重试失败的--跳出本次循环，查找下一条");
					continue;
				} else {

					
					PrinofenLog
							.debug(fTag,
									"onReceive--未重试的，重发--结束循环");

					// Set before dispatch, so that a failure of this add marks this same row.
					failedMsgId = cursor.getString(cursor
							.getColumnIndex("msg_id"));
					Intent intent1 = new Intent(ACTION_ADD_TO_CAIYUN);
					intent1.putExtra(EXTRA_CAIYUN_MSG_ID, failedMsgId);
					intent1.putExtra(
							"cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID",
							cursor.getString(cursor
									.getColumnIndex("msg_conversation_id")));
					// Re-enters onHandleAction, so the add goes through the token check. Each call
					// sends one message. Only a failure calls doRetryToSend again to reach the
					// next row; a success does not.
					CaiyunLogic.this.onHandleAction(intent1);

					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
					return; // 只运行一次
				}

			}
			/**
			 * 不存在可重发消息--将全部可重发信息“重发失败标记位”置为0
			 */

			PrinofenLog
					.debug(fTag,
							"onReceive--不存在可重发消息--将全部可重发信息“重发失败标记位”置为0");

			// When every pending add is marked failed, or none exist, all flag-0 rows are reset to
			// 0. Example: three rows all at "1" are skipped, then reset, so the next retry
			// broadcast tries the first again.
			ContentValues values = new ContentValues();
			values.put("is_failed",
					"0");
			mService.getContentResolver().update(
					PrinofenProviderUris.caiyunMsgUri,
					values,
					"caiyun_flag=?",
					new String[] { String
							.valueOf(0) });

			if (cursor != null) {
				cursor.close();
				cursor = null;
			}

		} else {
			return;
		}

		// Deletes are retried only when no add was dispatched above, and only if nothing else is
		// in flight.
		if (isSending) {
			PrinofenLog
					.debug(fTag,
							"onReceive--isRetryingToSend , return 2");
			return;
		}

		try {
			// Pending deletes are the rows with caiyun_flag 2, resent one id at a time.
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.caiyunMsgUri,
					null,
					"caiyun_flag=?",

					new String[] { String
							.valueOf(2) }, null);

			while (null != cursor && cursor.moveToNext()) {

				PrinofenLog
						.debug(fTag,
								"onReceive--重发删除 ACTION_DELETE_FROM_CAIYUN  deleteCursor.getCount() = "
										+ cursor.getCount());

				int failedIndex = cursor
						.getColumnIndex("is_failed");
				String msgId = cursor.getString(failedIndex);
				if (null != msgId
						&& msgId.equals("1")) {
					PrinofenLog
							.debug(fTag,
									"onReceive--重试失败的--跳出本次循环，查找下一条");
					continue;
				} else {

					PrinofenLog
							.debug(fTag,
									"onReceive--未重试的，重发--结束循环");

					// A single-id list, because the delete action expects a string ArrayList
					// extra.
					ArrayList<String> ids = new ArrayList<String>();
					msgId = cursor.getString(cursor
							.getColumnIndex("msg_id"));
					ids.add(msgId);

					// Set before dispatch, so a failed delete marks this row.
					failedMsgId = msgId;
					Intent intent1 = new Intent(ACTION_DELETE_FROM_CAIYUN);
					intent1.putExtra(EXTRA_DELETE_FROM_CAIYUN_MSG_IDS, ids);
					CaiyunLogic.this.onHandleAction(intent1);

					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
					return; // 只运行一次
				}

			}
			/**
			 * 不存在可重发消息--将全部可重发信息“重发失败标记位”置为0
			 */

			PrinofenLog
					.debug(fTag,
							"onReceive--不存在可重发消息--将全部可重发信息“重发失败标记位”置为0");

			// Same reset as for adds: all flag-2 rows become retryable again once each has failed
			// or none remain.
			ContentValues values = new ContentValues();
			values.put("is_failed",
					"0");
			mService.getContentResolver().update(
					PrinofenProviderUris.caiyunMsgUri,
					values,
					"caiyun_flag=?",
					new String[] { String
							.valueOf(2) });

		} catch (Exception e) {
			PrinofenLog.error(fTag, "doRetryToSend--" + e.getMessage());
		} finally {
			// 释放资源
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * 广播接收器 接受重试广播
	 */
	private class RetryToSendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered without a Handler, so it runs on the main thread, including the database
			// queries in doRetryToSend.
			doRetryToSend(intent);
		}

	}

	/**
	 * 下载大图并广播下载进度和结果
	 * 
	 * @param intent
	 */
	private void downloadImage(final Intent intent) {
		// Used for user-requested full-size image downloads. Progress and result go out as
		// broadcasts instead of to a listener.
		final String bigImageUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
		final String thumbImagePath = intent
				.getStringExtra(EXTRA_DOWNLOAD_FILE_PATH);
		// Read as an int with default -1. It is used only as the max value in progress broadcasts.
		final long fileSize = intent.getIntExtra(EXTRA_DOWNLOAD_FILE_SIZE, -1);
		// The full-size file path comes from the thumbnail path, the same rule used by
		// downloadBigImage and SaveHttpResponse.
		String bigImagePath = GetCaiyunInfo
				.small2bigImagePath(thumbImagePath);
		final File file = new File(bigImagePath);

		// An empty URL does nothing, and no broadcast is sent.
		if (!TextUtils.isEmpty(bigImageUrl)) {

			// Size 0 and THUMB_STRONG are always passed here, unlike downloadBigImage, which picks
			// them from the known file size.
			HttpUpAndDownloadCenter loader = new HttpUpAndDownloadCenter(
					0,
					bigImageUrl,
					file.getAbsolutePath(),
					0,
					HttpUpAndDownloadCenter.TYPE_PRINOFEN_DOWNLOAD,
					HttpUpAndDownloadCenter.THUMB_STRONG,
					UpDownloader.getDownLoadRequest(bigImageUrl,
							NetworkUtil.getClientVersion(mService)),
					new UpDownloader.DownloadCallback() {
						@Override
						public HttpResponse2 getHttpResult(HttpRequest2 request) {
							return null;
						}

						@Override
						public void onStart(long fileSize) {
						}

						@Override
						public void onProgressUpdate(long nowSize,
								long totalSize) {
							// Each progress update is a new intent carrying the bytes so far and
							// the requested size.
							Intent intent = new Intent();
							intent.setAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT");
							intent.putExtra(
									"cn.com.prinofen.logic.sendpicindex",
									(nowSize + 0));
							intent.putExtra(
									"cn.com.prinofen.logic.sendpicmax",
									fileSize);
							mService.sendBroadcast(intent);
						}

						@Override
						public void onSucceed(String fileId, String imagePath) {
							// Success reuses the incoming intent and changes its action, so its
							// original extras go out along with the saved image path.
							intent.setAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_SUCCESS");
							intent.putExtra(
									EXTRA_MESSAGE_IMAGE_PATH,
									imagePath);
							mService.sendBroadcast(intent);
						}

						@Override
						public void onFailed() {

							Intent intent = new Intent();
							intent.setAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_FAILED");
							mService.sendBroadcast(intent);
						}

						@Override
						public void onExpired() {
							// 广播传递
							Intent intent = new Intent();
							// Expiry sends the same failure broadcast as onFailed.
							intent.setAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_FAILED");
							mService.sendBroadcast(intent);
						}
					});
			loader.startTask();
		}
	}

	/**
	 * Download big image, and save it to file.
	 */
	private void downloadBigImage(final String bigImageUrl,
			final String thumbImagePath, final long fileSize,
			final DownloadListener callback) {

		String bigImagePath = GetCaiyunInfo
				.small2bigImagePath(thumbImagePath);
		final File file = new File(bigImagePath);

		// Callers here pass only non-empty URLs, because downloadImageMessage checks that first.
		// When the size is known (> 0) it is passed with no thumbnail flag; file_size 0 gives size
		// 0 and THUMB_STRONG.
		if (!TextUtils.isEmpty(bigImageUrl)) {
			/**
			 * 发送的是缩略图网络地址时，内容大小是未知 
			 */

			HttpUpAndDownloadCenter loader = new HttpUpAndDownloadCenter(
					0,
					bigImageUrl,
					file.getAbsolutePath(),
					fileSize,
					HttpUpAndDownloadCenter.TYPE_PRINOFEN_DOWNLOAD,
					fileSize > 0 ? null : HttpUpAndDownloadCenter.THUMB_STRONG,
					UpDownloader.getDownLoadRequest(bigImageUrl,
							NetworkUtil.getClientVersion(mService)),
					new UpDownloader.DownloadCallback() {
						@Override
						public HttpResponse2 getHttpResult(HttpRequest2 request) {
							return null;
						}

						@Override
						public void onStart(long fileSize) {
						}

						@Override
						public void onProgressUpdate(long nowSize,
								long totalSize) {
						}

						@Override
						public void onSucceed(String fileId, String imagePath) {
							// Each outcome is forwarded unchanged to the caller's listener;
							// progress is not reported.
							callback.onSucceed();
						}

						@Override
						public void onFailed() {
							callback.onFailed();

						}

						@Override
						public void onExpired() {
							callback.onExpired();
						}
					});
			loader.startTask();
		}
	}

	/**
	 * 下载图片类型信息的大图
	 */
	public void downloadImageMessage(Intent intent, String thumbImagePath,
			String imageUrl, DownloadListener callback) {
		// Resolves the full-size URL, stops a second download of the same URL, and forwards the
		// result to the caller's listener.
		PrinofenLog
				.debug(fTag,
						"downloadImageMessage--下载图片类型消息的大图片");

		// message std
		String bigImageUrl = null;
		if (!TextUtils.isEmpty(imageUrl)) {
			// A URL containing "CMC" is parsed into a map, and the "CMC" entry is used as the
			// full-size address. Other URLs are used as they are.
			if (imageUrl.contains("CMC")) {
				// 从隐藏内容URI中获得大图地址
				Map imageMap = HttpUpAndDownloadCenter
						.getUrl(imageUrl);
				bigImageUrl = (String) imageMap.get("CMC");
			} else {
				bigImageUrl = imageUrl;
			}
		}
		// hasExecutor makes a second request for a URL that is already downloading fail at once
		// instead of starting a parallel download.
		if (!TextUtils.isEmpty(bigImageUrl) && !hasExecutor.contains(bigImageUrl)) {
			hasExecutor.add(bigImageUrl);
			// doAddToCaiyun sets file_size from formated_content. It defaults to 0 when missing.
			long bigFileSize = intent.getLongExtra("file_size", 0);
			final String url = bigImageUrl;
			downloadBigImage(bigImageUrl, thumbImagePath, bigFileSize, new DownloadListener() {
				@Override
				public void onSucceed() {
					// The URL is removed before the caller is notified in each of the three
					// outcomes, so a retry from the callback is not blocked.
					hasExecutor.remove(url);
					callback.onSucceed();
				}

				@Override
				public void onFailed() {
					hasExecutor.remove(url);
					callback.onFailed();
				}

				@Override
				public void onExpired() {
					hasExecutor.remove(url);
					callback.onExpired();
				}
			});
		} else {
			// An empty URL or a download already running reports failure at once. In the add path,
			// that marks the row failed.
			callback.onFailed();
		}

	}

	/**
	 * Add to Caiyun successfully, do some jobs.
	 */
	private void doAfterRetrySucceed() {
		PrinofenLog.debug(fTag,
				"doAfterRetrySucceed--消息重发成功");

		// Clears only the in-flight flag. It does not start the next pending retry.
		isSending = false;
	}

	/**
	 * Add to Caiyun failed, do some jobs.
	 */
	private void doAfterRetryFailed() {

		PrinofenLog.debug(fTag,
				"doAfterRetryFailed--消息重发失败");

		// Cleared first, so the doRetryToSend call below can dispatch the next row.
		isSending = false;

		// 标注失败，下次不再进行重发了
		ContentValues values = new ContentValues();
		// Marks the row named by failedMsgId, which only doRetryToSend sets. For an add or delete
		// not started by retry, this is the row of the last retried message.
		values.put("is_failed",
				"1");
		mService.getContentResolver().update(
				PrinofenProviderUris.caiyunMsgUri,
				values,
				"msg_id=?",
				new String[] { failedMsgId });

		// Starts the next pending row right away. The chain stops when a request is handed off
		// asynchronously, or when no unmarked row remains.
		doRetryToSend(new Intent(ACTION_RETRY_TO_SEND));
	}

	/**
	 * /////收藏时 增加的内容 /////
	 * 
	 */
	private class SaveHttpResponse implements HttpResponseListener {
		/**
		 * Both are kept from the add request so the reply can delete or upload the right local
		 * row.
		 */
		private final UniMsg uniMsg;
		private final String msgId;

		public SaveHttpResponse(UniMsg uniMsg, String msgId) {
			this.uniMsg = uniMsg;
			this.msgId = msgId;
		}

		@Override
		public void onHttpResponse(HttpResponse2 resp) {
			int code = resp.getResponseCode();
			PrinofenLog.debug(fTag,
					"beginAddToCaiyun--存储消息到彩云 返回code："
							+ code);
			// Any non-200 code, empty body or unparsable result is treated as a retry failure.
			if (code == 200) {
				byte[] bytes = resp.getBody();

				if (null != bytes && bytes.length > 0) {
					String str = new String(bytes);
					PrinofenLog.debug(fTag,
							"beginAddToCaiyun--存储消息到彩云 返回报文 lenght = "
									+ str.length() + "  centent："
									+ str);

					SendResult result = SendResultParser
							.parseSendResult(str);

					// A null parse result fails the add but leaves caiyunTokenRsv as it is.
					if (result == null) {
						PrinofenLog
								.error(fTag,
										"beginAddToCaiyun--存储消息到彩云 token失效");
						doAfterRetryFailed();
					} else {

						/**
						 * 1表示重复消息应该清除。
						 */
						int deduplicate = result.getDeduplicate();

						// A value of 1 means the server already holds the message. The local row
						// is deleted and no image upload follows.
						if (1 == deduplicate) {

							PrinofenLog.debug(fTag,
									"剔除重复数据返回的标志"

									+ deduplicate);
							/**
							 * 将对应的彩云消息删除
							 */

							PrinofenLog.error(fTag, "deleteMsg--1");
							deleteMsg(msgId);

							doAfterRetrySucceed();
						} else { // 重传message
							/**
							 * 1、如果是图片消息，则进入图片上传
							 */
							int type = uniMsg.getListType();
							// Image messages must still be uploaded to the redirect address, and
							// their row is deleted only after that upload succeeds.
							if (type == 111
									|| type == 112) {

								/**
								 * 图片的现在从云端返回路径
								 */
								String redirecturl = result
										.getRedirectUrl().getValue();
								/**
								 * 图片在本地的路径
								 */
								String florderPath = uniMsg.getTitle();

								// A plain carrier for uploadImage's arguments. It has no action
								// and is never broadcast.
								Intent mIntent = new Intent();
								mIntent.putExtra(
										EXTRA_UPLOAD_URL,
										redirecturl);

								// The title holds the thumbnail path, so the full-size path is
								// derived from it the same way as in doAddToCaiyun.
								mIntent.putExtra(
										EXTRA_UPLOAD_FILE_PATH,
										GetCaiyunInfo
												.small2bigImagePath(florderPath));

								mIntent.putExtra(
										EXTRA_CAIYUN_MSG_ID,
										msgId);
								uploadImage(mIntent);
							} else {
								PrinofenLog.error(
										fTag,
										"deleteMsg--2");

								// Non-image messages are complete once the server accepts them, so
								// the row is deleted here.
								deleteMsg(msgId);

								doAfterRetrySucceed();
							}
						}

					}
				} else {
					PrinofenLog
							.error(fTag,
									"doAddToCaiyun bytes == null or bytes.length <= 0");

					doAfterRetryFailed();
				}
			} else {
				PrinofenLog
						.error(fTag,
								"doAddToCaiyun responseCode != 200   responseCode = "
										+ code);

				doAfterRetryFailed();
			}
		}
	}

}
