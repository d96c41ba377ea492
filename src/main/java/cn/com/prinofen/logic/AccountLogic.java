/*
 * Runs the account life cycle inside the background service. The constructor registers a set of
 * intent actions, and onHandleAction routes each one to a worker: navigation config, login,
 * logout, verify codes, trace uploads, version checks or SIM checks. A login normally passes
 * through doGetNavInfo, an HTTP fetch that stores server configuration and the user id, and then
 * doReg2, a socket registration. The doReg2 response handler retries with the server clock, asks
 * for a security code, schedules a backoff relogin through loopLogin, or stores credentials and
 * arms the keep-alive alarm. The shared state is the persisted "loginstatus" value written by
 * changeLoginStatus and read by loadCurrentLoginStatus. Results leave as broadcasts, sticky
 * ACTION_LOGIN_STATUS broadcasts, and RomLogic messages when the intent carries EXTRA_ROM_WHAT.
 */
package cn.com.prinofen.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.codec.io.TimerTaskManager;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.config.ClientInfo.CredentialCipher;
import cn.com.prinofen.config.ConfigVersions;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.http.HttpClient3.HttpResponseListener;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SendStatusChecker;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.protobuf.account.CertificationReqArgs;
import cn.com.prinofen.protobuf.account.CertificationRspArgs;
import cn.com.prinofen.protobuf.account.ChangeKeyV502RegArgs;
import cn.com.prinofen.protobuf.account.ChangeKeyV502RspArgs;
import cn.com.prinofen.protobuf.account.KeepAliveReqArgs;
import cn.com.prinofen.protobuf.account.KeepAliveRspArgs;
import cn.com.prinofen.protobuf.account.Reg2RspCredential;
import cn.com.prinofen.protobuf.account.Reg2V502ReqArgs;
import cn.com.prinofen.protobuf.account.Reg2V502RspArgs;
import cn.com.prinofen.protobuf.account.Reg2V5RspArgs;
import cn.com.prinofen.protobuf.account.Reg3V5ReqArgs;
import cn.com.prinofen.protobuf.account.Reg3V5RspArgs;
import cn.com.prinofen.protobuf.account.UnRegRspArgs;
import cn.com.prinofen.protobuf.receiver.Personal;
import cn.com.prinofen.protocol.http.CheckVersionUpdateInfo;
import cn.com.prinofen.protocol.http.GetNavInfo;
import cn.com.prinofen.protocol.socket.RSAHelper;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.store.StoreConfig.AppConfig;
import cn.com.prinofen.store.StoreConfig.UserConfig;
import cn.com.prinofen.util.ContactHelper;
import cn.com.prinofen.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 帐号管理逻辑
 */
public class AccountLogic extends BaseLogic {

	/**
	 * 登录成功后发送 登录状态
	 */
	public static final String ACTION_LOGIN_STATUS = "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_STATUS";

	/**
	 * Holds one of the LOGIN_STATUS_* values in the sticky ACTION_LOGIN_STATUS broadcasts. doReg2
	 * sends LOGGING when it queues a request and ONLINE on success. loopLogin and doKeepAlive
	 * failures send UNLOGIN.
	 */
	public static final String EXTRA_LOGIN_STATUS = "cn.com.prinofen.logic.AccountLogic.EXTRA_LOGIN_STATUS";

	/**
	 * These codes are what changeLoginStatus persists. loadCurrentLoginStatus returns 0 when
	 * nothing is stored yet. Zero matches none of them, so doReg2's UNLOGIN guard also rejects a
	 * device that has never had a status written.
	 */
	public static final int LOGIN_STATUS_UNLOGIN = 1;
	public static final int LOGIN_STATUS_LOGGING = 2;
	public static final int LOGIN_STATUS_ONLINE = 3;
	public static final int LOGIN_STATUS_KICKED = 4;
	/**
	 * Set by the ACTION_CANCEL_LOGIN branch before it unregisters. Pending nav responses are
	 * dropped while this status holds. A reg2 response that arrives in this state is not
	 * broadcast, and a successful one is answered with an unregister.
	 */
	public static final int LOGIN_STATUS_CANCLELOGIN = 5;

	/**
	 * 更新客户端
	 * <p>
	 * ACTION_UPDATE: 广播, 接收新版本信息
	 * </p>
	 */
	public static final String ACTION_UPDATE = "cn.com.prinofen.logic.AccountLogic.ACTION_UPDATE";

	/**
	 * 获取推送配置
	 */
	public static final String ACTION_GET_PUSH = "cn.com.prinofen.logic.AccountLogic.ACTION_GET_PUSH";

	/**
	 * 获取配置信息
	 * <ul>
	 * <li>EXTRA_USER_NAME: String 登录的手机号</li>
	 * </ul>
	 */
	public static final String ACTION_GET_NAV_INFO = "cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO";

	public static final String EXTRA_USERID = "cn.com.prinofen.logic.AccountLogic.EXTRA_USERID";
	public static final String EXTRA_USER_NAME = "cn.com.prinofen.logic.AccountLogic.EXTRA_USER_NAME";

	/**
	 * Takes one of the LOGIN_TYPE_* values. The ACTION_LOGIN branch defaults it to
	 * LOGIN_TYPE_NORMAL when the extra is absent.
	 */
	public static final String EXTRA_USER_LOGIN_TYPE = "cn.com.prinofen.logic.AccountLogic.EXTRA_USER_LOGIN_TYPE";

	/**
	 * Login type decides how doReg2 signs its request. NORMAL signs user id, password and a fixed
	 * domain. The two SMS types sign a key derived from the SMS login value on a first login, or
	 * the stored USER_ENCRYPTED_SMS_PASSWORD on later cached logins.
	 */
	public static final int LOGIN_TYPE_NORMAL = 0;
	public static final int LOGIN_TYPE_SMS_DOWN = 1;
	public static final int LOGIN_TYPE_SMS_UP = 2;

	/**
	 * 登录
	 * <ul>
	 * <li>EXTRA_USERID: int 用户 ID</li>
	 * <li>EXTRA_USER_PASSWORD: String 用户密码</li>
	 * </ul>
	 */
	public static final String ACTION_LOGIN = "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN";

	/**
	 * onHandleAction removes this extra from the intent right after reading it. The same intent
	 * object can later be rebroadcast as the login result, and then it no longer carries the plain
	 * password.
	 */
	public static final String EXTRA_USER_PASSWORD = "cn.com.prinofen.logic.AccountLogic.EXTRA_USER_PASSWORD";

	/**
	 * 自动登录
	 */
	public static final String ACTION_LOGIN_FOR_CACHE = "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE";

	/**
	 * 测试登录
	 */
	public static final String ACTION_LOGIN_FOR_TEST = "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_TEST";

	/**
	 * 取消登录
	 */
	public static final String ACTION_CANCEL_LOGIN = "cn.com.prinofen.logic.AccountLogic.ACTION_CANCEL_LOGIN";

	/**
	 * 取验证码
	 */
	public static final String ACTION_GET_VERIFYCODE = "cn.com.prinofen.logic.AccountLogic.ACTION_GET_VERIFYCODE";

	/**
	 * 获取验证码的结果
	 */
	public static final String ACTION_GET_VERIFYCODE_RESULT = "cn.com.prinofen.logic.AccountLogic.ACTION_GET_VERIFYCODE_RESULT";

	/**
	 * 退出
	 */
	public static final String ACTION_EXIT = "cn.com.prinofen.logic.AccountLogic.ACTION_EXIT";

	/**
	 * 注销
	 */
	public static final String ACTION_LOGOUT = "cn.com.prinofen.logic.AccountLogic.ACTION_LOGOUT";

	/**
	 * 心跳包发送
	 */
	public static final String ACTION_KEEP_ALIVE = "cn.com.prinofen.ACTION_KEEP_ALIVE";

	/**
	 * 心跳包回复
	 * <ul>
	 * <li>EXTRA_STATUE_CODE: int 回复代码</li>
	 * <li>EXTRA_CREDENTIAL: String 新的credential</li>
	 * </ul>
	 */
	public static final String ACTION_KEEP_ALIVE_RESPONSE = "cn.com.prinofen.ACTION_KEEP_ALIVE_RESPONSE";

	/**
	 * 上行短信登录
	 */
	public static final String ACTION_SMSUP_LOGIN = "cn.com.prinofen.logic.AccountLogic.ACTION_SMSUP_LOGIN";

	/**
	 * 通知 ROM 注销
	 */
	public static final String ACTION_NOTIFY_ROM_LOGOUT = "cn.com.prinofen.logic.AccountLogic.ACTION_NOTIFY_ROM_LOGOUT";

	/**
	 * 检查SIM卡
	 */
	public static final String ACTION_CHECK_SIM = "cn.com.fetionlauncher.logic.AccountLogic.ACTION_CHECK_SIM";

	public static final String ACTION_RESET_UI_TRACE = "cn.com.prinofen.logic.AccountLogic.ACTION_RESET_UI_TRACE";

	public static final String ACTION_ROM_LOGIN = "cn.com.prinofen.logic.AccountLogic.ACTION_ROM_LOGIN";

	public static final String ACTION_UPSMS_BROADCAST = "cn.com.prinofen.logic.AccountLogic.ACTION_UPSMS_BROADCAST";

	/**
	 * 300000 ms, which is five minutes.
	 */
	public static final long CHECK_SIM_TIME = 300000L;

	/**
	 * A mutable static flag read by the nav response handler. The one-key SMS-up login path runs
	 * only while this is true, along with the fixed account and SMS_UP login type.
	 */
	public static boolean LOGIN_SMS_UP_CANCEL = true;

	public static int NETWORK_UNABLE = 0;

	public static final String ACTION_APP_RESUME = "cn.com.prinofen.logic.AccountLogic.ACTION_APP_RESUME";

	/**
	 * 检测版本更新
	 */
	public static final String ACTION_CHECK_VERSION_UPDATE = "cn.com.prinofen.logic.AccountLogic.ACTION_CHECK_VERSION_UPDATE";

	/**
	 * 登录需要的帐号
	 */
	public static final String EXTRA_MOBILE_NUMBER = "cn.com.prinofen.logic.AccountLogic.EXTRA_MOBILE_NUMBER";

	/**
	 * 验证码
	 */
	public static final String EXTRA_LOGIN_ARGS_SECURITYID = "EXTRA_LOGIN_ARGS_SECURITYID";
	public static final String EXTRA_LOGIN_ARGS_SECURITYCODE = "EXTRA_LOGIN_ARGS_SECURITYCODE";

	/**
	 * 验证码的算法
	 */
	public static final String EXTRA_LOGIN_ARGS_SECURITYALGORITHM = "EXTRA_LOGIN_ARGS_SECURITYALGORITHM";

	/**
	 * 验证码类型
	 */
	public static final String EXTRA_LOGIN_ARGS_SECURITYTYPE = "EXTRA_LOGIN_ARGS_SECURITYTYPE";

	/**
	 * 提示内容
	 */
	public static final String EXTRA_LOGIN_ARGS_SECURITYTEXT = "EXTRA_LOGIN_ARGS_SECURITYTEXT";

	/**
	 * 登录类型
	 */
	public static final String EXTRA_LOGIN_ARGS_TYPE = "EXTRA_LOGIN_ARGS_TYPE";

	/**
	 * UID
	 */
	public static final String EXTRA_LOGIN_ARGS_UID = "EXTRA_LOGIN_ARGS_UID";

	/**
	 * 登录的手机号
	 */
	public static final String EXTRA_LOGIN_ARGS_PHONE = "EXTRA_LOGIN_ARGS_PHONE";

	/**
	 * SMS 密码
	 */
	public static final String EXTRA_LOGIN_ARGS_SMSLOGINKA = "EXTRA_LOGIN_ARGS_SMSLOGINKA";

	/**
	 * 密码
	 */
	public static final String EXTRA_LOGIN_ARGS_PASSWORD = "EXTRA_LOGIN_ARGS_PASSWORD";

	/**
	 * 响应码
	 */
	public static final String EXTRA_LOGIN_ARGS_RESPONSE_CODE = "EXTRA_LOGIN_ARGS_RESPONSE_CODE";

	/**
	 * 是否首次登陆
	 */
	public static final String EXTRA_LOGIN_ARGS_ISFIRSTLOGIN = "EXTRA_LOGIN_ARGS_ISFIRSTLOGIN";

	/**
	 * 网络环境
	 */
	public static final String EXTRA_LOGIN_ARGS_APNTYPE = "EXTRA_LOGIN_ARGS_APNTYPE";

	/**
	 * 密码最大长度
	 */
	public static final int MAX_PASSWORK_LENGTH = 16;

	/**
	 * 登录需要验证码
	 */
	public static final String ACTION_LOGIN_SECURITY_CODE = "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_SECURITY_CODE";

	public static final String ACTION_REGISTRATION = "cn.com.prinofen.logic.AccountLogic.ACTION_REGISTRATION";

	/**
	 * When EXTRA_SOURCE_ACTIVITY carries this value, doGetNavInfo broadcasts the raw HTTP status.
	 * It does not add the error-code extra or restrict the broadcast to this package.
	 */
	public static final int FROM_REGISTER_ACTIVITY = 9999;

	public static final String EXTRA_SOURCE_ACTIVITY = "cn.com.prinofen.activity.RegisterActivity.EXTRA_SOURCE";

	public static final String EXTRA_REGISTRATION_CLIENT_TYPE = "cn.com.prinofen.logic.AccountLogic.EXTRA_REGISTRATION_CLIENT_TYPE";
	public static final String EXTRA_REGISTRATION_EVENT_TYPE = "cn.com.prinofen.logic.AccountLogic.EXTRA_REGISTRATION_EVENT_TYPE";

	/**
	 * 登陆结束后（有没有成功都有) 有验证码时发这个Intent
	 */
	public static final String ACTION_LOGIN_SECURITY_CODE_FINISHED = "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_SECURITY_CODE_FINISHED";

	/**
	 * The owning service. Every broadcast, HTTP request, socket request, system service lookup and
	 * content query in this class goes through it.
	 */
	private final PrinofenService mService;

	/**
	 * Runs mRunnableRelogin after the delay chosen by loopLogin. Every reg2 response removes that
	 * task first, so a scheduled relogin does not fire after an answer has arrived.
	 */
	private final TimerTaskManager mTimerTaskManager;

	private final String fTag = "AccountLogic";

	/** 获取配置信息 超时时间 30s */
	private final int fTimeoutGetNavInof = 30000;

	/** 默认发送心跳包刷新超时时间 (second) 4 Minute */
	private final long fTimeDefaultKeepAliveExpiresTime = 240;

	/** 提前发送心跳包刷新超时时间 (毫秒) */
	private final long fTimeAheadSendKeepAlive = 10000;

	/** 发送心跳包刷新超时时间 90s */
	private final long fTimeoutKeepAlive = 90000;
	/** 发送客户端能力3超时时间 10s */
	private final long fTimeoutReg3 = 10000;

	/** 记录发送登录包开始时间 */
	private long behavior_login_start_time = 0;

	/** 此次服务启动使用的traceLog */
	private final HashMap<String, Integer> currentUITraceLogMap = new HashMap<String, Integer>();
	/**
	 * Together with currentUITraceLogMap, keeps a copy of the service and UI trace maps from the
	 * latest ACTION_KEEP_ALIVE intent. Both maps are cleared and refilled each time rather than
	 * merged across intents.
	 */
	private final HashMap<String, Integer> currentServiceTraceLogMap = new HashMap<String, Integer>();

	/** 判断登陆行为成功次数 */
	private int loginSuccessCount = 0;

	/** 判断登陆行为失败次数 */
	private int loginFailureCount = 0;

	/**
	 * Needs the service before anything else, because registration, the request queues and the
	 * config helpers used by every method go through mService.
	 */
	public AccountLogic(PrinofenService service) {
		super(service);

		mService = service;

		// register action receiver
		List<String> actions = new ArrayList<String>();

		// for activity
		actions.add(AccountLogic.ACTION_LOGIN);
		actions.add(AccountLogic.ACTION_NOTIFY_ROM_LOGOUT);
		actions.add(AccountLogic.ACTION_GET_NAV_INFO);
		actions.add(AccountLogic.ACTION_LOGIN_FOR_CACHE);
		actions.add(AccountLogic.ACTION_LOGIN_FOR_TEST);
		actions.add(AccountLogic.ACTION_CANCEL_LOGIN);
		actions.add(AccountLogic.ACTION_GET_VERIFYCODE);
		actions.add(AccountLogic.ACTION_LOGOUT);
		actions.add(AccountLogic.ACTION_EXIT);

		// for broadcast
		actions.add(Intent.ACTION_BOOT_COMPLETED);
		actions.add(Intent.ACTION_SCREEN_ON);
		actions.add(ACTION_APP_RESUME);
		actions.add(ACTION_KEEP_ALIVE);
		actions.add(ACTION_CHECK_VERSION_UPDATE);
		actions.add(ACTION_GET_PUSH);
		actions.add(ACTION_CHECK_SIM);
		actions.add(ACTION_SMSUP_LOGIN);
		// Every action that has a branch in onHandleAction appears in this list. Adding a new
		// branch without listing its action here leaves the branch unreached through this
		// registration.
		mService.registerAction(this, actions);
		mTimerTaskManager = new TimerTaskManager("AccountLogic");
	}

	/**
	 * Dispatches on the intent action alone. Each branch either starts asynchronous work whose
	 * answer comes back later as a broadcast, or forwards the intent to RomLogic. The method
	 * returns before any network result exists.
	 */
	@Override
	public void onHandleAction(final Intent intent) {
		final String action = intent.getAction();
		Log.v("TAG", "AccountLogic.onHandleAction-==" + action);
		// Stored per-user config for this name is cleared before the fetch. The nav response then
		// writes fresh values through ServerConfig.saveNavConfig.
		if (ACTION_GET_NAV_INFO.equals(action)) {
			final String userName = intent
					.getStringExtra(AccountLogic.EXTRA_USER_NAME);
			AppConfig.clearUserConfig(userName);
			PrinofenLog.log(fTag, "onHandleAction().clearCurrentUserConfig");
			doGetNavInfo(intent, userName);
		} else if (ACTION_LOGIN.equals(action)) {
			// A missing user id extra becomes -1. The call below passes isFirstLogin true, so
			// doReg2 reuses this same intent as its result broadcast, keeping its action and any
			// security code extras.
			final int userId = intent
					.getIntExtra(AccountLogic.EXTRA_USERID, -1);
			final String userName = intent
					.getStringExtra(AccountLogic.EXTRA_USER_NAME);
			final String password = intent
					.getStringExtra(AccountLogic.EXTRA_USER_PASSWORD);
			intent.removeExtra(AccountLogic.EXTRA_USER_PASSWORD);
			final int loginType = intent.getIntExtra(
					AccountLogic.EXTRA_USER_LOGIN_TYPE,
					AccountLogic.LOGIN_TYPE_NORMAL);
			final String smsLoginKA = intent
					.getStringExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA");
			// timeString is null here, so doReg2 signs with the current local time. A 402 or
			// repeated-nonce answer makes it call itself again with the server's time.
			this.doReg2(intent, userId, password,
					ClientInfo.getApnType(this.mService), true, null,
					loginType, userName, smsLoginKA, null);
		} else if (ACTION_LOGIN_FOR_CACHE.equals(action)) {
			this.tryLogin();
		} else if (ACTION_NOTIFY_ROM_LOGOUT.equals(action)) {
			// Marks the intent as message kind 201 with status "300" before RomLogic receives it.
			// No unregister is sent from this branch.
			intent.putExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", 201);
			intent.putExtra("statuscode", "300");
			RomLogic.getInstance(this.mService).dispatchMsg(intent);
		} else if (ACTION_GET_VERIFYCODE.equals(action)) {
			this.getLoginVerifyCode(intent);
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			this.tryLogin();
		} else if (ACTION_CANCEL_LOGIN.equals(action)) {
			PrinofenLog.log(fTag,
					"onHandleAction() ACTION_CANCEL_LOGIN change login status");
			AccountLogic.changeLoginStatus(LOGIN_STATUS_CANCLELOGIN);
			this.mService.sendBroadcast(intent);
			this.doUnReg(action);
		} else if (ACTION_LOGOUT.equals(action) || ACTION_EXIT.equals(action)) {
			// The trace file is written while the session still exists. doUnReg then clears the
			// session, and its response broadcast reuses the incoming action.
			writeTraceLog(intent);
			this.doUnReg(action);
		} else if (ACTION_GET_PUSH.equals(action)) {
			this.getPush();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			this.tryLogin();
		} else if (ACTION_APP_RESUME.equals(action)) {
			// Stricter than boot or screen-on: it retries only from UNLOGIN, so KICKED and
			// CANCLELOGIN also stop an automatic login on resume.
			if (AccountLogic.accountIsOffLine()) {
				this.tryLogin();
			}
		} else if (ACTION_KEEP_ALIVE.equals(action)) {
			// Without a network nothing is uploaded. Otherwise the UI map from the intent is laid
			// over the service map, so UI counts win on equal keys, and the merged map is encoded
			// and posted by doTraceLog.
			if (NetworkUtil.isNetworkConnected(this.mService)) {
				final HashMap<String, Integer> traceLogMap = StatisticsLogger
						.getTraceLog();
				currentServiceTraceLogMap.clear();
				currentServiceTraceLogMap.putAll(traceLogMap);
				final HashMap<String, Integer> currentUILogMap = (HashMap<String, Integer>) intent
						.getSerializableExtra(EXTRA_TRACE_LOG);
				currentUITraceLogMap.clear();
				if (currentUILogMap != null) {
					currentUITraceLogMap.putAll(currentUILogMap);
				}
				if (currentUILogMap != null && !currentUILogMap.isEmpty()) {
					traceLogMap.putAll(currentUILogMap);
				}
				this.doTraceLog(traceLogMap);
			}
		} else if (this.ACTION_CHECK_VERSION_UPDATE.equals(action)) {
			this.checkVersionUpdate(intent);
		} else if (ACTION_CHECK_SIM.equals(action)) {
			this.doCheckSim(intent);
		} else if (ACTION_LOGIN_FOR_TEST.equals(action)) {
			// Decodes the stored encrypted password and runs doRegTest. That path measures login
			// time but does not change the login status.
			final String encodedPassword = AccountInfo
					.getEncryptedPassword();
			final String password = RSAHelper.decode(encodedPassword);
			this.doRegTest(intent, this.mService.getUserId(-1), password);
		}
	}

	/**
	 * Asks the configured "get-pic-code-url" for a picture code, passing the requested algorithm
	 * or the default. The XML answer is parsed into "id" and "pic" extras on the caller's intent,
	 * which is broadcast with a boolean "responseCode". When no URL is configured, only ROM
	 * callers get a reply, with statuscode "-301".
	 */
	private void getLoginVerifyCode(final Intent intent) {
		String verifycodePrefix = ServerConfig.getConfig(this.mService,
				"get-pic-code-url", null);
		if (!TextUtils.isEmpty(verifycodePrefix)) {
			String algorithm = intent
					.getStringExtra(EXTRA_LOGIN_ARGS_SECURITYALGORITHM);
			if (TextUtils.isEmpty(algorithm)) {
				algorithm = CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM;
			}

			// For example, a prefix P with algorithm A gives P + "?algorithm=" + A. The algorithm
			// string is appended as-is, without URL encoding.
			String url = verifycodePrefix + "?algorithm=" + algorithm;
			HttpRequest2 request = new HttpRequest2(url, HttpRequest2.GET,
					new HttpResponseListener() {
						@Override
						public void onHttpResponse(final HttpResponse2 response) {
							boolean responseCode = false;
							try {
								if (null != response
										&& response.getStatusCode() == 200) {
									final byte[] body = response.getBody();
									// This return sits inside the try, so the finally block still
									// broadcasts the intent, with responseCode false.
									if ((null == body) || (body.length < 1)) {
										return;
									}
									XmlPullParserFactory factory;
									XmlPullParser parser;

									factory = XmlPullParserFactory
											.newInstance();
									parser = factory.newPullParser();
									ByteArrayInputStream inputStream = new ByteArrayInputStream(
											body, 0, body.length);
									parser.setInput(inputStream, "UTF-8");
									int eventType = parser.getEventType();
									String name;
									// Walks every parser event up to the end of the document. If
									// several pic-certificate elements carry both attributes, the
									// last one overwrites the extras.
									while (eventType != XmlPullParser.END_DOCUMENT) {
										name = parser.getName();
										switch (eventType) {
										case XmlPullParser.START_DOCUMENT:
											break;
										case XmlPullParser.START_TAG:
											String picId;
											String pic;
											if ("pic-certificate".equals(name)) {
												picId = parser
														.getAttributeValue(
																null, "id");
												pic = parser.getAttributeValue(
														null, "pic");
												if (picId != null
														&& pic != null) {
													intent.putExtra("id", picId);
													intent.putExtra("pic", pic);
													responseCode = true;

												}
											}
											break;
										case XmlPullParser.END_TAG:
											break;
										}
										eventType = parser.next();
									}
								}
							} catch (XmlPullParserException xmlException) {
								// Parse and read errors are only logged. The finally block reports
								// responseCode false, unless a complete element was already read
								// before the failure.
								PrinofenLog.error("AccountLogic",
										xmlException.toString());
							} catch (IOException ioException) {
								PrinofenLog.error("AccountLogic",
										ioException.toString());
							} finally {
								// Runs for a parsed answer, an empty body, a non-200 status or a
								// caught exception. Each response callback therefore yields one
								// broadcast and, for ROM callers, one RomLogic message.
								intent.putExtra("responseCode", responseCode);
								AccountLogic.this.mService
										.sendBroadcast(intent);
								sendRomMsg(intent, response);
							}
						}
					});
			// The GET carries no body, so the length header is 0. The connect timeout is 3
			// seconds.
			request.setHeader("Accept-Language", "zh-cn");
			request.setHeader("Content-Length", "0");
			request.setConnectTimeout(3000);
			this.mService.postHttpRequest(request);
		} else {
			// ROM callers are recognised by a non-default EXTRA_ROM_WHAT. Without one, nothing is
			// sent when the URL is missing.
			int romWhat = intent.getIntExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", -1);
			if (romWhat != -1) {
				intent.putExtra("statuscode", "-301");
				RomLogic.getInstance(this.mService).dispatchMsg(intent);
			}
		}
	}
	
	/**
	 * ROM callers receive the HTTP status as a string, for example "200". A null response is
	 * reported as "-300". Intents without EXTRA_ROM_WHAT are left alone.
	 */
	private void sendRomMsg(Intent intent, HttpResponse2 response) {
		int romWhat = intent.getIntExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", -1);
		if (romWhat != -1) {
			if (null != response) {
				intent.putExtra("statuscode", 
						String.valueOf(response.getStatusCode()));
			}
			else {
				intent.putExtra("statuscode", "-300");
			}
			RomLogic.getInstance(this.mService).dispatchMsg(intent);
		}
	}
	
	/**
	 * 判断网络是否连接且可以使用缓存登录
	 * @param isNetworkConnected
	 * @return
	 */
	private boolean isCanLogin(Boolean isNetworkConnected) {
		// Cached login needs both the stored USER_CAN_LOGIN_FOR_CACHE flag and a network. Passing
		// null makes the method query the network itself, which is why the parameter is a Boolean
		// wrapper.
		boolean isCanLoginForCache = UserConfig.canLoginForCache();
		if (null == isNetworkConnected) {
			isNetworkConnected = NetworkUtil.isNetworkConnected(mService);
		}
		PrinofenLog.log(fTag, "isCanLogin.isNetworkConnected = " + isNetworkConnected + ", isCanLoginForCache = " + isCanLoginForCache);
		return (isNetworkConnected && isCanLoginForCache);
	}

	/**
	 * 尝试使用缓存的帐号自动登录
	 */
	public void tryLogin() {
		// Returns at once while LOGGING or ONLINE. Otherwise it replays the stored account: cached
		// user id, RSA-decoded stored password, and the login type saved under
		// USER_ENCRYPTED_LOGIN_TYPE.
		int status = AccountLogic.loadCurrentLoginStatus();
		if (status == AccountLogic.LOGIN_STATUS_LOGGING
				|| status == AccountLogic.LOGIN_STATUS_ONLINE) {
			return;
		}
		if (isCanLogin(null)) {
			PrinofenLog.log(fTag, "tryLogin");
			ActionLog.log("自动登录:开机、亮屏、重新聚焦、异常重登、心跳包问题");
			// isFirstLogin false makes doReg2 report through a fresh ACTION_LOGIN_FOR_CACHE intent
			// and allows the retry-with-backoff branch. From KICKED or CANCLELOGIN this call
			// returns inside doReg2's guard.
			this.doReg2(null, this.mService.getUserId(-1),
					RSAHelper.decode(AccountInfo.getEncryptedPassword()),
					ClientInfo.getApnType(this.mService), false, null,
					UserConfig.getInt(
							"USER_ENCRYPTED_LOGIN_TYPE",
							AccountLogic.LOGIN_TYPE_NORMAL),
					AccountInfo.getUserName(), null, null);
		}
	}

	/**
	 * Answers a ROM login request. Status maps to "-199" for logging, "-200" for online and "-198"
	 * otherwise. When busy, online or given no mobile it replies at once with the stored mobile
	 * number. Without a cached login it copies password and optional security code into login
	 * extras and starts doGetNavInfo with the mobile as account. With a cached login it replies
	 * "-198" and starts nothing.
	 */
	public void login4Rom(final Intent intent) {
		final int status = AccountLogic.loadCurrentLoginStatus();
		long mobile = intent.getLongExtra("mobile", -1);
		PrinofenLog.log(fTag, "--dbg--login4Rom()" + "--curLoginStatus="
				+ status + ", mobile=" + mobile);
		String statueCode = null;
		boolean loginLogging = false;
		if (status == AccountLogic.LOGIN_STATUS_LOGGING) {
			statueCode = "-199";
			loginLogging = true;
		} else if (status == AccountLogic.LOGIN_STATUS_ONLINE) {
			statueCode = "-200";
			loginLogging = true;
		} else {
			statueCode = "-198";
		}
		// 没有手机号时不登录
		if (mobile == -1) {
			loginLogging = true;
		}
		if (loginLogging) {
			String mobileNumber = AccountInfo.getMobileNumber();
			if (!TextUtils.isEmpty(mobileNumber)) {
				intent.putExtra("mobile", Long.valueOf(mobileNumber));
			}
			intent.putExtra("statuscode", statueCode);
			RomLogic.getInstance(this.mService).dispatchMsg(intent);
			PrinofenLog.log(fTag, "--dbg--login4Rom()--login logging--return");
			return;
		}
		boolean canLoginForCache = UserConfig.canLoginForCache();
		boolean isNetworkConnected = NetworkUtil
				.isNetworkConnected(this.mService);
		PrinofenLog.log(fTag, "AccountLogic.onFtionServiceBind(): "
				+ "canLoginForCache=" + canLoginForCache
				+ ", isNetworkConnected=" + isNetworkConnected);
		// The password arrives under a plain "password" key and is copied to EXTRA_USER_PASSWORD.
		// After a nav success the intent is reposted as ACTION_LOGIN, and that branch reads the
		// copied extra.
		if (!canLoginForCache) {
			PrinofenLog.log(fTag, "--dbg--canLoginForCache--false");
			String password = intent.getStringExtra("password");
			intent.putExtra(EXTRA_USER_PASSWORD, password);
			String securitycode = intent.getStringExtra("securitycode");
			if (!TextUtils.isEmpty(securitycode)) {
				String securityid = intent.getStringExtra("securityid");
				// The ROM intent supplies only the code id and the typed code, so algorithm and
				// type fall back to the defaults. doReg2 attaches a certification block whenever
				// EXTRA_LOGIN_ARGS_SECURITYCODE is present.
				intent.putExtra(EXTRA_LOGIN_ARGS_SECURITYALGORITHM,
						CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM);
				intent.putExtra(EXTRA_LOGIN_ARGS_SECURITYTYPE,
						CertificationReqArgs.DEFAULT_SECURITY_TYPE);
				intent.putExtra(EXTRA_LOGIN_ARGS_SECURITYID, securityid);
				intent.putExtra(EXTRA_LOGIN_ARGS_SECURITYCODE, securitycode);
			}
			this.doGetNavInfo(intent, String.valueOf(mobile));
		} else {
			PrinofenLog.log(fTag, "--dbg--canLoginForCache--true");
			intent.putExtra("statuscode", statueCode);
			RomLogic.getInstance(this.mService).dispatchMsg(intent);
		}
	}

	/**
	 * Reuses the normal verify-code fetch. ROM callers are told the outcome through sendRomMsg
	 * because their intent carries EXTRA_ROM_WHAT.
	 */
	public void getSecurityCode4Rom(final Intent intent) {
		this.getLoginVerifyCode(intent);
	}

	/**
	 * Five or more digits and nothing else. "12345" matches, while "1234" and "12a45" do not.
	 */
	public static final String REGEX_PRINOFEN_ID = "^\\d{5,}$";

	/**
	 * Inside the brackets, "+" is a literal, so the class is any non-whitespace character. The
	 * length must be 6 to 16, matching MAX_PASSWORK_LENGTH: "abc 12345" fails on the space,
	 * "abcdef" passes.
	 */
	public static final String REGEX_PRINOFEN_PASSWORD = "^[\\S+]{6,16}$";

	/** 登录超时 */
	public static final long TIMEOUT_LOGIN = 30000;

	/** 注销超时 */
	public static final long TIMEOUT_LOGOUT = 5000;

	/** 重新登录定时 */
	private final Runnable mRunnableRelogin = new Runnable() {

		// Scheduled by loopLogin and removed at the start of every reg2 response. When it does
		// run, tryLogin applies its own status checks.
		@Override
		public void run() {
			tryLogin();
		}
	};

	private boolean mIsCanReg3;
	/** 登录次数 */
	private int mReLoginNumber;

	/** 处理网络状态变化 */
	public void onNetworkChanged(final boolean isNetworkConnected,
			final int apnType) {
		// On reconnect it starts a cached login with the new APN type and AccountInfo's login
		// type, relying on doReg2's UNLOGIN guard against a login already running. On disconnect
		// it resets the backoff counter and drops to UNLOGIN unless KICKED, so the next reconnect
		// may log in again.
		PrinofenLog.log(fTag, "doNetworkChanged." + "isNetworkConnected = "
				+ isNetworkConnected + ", mIsCanReg3 = " + mIsCanReg3);

		if (isNetworkConnected) {
			if (isCanLogin(isNetworkConnected)) {
				ActionLog.log("自动登录：service接收网络重连");
				this.doReg2(null, this.mService.getUserId(-1),
						RSAHelper.decode(AccountInfo.getEncryptedPassword()),
						apnType, false, null, AccountInfo.getLoginType(),
						AccountInfo.getUserName(), null, null);
			}
		} else {
			// Resetting the counter makes the first loopLogin retry after a reconnect wait 0 ms
			// instead of continuing the longer backoff.
			this.mReLoginNumber = 0;
			PrinofenLog.log(fTag, "doNetworkChanged." + "isNetworkConnected = "
					+ isNetworkConnected
					+ "status is"
					+ AccountLogic.loadCurrentLoginStatus());
			// 被踢了
			if (AccountLogic.loadCurrentLoginStatus() != AccountLogic.LOGIN_STATUS_KICKED) {
				PrinofenLog.log(fTag,
						"onNetworkChanged() change login status");
				AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
			}
		}
	}

	/**
	 * 应用内输出trace日志，并写入文件中。
	 * 
	 * @param intent
	 */
	public void writeTraceLog(final Intent intent) {
		// Merges the UI map from the intent into the service map and writes the encoded JSON to
		// the trace file in the public log directory. Nothing happens without external storage or
		// when both maps are empty. doTraceLogFile uploads the file after the next successful
		// login.
		PrinofenLog.log(fTag,
				"writeTraceLog.intent = " + NetworkUtil.intentToString(intent));
		// 将服务与界面的行为数据合并后存入文件
		if (NetworkUtil.isSdCardAvailable()) {
			File traceLogFile = new File(
					StoreConfig.getPublicDir(StoreConfig.logDirName),
					AccountLogic.TRACE_LOG_NAME);
			HashMap<String, Integer> serviceTraceLog = StatisticsLogger
					.getTraceLog();
			HashMap<String, Integer> UITraceLog = (HashMap<String, Integer>) intent
					.getSerializableExtra(AccountLogic.EXTRA_TRACE_LOG);
			// UI entries replace service entries with the same key, as in the keep-alive upload
			// path.
			if (null != UITraceLog && !UITraceLog.isEmpty()) {
				serviceTraceLog.putAll(UITraceLog);
			}
			if (null != serviceTraceLog && !serviceTraceLog.isEmpty()) {
				String json = (new ClientInfo.TraceLogEncoder()).encode(
						this.mService, serviceTraceLog, AccountInfo.getUserId());
				FileUtil.writeText(traceLogFile, json);
			}
		}
	}

	/**
	 * 上传行为数据
	 */
	private void doTraceLog(final HashMap<String, Integer> traceLogMap) {
		// Null or empty maps are skipped, so a heartbeat with no recorded actions sends no
		// request.
		if (null != traceLogMap && !traceLogMap.isEmpty()) {
			String json = (new ClientInfo.TraceLogEncoder()).encode(
					this.mService, traceLogMap, AccountInfo.getUserId());
			this.doTraceLog(json);
		}
	}

	/**
	 * 根据 string json 上传行为数据
	 * <p>
	 * 凭证为空时不联网
	 * </p>
	 */
	private void doTraceLog(final String json) {
		// Posts gzip-compressed JSON only when both the JSON and the credential kernel are
		// non-empty. Before any successful login the kernel is empty, so nothing is sent. The
		// answer is only logged.
		final String credential = AccountInfo.getCredentialKernel();
		if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(credential)) {
			String urlBase = ServerConfig.getConfig(mService,
					"mobile-behavior-fmc-url", null);
			// The credential goes in the query as the "c" parameter after URL encoding, appended
			// to the configured behaviour URL.
			String url = urlBase + "?c=" + URLEncoder.encode(credential);
			HttpRequest2 request = new HttpRequest2(url, HttpRequest2.POST,
					new HttpResponseListener() {
						@Override
						public void onHttpResponse(HttpResponse2 response) {
							PrinofenLog.log(fTag, "doTraceLog.responseCode "
									+ response.getStatusCode());
						}
					});
			request.setBody(ContactHelper.getInstance().gzip(
					json.toString().getBytes()));
			request.setHeader("Content-Type", "application/json");
			request.setHeader("InterfaceType", "01");
			request.setHeader("ClientType", "111");
			request.setConnectTimeout(3000);
			this.mService.postHttpRequest(request);
		}
	}

	/**
	 * 上传外存中的行为数据
	 */
	private void doTraceLogFile() {
		// Uploads the saved trace file and deletes it right after the request is queued. The file
		// is removed whatever the server later answers.
		if (NetworkUtil.isSdCardAvailable()) {
			File traceLogFile = new File(
					StoreConfig.getPublicDir(StoreConfig.logDirName),
					AccountLogic.TRACE_LOG_NAME);
			if (traceLogFile.exists()) {
				this.doTraceLog(FileUtil.readText(traceLogFile));
				traceLogFile.delete();
			}
		}
	}

	/**
	 * Joins the service ids from the reg2 answer with commas and sets a VIP flag when any id is
	 * one of four listed values. For example, ["50","7"] gives "50,7" with VIP true. A null list
	 * stores "" and false.
	 */
	private void saveServices(final Reg2V5RspArgs rspArgs) {
		String services = "";
		boolean isVIP = false;
		@SuppressWarnings("unchecked")
		List<String> serviceList = rspArgs.getServiceList();
		if (null != serviceList) {
			for (String serviceId : serviceList) {
				services += (serviceId + ",");
				if (serviceId.equals("50") || serviceId.equals("53")
						|| serviceId.equals("56") || serviceId.equals("62")) {
					isVIP = true;
				}
			}
			// The loop leaves a trailing comma, and cutting at the last comma removes it. Example:
			// "7,9," becomes "7,9".
			if (services.length() > 0) {
				services = services.substring(0, services.lastIndexOf(","));
			}
		}
		// 记录套餐 ID VIP 标记
		UserConfig.putString("SERVICES", services);
		UserConfig.putBoolean("VIP", isVIP);
	}

	/**
	 * 获取配置信息
	 * <ul>
	 * <li>获取当前配置属性值</li>
	 * <li>获取资源服务器列表</li>
	 * <li>配置版本比对</li>
	 * <li>如果客户端有版本更新则广播此事件</li>
	 * </ul>
	 */
	private void doGetNavInfo(final Intent intent, final String account) {
		// A non-null intent marks a user-started flow, so login timing starts here. doReg2 keeps a
		// non-zero start time, and the measured duration then covers the nav fetch as well as
		// registration.
		if (null != intent) {
			behavior_login_start_time = System.currentTimeMillis();
		}
		// The caller's intent doubles as the result broadcast, keeping its action and extras.
		// Internal calls pass null and get a fresh ACTION_GET_NAV_INFO intent.
		final Intent intentResult = null != intent ? intent : new Intent(
				ACTION_GET_NAV_INFO);
		String urlPrefix = ServerConfig.getNavAddress("http://nav.example/mnav/");
		if (mService.isTestMode()) {
			urlPrefix = ServerConfig.getNavAddress("http://203.0.113.10/mnav/");
		}
		// Each of the five section versions stored for this account goes into the request, with
		// "0" when no version is stored for that section.
		final String serversVersion = ConfigVersions.getVersion(mService,
				account, "servers", "0");
		final String serviceNoVersion = ConfigVersions.getVersion(mService,
				account, "service-no", "0");
		final String parametersVersion = ConfigVersions.getVersion(mService,
				account, "parameters", "0");
		final String mobileNoVersion = ConfigVersions.getVersion(mService,
				account, "mobile-no", "0");
		final String imsVersion = ConfigVersions.getVersion(mService, account,
				"ims", "0");
		HttpRequest2 request = GetNavInfo.wrapper(urlPrefix
				+ "getnetsystemconfig.aspx", account,
				ClientInfo.getVersion(mService), serversVersion,
				serviceNoVersion, parametersVersion, mobileNoVersion,
				imsVersion);
		request.setListener(new HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				// Once the user has cancelled, the response is dropped entirely. No config is
				// saved and no broadcast is sent.
				if (AccountLogic.loadCurrentLoginStatus() == AccountLogic.LOGIN_STATUS_CANCLELOGIN) {
					return;
				}
				// Only a send failure or a local timeout triggers the second request to a fixed
				// fallback address. In test mode every answer, including those two codes, goes
				// straight to the parser.
				if (mService.isTestMode()
						|| (SendStatusChecker.STATUS_SEND_FAILED != response.getStatusCode() && SendStatusChecker.STATUS_TIMEOUT != response
								.getStatusCode())) {
					doOnGetNavInfoResponse(response);
				} else {
					// 使用 IP 地址重试
					final String urlIp = ServerConfig.getNavAddress("http://203.0.113.20/mnav/");
					HttpRequest2 r1 = GetNavInfo.wrapper(urlIp
							+ "getnetsystemconfig.aspx", account,
							ClientInfo.getVersion(mService), serversVersion,
							serviceNoVersion, parametersVersion,
							mobileNoVersion, imsVersion);
					// connectTimeout = 30000 * 0.375 = 11250
					r1.setConnectTimeout((int) (fTimeoutGetNavInof * 0.375));
					// The retry's read timeout is 30000 / 2 = 15000 ms.
					r1.setReadTimeout(fTimeoutGetNavInof / 2);
					r1.setListener(new HttpResponseListener() {
						@Override
						public void onHttpResponse(HttpResponse2 response) {
							doOnGetNavInfoResponse(response);
						}
					});
					mService.postHttpRequest(r1);
				}
			}

			// Parses the nav answer, stores config and update info, and records the user id when
			// one is returned. It then broadcasts the result with a status code. A KICKED status
			// stops it before any of this.
			private void doOnGetNavInfoResponse(HttpResponse2 response) {
				byte[] body = null;
				GetNavInfo.Result result = null;
				int userId = -1;
				if (AccountLogic.loadCurrentLoginStatus() == AccountLogic.LOGIN_STATUS_KICKED) {
					return;
				}
				if (null != response) {
					body = response.getBody();
					result = null != body ? GetNavInfo.parse(body) : null;
					if (null != result) {
						new String(body);
						userId = result.getUsreId();
						Map<String, String> nodeAndVersions = result
								.getNodeAndVersions();
						Map<String, Map<String, String>> nodeAndValues = result
								.getNodeAndValues();
						GetNavInfo.UpdateVersion updataversion = result
								.getUpdateVersionInfo();
						// Section versions and values are saved under this account, so the next
						// doGetNavInfo for the same name sends the new versions.
						ServerConfig.saveNavConfig(mService, account,
								nodeAndVersions, nodeAndValues);
						// Update details are stored in AppConfig and announced with ACTION_UPDATE
						// every time the server includes them, whether or not the version differs
						// from the running one.
						if (updataversion != null) {
							AppConfig.putString(
									"UPDATE_VERSION_HIGHEST",
									updataversion.highest);
							AppConfig.putString(
									"UPDATE_VERSION_COMPATIBLE",
									updataversion.compatible);
							AppConfig.putString(
									"UPDATE_VERSION_INSTALL_URL",
									updataversion.installUri);
							AppConfig.putString(
									"UPDATE_VERSION_DESC",
									updataversion.desc);
							final Intent data = new Intent(ACTION_UPDATE);
							data.putExtra("cn.com.prinofen.Account.EXTRA_VERSION_HIGHEST",
									updataversion.highest);
							data.putExtra("cn.com.prinofen.Account.EXTRA_VERSION_COMPATIBLE",
									updataversion.compatible);
							data.putExtra(
									"cn.com.prinofen.Account.EXTRA_VERSION_INSTALL_URL",
									updataversion.installUri);
							data.putExtra("cn.com.prinofen.Account.EXTRA_VERSION_DESCRIPTION",
									updataversion.desc);
							mService.sendBroadcast(data);
						}

						// A positive id for a real account makes this device eligible for cached
						// login. The id is stored in several config places, and the service gets
						// the id and adapter address.
						if (userId > 0 && !account.equals("13800138000")) {
							AccountInfo.setUserId(userId);
							AppConfig.putInt("CURRENT_USER_ID", userId);
							UserConfig.putInt("USER_ID", userId);
							StoreConfig.setUserId(userId);
							PrinofenLog.log("loginforcache",
									"AccountLogic.doGetNavInfo()"
											+ " USER_CAN_LOGIN_FOR_CACHE: true");
							UserConfig.putBoolean(
									"USER_CAN_LOGIN_FOR_CACHE", true);
							String smartphoneAdapterV5 = ServerConfig
									.getConfig(mService, account,
											"smartphone-adapter-v5", null);
							mService.setAccountInfo(userId, smartphoneAdapterV5);
							PrinofenLog.log(fTag,
									"doGetNavInfo.userId = " + userId
											+ ", smartphoneAdapterV5 = "
											+ smartphoneAdapterV5);
							result.clear();
							intentResult.putExtra("cn.com.prinofen.Account.EXTRA_USER_ID",
									userId);
							intentResult.putExtra(AccountLogic.EXTRA_USERID,
									userId);
							// For ROM callers the same intent is reposted as ACTION_LOGIN with the
							// stored user id. onHandleAction then reads the password copied in
							// login4Rom and calls doReg2 as a first login.
							int romWhat = intent != null ? intent
									.getIntExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT",
											-1) : -1;
							if (null != intent && romWhat != -1) {
								intent.setAction(AccountLogic.ACTION_LOGIN);
								intent.putExtra(AccountLogic.EXTRA_USERID,
										AccountInfo.getUserId());
								mService.postIntent(intent);
							}
						}

						// The one-key path needs the fixed account, SMS_UP set by doCheckSim, and
						// LOGIN_SMS_UP_CANCEL true. It also needs a non-empty adapter address in
						// the saved config before the one-key login action is posted.
						if (!TextUtils.isEmpty(account)
								&& account.equals("13800138000")
								&& mLoginType == AccountLogic.LOGIN_TYPE_SMS_UP
								&& LOGIN_SMS_UP_CANCEL) {
							String smartphoneAdapterV5 = ServerConfig
									.getConfig(mService,
											"smartphone-adapter-v5", null);
							PrinofenLog.log(fTag, "OneKeyLogin: "
									+ "smartphoneAdapterV5="
									+ smartphoneAdapterV5);
							if (!TextUtils.isEmpty(smartphoneAdapterV5)
									&& mLoginType == AccountLogic.LOGIN_TYPE_SMS_UP) {
								mService.setAccountInfo(
										AccountInfo.getUserId(),
										smartphoneAdapterV5);
								mService.postIntent(new Intent(
										"cn.com.fetionlauncher.logic.SmsPasswordLogic.ACTION_ONEKEY_LOGIN"));
							}
						}

						// The login name is saved for every parsed answer. AccountInfo's user name
						// changes only for a non-empty account other than the fixed literal.
						UserConfig.putString("USER_LONIN_NAME",
								account);
						if ((!TextUtils.isEmpty(account))
								&& (!account.equals("13800138000"))) {
							AccountInfo.setUserName(account);
						}
					}
				}
				// A user id of 0 or less covers a null response, an unparsable body and an answer
				// without an id. ROM callers are then told "-300".
				if (userId <= 0) {
					int romWhat = intent != null ? intent.getIntExtra(
							"cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", -1) : -1;
					if (null != intent && romWhat != -1) {
						intent.putExtra("statuscode", "-300");
						RomLogic.getInstance(mService).dispatchMsg(intent);
					}
				}
				// Intents from the register screen get the raw status. All other results also
				// carry the server's error-code when present and are restricted to this package.
				final int source = intentResult.getIntExtra(
						EXTRA_SOURCE_ACTIVITY, -1);
				if (FROM_REGISTER_ACTIVITY == source) {
                    mService.sendBroadcast(intentResult
							.putExtra("cn.com.prinofen.Account.EXTRA_LOGIN_NAME", account)
							.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
									null != response ? response.getStatusCode()
											: 0));
				} else {
					PrinofenLog.log(
							fTag,
							"nav sendBroadcast and rescode is "
									+ (null != response ? response
											.getStatusCode() : 0));
					if (null != result && null != result.getResults())
						intentResult.putExtra("error-code", result
								.getResults().get("error-code"));
					intentResult.setPackage(mService.getPackageName());
                    // A body without a usable id reports 500 even when HTTP returned 200. For
                    // example, HTTP 200 with a body the parser rejects gives 500. A missing
                    // response gives 0, and otherwise the HTTP code is passed on.
                    mService.sendBroadcast(intentResult
					        .putExtra("cn.com.prinofen.Account.EXTRA_LOGIN_NAME", account)
					        .putExtra(
					                "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
					                userId <= 0 && body != null ? 500
					                        : (null != response ? response
					                                .getStatusCode() : 0)));
                }
			}
		});
		// MARK 获取配置信息时间过长使用15秒
		request.setConnectTimeout((int) (fTimeoutGetNavInof * 0.5));
		// Connect and read timeouts are each 30000 * 0.5 = 15000 ms for the first request.
		request.setReadTimeout((int) (fTimeoutGetNavInof * 0.5));
		this.mService.postHttpRequest(request);
	}

	/**
	 * 登录
	 * <ul>
	 * <li>state = LOGGING</li>
	 * <li>加密 userId 和 密码</li>
	 * <li>发送 Reg2 注册请求</li>
	 * </ul>
	 * <ul>
	 * <li>code == 200, 注册成功</li>
	 * <li>state = ONLINE</li>
	 * <li>启动 KeepAlive</li>
	 * </ul>
	 * <ul>
	 * <li>code == 402 || code == 403</li>
	 * <li>使用服务器返回的时间重新发送注册请求</li>
	 * </ul>
	 * <ul>
	 * <li>code == 420 || code == 421</li>
	 * <li>需要验证码</li>
	 * </ul>
	 * <ul>
	 * <li>其它情况登陆失败</li>
	 * </ul>
	 * 
	 * @param intent
	 * @param userId
	 *            飞信ID/手机号码/虚拟服务号码/rom的userId(对应飞信号)
	 * @param password
	 * @param apnType
	 *            网络环境
	 * @param isFirstLogin
	 * @param timeString
	 *            日期
	 * @param loginType
	 *            登录类型
	 * @param phoneNumber
	 *            登录手机号码/rom的手机号
	 * @param smsLoginKA
	 *            登录验证码
	 * @param securitycode
	 */
	private void doReg2(final Intent intent, final int userId,
			final String password, final int apnType,
			final boolean isFirstLogin, final String timeString,
			final int loginType, final String phoneNumber,
			final String smsLoginKA, final String securitycode) {
		// Only UNLOGIN may start a registration. The status switches to LOGGING before any work,
		// so boot, screen-on, network and relogin triggers arriving meanwhile return here.
		if (AccountLogic.loadCurrentLoginStatus() != AccountLogic.LOGIN_STATUS_UNLOGIN) {
			return;
		}
		PrinofenLog.log(fTag, "doReg2() start change login status");
		AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_LOGGING);
		// A start time already set by doGetNavInfo is kept. Every response path that ends normally
		// resets it to 0, while the 402 retry path returns before that reset.
		if (behavior_login_start_time == 0) {
			behavior_login_start_time = System.currentTimeMillis();
		}
		// 记录客户端登录是否首次登陆
		UserConfig.putBoolean(AccountLogic.IS_FIRST_LOGIN, isFirstLogin);
		// A user-started first login reports through the caller's own intent. Cached and retry
		// logins use a fresh ACTION_LOGIN_FOR_CACHE intent, which never carries ROM or security
		// code extras.
		final Intent intentResult = (intent == null || !isFirstLogin) ? new Intent(
				AccountLogic.ACTION_LOGIN_FOR_CACHE) : intent;

		Reg2V502ReqArgs ra = new Reg2V502ReqArgs();
		ra.setPlatform(ClientInfo.PLATFORM);
		ra.setVersion(ClientInfo.getVersion(this.mService));
		ra.setOem(ClientInfo.OEM);
		String domain = "prinofen.com.cn"; // 固定值
		if (this.mService.isTestMode()) {
			domain = "test.example";
		}
		ra.setRegType(loginType);
		// First SMS login: the SMS login value is encrypted with the password to make the key, and
		// the request carries the numeric phone number. Later cached logins sign the
		// USER_ENCRYPTED_SMS_PASSWORD stored by loginExchangeRandomKey, or "" if the exchange
		// never succeeded, and send mobile 0.
		if (loginType == AccountLogic.LOGIN_TYPE_SMS_DOWN) {
			if (isFirstLogin) {
				String falseRandomKey = (new CredentialCipher()).encrypt(
						smsLoginKA, password);
				ra.setResponse((new CredentialCipher()).buildResponse(
						falseRandomKey, !TextUtils.isEmpty(timeString) ? timeString
								: (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
										.format(new Date())));
				ra.setMobile(Long.valueOf(phoneNumber));
			} else {
				ra.setResponse((new CredentialCipher()).buildResponse(
						UserConfig.getString(
								"USER_ENCRYPTED_SMS_PASSWORD", ""),
						!TextUtils.isEmpty(timeString) ? timeString
								: (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
										.format(new Date())));
				ra.setMobile(0l);
			}
			ra.setResType(AccountLogic.LOGIN_TYPE_SMS_DOWN);
		} else if (loginType == AccountLogic.LOGIN_TYPE_SMS_UP) {
			// Same construction as the SMS-down case. Only the declared response type differs.
			if (isFirstLogin) {
				String falseRandomKey = (new CredentialCipher()).encrypt(
						smsLoginKA, password);
				ra.setResponse((new CredentialCipher()).buildResponse(
						falseRandomKey, !TextUtils.isEmpty(timeString) ? timeString
								: (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
										.format(new Date())));
				ra.setMobile(Long.valueOf(phoneNumber));
			} else {
				ra.setResponse((new CredentialCipher()).buildResponse(
						UserConfig.getString(
								"USER_ENCRYPTED_SMS_PASSWORD", ""),
						!TextUtils.isEmpty(timeString) ? timeString
								: (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
										.format(new Date())));
				ra.setMobile(0l);
			}
			ra.setResType(AccountLogic.LOGIN_TYPE_SMS_UP);
		} else {
			// 加密 response
			ra.setResponse((new CredentialCipher()).buildResponse(userId,
					password, domain, !TextUtils.isEmpty(timeString) ? timeString
							: (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
							.format(new Date())));
			// The normal response signs user id, password and the fixed domain with either the
			// server time from a retry or the current local time as "yyyy-MM-dd HH:mm:ss".
			ra.setResType(AccountLogic.LOGIN_TYPE_NORMAL);
			ActionLog.log("relogin", "重新登录开始时间:", "PrinofenTest.log", false, true);
		}
		int caps = 994083255; // 正常caps
		// The stored IS_ONLINE_WITH_COMPUTER flag defaults to true. That selects the second caps
		// value and isolate-online 0, while false keeps the first value and sends 1.
		if (StoreConfig.UserConfig.getBoolean3(
				"IS_ONLINE_WITH_COMPUTER", true)) { // 与电脑同步在线状态时，caps + 1024
			caps = 994084279;
			ra.setIsolateOnline(0);
		} else {
			ra.setIsolateOnline(1);
		}
		// Caps and events travel as lowercase hex strings without a prefix. For example, events 79
		// is sent as "4f".
		ra.setCaps(Integer.toHexString(caps));
		ra.setEvents(Integer.toHexString(79)); // 事件订阅
		ConfigVersions.resetVersions(this.mService,
				this.mService.getUserId(-1), -1);
		ra.setStatus(400); // Status
		ra.setMachineCode(NetworkUtil.getMachineCode(mService)); // 设备唯一标识
		// The same domain list is sent with each keep-alive. Both response handlers map the
		// returned credentials back by these exact domain names, so a new domain needs a matching
		// branch in each loop.
		ra.setCredentialDomains("127.0.0.1;m161.com.cn;" + "prinofen.com.cn;"
				+ "turn.prinofen.com.cn;" + "epay.feixin.10086.cn;"
				+ "127.0.0.3;" + "caiyun.10086.cn;"
				+ "shequ.10086.cn;www.ikuwa.cn");
		// A certification block is attached only when the result intent carries a typed security
		// code. That code comes from login4Rom or from a UI retry after
		// ACTION_LOGIN_SECURITY_CODE.
		if (null != intentResult
				.getStringExtra(EXTRA_LOGIN_ARGS_SECURITYCODE)) {
			CertificationReqArgs cra = new CertificationReqArgs();
			cra.setAlgorithm(intent
					.getStringExtra(EXTRA_LOGIN_ARGS_SECURITYALGORITHM));
			cra.setType(intent.getStringExtra(EXTRA_LOGIN_ARGS_SECURITYTYPE));
			cra.setChid(intent.getStringExtra(EXTRA_LOGIN_ARGS_SECURITYID));
			cra.setResponse(intent
					.getStringExtra(EXTRA_LOGIN_ARGS_SECURITYCODE));
			ra.setCertification(cra);
		}

		//---使用TCP接口的总体能力
		ra.setCapsex(Long.toString(-1690664960L));
		ra.setCapsex(Long.toString(-1690664960L, 16));
		//---发送用户请求监控数据
		ra.setStatistics(ClientInfo.getStatistics(this.mService));
		// All reg2 outcomes are decided in this callback, checked in a fixed order: cancellation,
		// a clock or nonce retry, security code needed, retryable failure for cached logins,
		// success, then everything else.
		SocketRequest<Reg2V502ReqArgs, Reg2V502RspArgs> request = new SocketRequest<Reg2V502ReqArgs, Reg2V502RspArgs>(
				ra, new SocketResponseListener<Reg2V502RspArgs>() {
					@Override
					public void onSocketResponse(boolean successful,
							Reg2V502RspArgs rspArgs, int errorCode) {
						// Cancels a pending backoff relogin so it cannot start a second attempt on
						// top of this result.
						mTimerTaskManager
								.removeTask(AccountLogic.this.mRunnableRelogin);
						//当前状态为取消登录时阻断登录结果
						if (AccountLogic.loadCurrentLoginStatus() == AccountLogic.LOGIN_STATUS_CANCLELOGIN) {
							// A login that succeeded after cancellation is undone. Cached logins
							// use ACTION_EXIT, which keeps user config, and user logins use
							// ACTION_CANCEL_LOGIN, which clears it. The status stays CANCLELOGIN
							// and no result is broadcast.
							if (successful && 200 == rspArgs.getStatusCode()) {
								if (intentResult.getAction().equals(ACTION_LOGIN_FOR_CACHE)) {
									doUnReg(ACTION_EXIT);
								} else {
									doUnReg(ACTION_CANCEL_LOGIN);
								}
							}
							behavior_login_start_time = 0; // 清空登录发送包时间
							return;
						}else if(successful
								&& (402 == rspArgs.getStatusCode() || Reg2V502RspArgs.SC_NOCE_REPEATED == rspArgs.getStatusCode())
								&& !TextUtils.isEmpty(rspArgs.getServerTime())) {
							if(rspArgs.getStatusCode() == 402){	//客户端时间错误
								ActionLog.log("登录失败:客户端时间错误" + timeString
									+ " serverTime:" + rspArgs.getServerTime());
							}else{	//随机数错误
								ActionLog.log("登录失败：随机数错误");
							}
							// Returning to UNLOGIN lets the nested doReg2 pass its guard. If the
							// account was kicked meanwhile, the nested call returns at that guard
							// and nothing is resent.
							if (AccountLogic.loadCurrentLoginStatus() != AccountLogic.LOGIN_STATUS_KICKED) {
								PrinofenLog.log(fTag, "doReg2() rsp retry start change login status");
								AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
							}
							PrinofenLog.log("-dbg-", "--AccountLogic.doReg2()--403--");
							// Re-signs with the server's time, so a wrong device clock does not
							// fail the login again. The security code argument is null, and the
							// early return skips the nav refresh and the timing reset.
							doReg2(intentResult, userId, password, apnType,
									isFirstLogin, rspArgs.getServerTime(),
									loginType, phoneNumber, smsLoginKA, null);
							return;
						} else if (successful
								&& (Reg2V502RspArgs.SC_PASSWORD_ERROR_TOP_TIMES == rspArgs.getStatusCode() || Reg2V502RspArgs.SC_SECURITY_CODE_ERROR == rspArgs
										.getStatusCode())) {
							// The status goes back to UNLOGIN so that the retry with a code can
							// pass doReg2's guard. The ACTION_LOGIN_SECURITY_CODE broadcast
							// carries every argument needed to repeat this login, plus the
							// server's certification hints.
							PrinofenLog.log(fTag, "doReg2() rsp veryfycode start change login status");
							AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
							sendMsgToRom(intentResult, rspArgs);
							
							CertificationRspArgs certificationRspArgs = rspArgs
									.getCertification();
							// Defaults apply when the server sends no certification block. The
							// hint text is then "".
							String algorithm = CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM;
							String type = CertificationReqArgs.DEFAULT_SECURITY_TYPE;
							String text = "";
							if (certificationRspArgs != null) {
								algorithm = certificationRspArgs.getAlgorithm();
								type = certificationRspArgs.getType();
								text = certificationRspArgs.getText();
							}
							Intent codeintent = new Intent(
									ACTION_LOGIN_SECURITY_CODE);
							codeintent
									.putExtra(EXTRA_LOGIN_ARGS_RESPONSE_CODE,
											rspArgs.getStatusCode());
							codeintent.putExtra(EXTRA_LOGIN_ARGS_APNTYPE,
									apnType);
							codeintent.putExtra(EXTRA_LOGIN_ARGS_ISFIRSTLOGIN,
									isFirstLogin);
							codeintent.putExtra(EXTRA_LOGIN_ARGS_TYPE,
									loginType);
							codeintent.putExtra(EXTRA_LOGIN_ARGS_UID, userId);
							codeintent.putExtra(EXTRA_LOGIN_ARGS_PASSWORD,
									password);
							codeintent.putExtra(EXTRA_LOGIN_ARGS_PHONE,
									phoneNumber);
							codeintent.putExtra(EXTRA_LOGIN_ARGS_SMSLOGINKA,
									smsLoginKA);
							codeintent.putExtra(
									EXTRA_LOGIN_ARGS_SECURITYALGORITHM,
									algorithm);
							codeintent.putExtra(EXTRA_LOGIN_ARGS_SECURITYTYPE,
									type);
							codeintent.putExtra(EXTRA_LOGIN_ARGS_SECURITYTEXT,
									text);
							codeintent.setPackage(mService.getPackageName());
							mService.sendBroadcast(codeintent);
							return;
						} else if (!isFirstLogin
								&& (SendStatusChecker.STATUS_TIMEOUT == errorCode
										|| SendStatusChecker.STATUS_SEND_FAILED == errorCode
										|| (successful
											&& (Reg2V502RspArgs.SC_SERVICE_ERROR == rspArgs.getStatusCode()
												|| Reg2V502RspArgs.SC_SERVICE_BUSY == rspArgs.getStatusCode() 
												|| Reg2V502RspArgs.SC_SERVICE_MAINTAINING == rspArgs.getStatusCode())))) {
							// 登录可重试失败
							if (PrinofenLog.debugEnabled) {
								String msg = "登录失败:";
								if (errorCode == SendStatusChecker.STATUS_TIMEOUT) {
									msg += "本地超时";
								} else if (errorCode == SendStatusChecker.STATUS_SEND_FAILED) {
									msg += "请求异常";
								}

								if (successful) {
									if (rspArgs.getStatusCode() == Reg2V502RspArgs.SC_SERVICE_ERROR) {
										msg += "服务器内部错误";
									}
									else if (rspArgs.getStatusCode() == Reg2V502RspArgs.SC_SERVICE_BUSY) {
										msg += "服务器繁忙";
									} else {
										msg += "服务器维护中";
									}
								}
								ActionLog.log(msg);
							}
							// intentResult is always a fresh cache intent in this branch, since
							// isFirstLogin is false, so it has no EXTRA_ROM_WHAT. That means
							// sendMsgToRom does nothing and never reads a null rspArgs here.
							sendMsgToRom(intentResult, rspArgs);
							
							// The server status is used when a response arrived, otherwise the
							// local error code, such as a timeout.
							final int statusCode = successful ? rspArgs
									.getStatusCode() : errorCode;
							intentResult.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
									statusCode);
							mService.sendBroadcast(intentResult);
							PrinofenLog.log(
									fTag,
									"reg2 loopLogin sendBroadcast and rescode is "
											+ (null != rspArgs ? rspArgs
													.getStatusCode() : 0));
							// Because the result intent here is always ACTION_LOGIN_FOR_CACHE,
							// this branch always ends in loopLogin. loopLogin sets UNLOGIN and
							// schedules the next attempt.
							if (!ACTION_LOGIN.equals(intentResult.getAction())) {
								// 登录失败后循环登录
								loopLogin();
							}
						} else if (successful && null != rspArgs
								&& 200 == rspArgs.getStatusCode()) {
							// ROM listeners get two messages: the result intent with "200", and a
							// separate kind-201 message carrying the phone number.
							intentResult.putExtra("statuscode",
									rspArgs.getStatusCode() + "");
							RomLogic.getInstance(mService).dispatchMsg(intentResult);
							Intent romIntent = new Intent();
							romIntent.putExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", 201);
							romIntent.putExtra("statuscode", "200");
							romIntent.putExtra("mobile", phoneNumber);
							RomLogic.getInstance(mService).dispatchMsg(romIntent);
							//---登录成功同样记录这个值
							UserConfig.putBoolean(
									"USER_CAN_LOGIN_FOR_CACHE", true);
							// USER_CAN_LOGIN_FOR_CACHE is set just above, so later tryLogin and
							// network reconnects may replay this account even if no nav fetch set
							// it.
							ActionLog.log("登录成功");
							ActionLog.log("relogin", "重新登录成功时间:", "PrinofenTest.log", true, true);
							// Clears the log buffer shared with doRegTest.
							sb = new StringBuffer();
							
							// This sticky ONLINE broadcast goes out before
							// changeLoginStatus(ONLINE) further down. Moving either line changes
							// what a receiver that reads the stored status right away will see.
							mService.sendStickyBroadcast(new Intent(AccountLogic.ACTION_LOGIN_STATUS)
								.putExtra(AccountLogic.EXTRA_LOGIN_STATUS, AccountLogic.LOGIN_STATUS_ONLINE));
							
							// 登陆用时
							double d = (System.currentTimeMillis() - behavior_login_start_time) / 1000.0;
							// The duration in seconds picks one of eight statistics codes. For
							// example, 2.5 s selects the third code (d <= 3), and 7 s selects the
							// seventh (6 < d <= 12).
							PrinofenLog.log(fTag, "登录用时：" + d + "s");
							if (d <= 1) {
								StatisticsLogger.record(1110060001);
							} else if (d <= 2) {
								StatisticsLogger.record(1110060002);
							} else if (d <= 3) {
								StatisticsLogger.record(1110060003);
							} else if (d <= 4) {
								StatisticsLogger.record(1110060004);
							} else if (d <= 5) {
								StatisticsLogger.record(1110060005);
							} else if (d <= 6) {
								StatisticsLogger.record(1110060006);
							} else if (d > 6 && d <= 12) {
								StatisticsLogger.record(1110060007);
							} else {
								StatisticsLogger.record(1110060008);
							}

							UserConfig.putString("PCACTIVE",
									String.valueOf(rspArgs.getPcActive()));
							PrinofenLog.log(fTag, "doReg2() rsp ok start change login status");
							// From here on keep-alive alarms are acted on and tryLogin stops. No
							// other reg2 outcome in this handler sets ONLINE.
							AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_ONLINE);
							// 记录客户端成功登录时密码
							String encryptedPassword = RSAHelper.encode(password);
							// The password is re-encrypted and stored in two places, and the login
							// type is saved. A later tryLogin then replays the same password and
							// the same login type.
							AccountInfo.setEncryptedPassword(encryptedPassword);
							UserConfig.putInt(
									"USER_ENCRYPTED_LOGIN_TYPE",
									loginType);
							AccountInfo.setLoginType(loginType);
							PrinofenLog.log(fTag, "--logout()--put password");
							UserConfig.putString(
									"USER_ENCRYPTED_PASSWORD",
									encryptedPassword);
							// The epid is kept for doReg3, which sends it back with its own signed
							// response.
							String epid = rspArgs.getEpid();
							AccountInfo.setEpid(epid);
							
							// 客户端信任令牌信息
							String credential = rspArgs.getCredentialKernel();
							// Here the kernel comes from a dedicated response field. The
							// keep-alive handler instead takes it from the credential list entry
							// for its domain.
							AccountInfo.setCredentialKernel(credential);
							// Each returned credential is stored under a key chosen by exact
							// domain match. Domains without a branch are ignored.
							for (Reg2RspCredential c : rspArgs.getCredentials()) {
								String domain = c.getDomain();
								if (domain.equals("prinofen.com.cn")) {
									UserConfig.putString(
											"ENCRYPT_CREDENTIAL",
											c.getC());
								} else if (domain.equals("turn.prinofen.com.cn")) {
									UserConfig.putString(
											"TURN_CREDENTIAL",
											c.getC());
								} else if (domain.equals("epay.feixin.10086.cn")) {
									UserConfig.putString(
											"EPAY_CREDENTIAL",
											c.getC());
								} else if (domain.equals("127.0.0.3")) {
									UserConfig.putString(
											"MCLOUD_CREDENTIAL",
											c.getC());
								} else if (domain.equals("shequ.10086.cn")) {
									UserConfig.putString(
											"MICROBLOG_CREDENTIAL",
											c.getC());
								} else if (domain.equals("m161.com.cn")) {
									UserConfig.putString(
											"TONGCHUANG_CREDENTIAL",
											c.getC());
								} else if (domain.equals("www.ikuwa.cn")) {
									UserConfig.putString(
											"EMTION_SHOP",
											c.getC());
								} else if (domain.equals("caiyun.10086.cn")) {
									UserConfig.putString(
											"CAIYUN_CREDENTIAL",
											c.getC());
								}
							}
							// 启动定时Intent
							keepAliveAlarm(rspArgs.getTimeOut());
							// The keep-alive alarm is armed from the server's timeout before
							// AccountInfo.commit, after all AccountInfo setters have run.
							AccountInfo.commit();
							// 登录成功后上传行为信息
							doTraceLogFile();

							// 短信登录首次成功后进行密钥交换
							if (loginType == AccountLogic.LOGIN_TYPE_SMS_DOWN && isFirstLogin) {
								// After a first SMS-down login, the key exchange stores the
								// password used by later cached SMS logins. The SMS-up case first
								// refreshes nav config for the stored user name.
								String falseRandomKey = (new CredentialCipher())
										.encrypt(smsLoginKA, password);
								loginExchangeRandomKey(userId, phoneNumber, falseRandomKey);
							} else if (loginType == AccountLogic.LOGIN_TYPE_SMS_UP && isFirstLogin) {
								doGetNavInfo(null, AccountInfo.getUserName());
								String falseRandomKey = (new CredentialCipher())
										.encrypt(smsLoginKA, password);
								loginExchangeRandomKey(userId, phoneNumber, falseRandomKey);
							}
							
							PrinofenLog.log(fTag, "--ssic received");
							// Inside the success branch this is always 200, because the branch
							// requires a successful response with that code.
							final int statusCode = successful ? rspArgs
									.getStatusCode() : errorCode;
							intentResult.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
									statusCode)
									.putExtra(
											"cn.com.prinofen.Account.EXTRA_ENCRYPTED_PASSWORD",
											encryptedPassword)
									.putExtra("cn.com.prinofen.Account.EXTRA_EPID", epid)
									.putExtra("cn.com.prinofen.Account.EXTRA_CREDENTIAL",
											credential);
							PrinofenLog.log(fTag, "reg2 OK sendBroadcast and rescode is "
													+(null != rspArgs  ? 
															rspArgs.getStatusCode() : 0)
													+"intentResult"
													+intentResult.getAction());
							intentResult.setPackage(mService.getPackageName());
							mService.sendBroadcast(intentResult);
							// Flows that started with a security code are also told it is
							// finished, with the same credentials as the result broadcast.
							if (null != intentResult
									.getStringExtra(EXTRA_LOGIN_ARGS_SECURITYCODE)) {
								Intent data = new Intent(
										ACTION_LOGIN_SECURITY_CODE_FINISHED);
								data.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
										statusCode)
										.putExtra(
												"cn.com.prinofen.Account.EXTRA_ENCRYPTED_PASSWORD",
												encryptedPassword)
										.putExtra("cn.com.prinofen.Account.EXTRA_EPID", epid)
										.putExtra("cn.com.prinofen.Account.EXTRA_CREDENTIAL",
												credential);
								data.setPackage(mService.getPackageName());
								mService.sendBroadcast(data);
							}
						} else {

							// ROM callers receive the server code, or "-300" when there was no
							// response.
							int romWhat = intentResult.getIntExtra(
									"cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", -1);
							if (romWhat != -1) {
								intentResult.putExtra(
										"statuscode",
										(null != rspArgs ? rspArgs
												.getStatusCode() : "-300")
												+ "");
								RomLogic.getInstance(mService).dispatchMsg(intentResult);
							}
							// A cached login rejected for a wrong password or an unknown user
							// clears that user's stored config. A first login leaves it alone.
							if (!isFirstLogin
									&& successful
									&& (Reg2V502RspArgs.SC_PASSWORD_ERROR == rspArgs.getStatusCode() || Reg2V502RspArgs.SC_USER_NOT_EXIST == rspArgs
											.getStatusCode())) {
								AppConfig.clearUserConfig(AccountInfo
										.getUserName());
								PrinofenLog.log(fTag,
										"doReg2().clearCurrentUserConfig");
							}

							// 登录验证失败
							final int statusCode = successful ? rspArgs
									.getStatusCode() : errorCode;
							// The result broadcast carries the server code, or the local error
							// when no response came.
							intentResult.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
									statusCode);
							mService.sendBroadcast(intentResult);

							final int code = successful ? rspArgs
									.getStatusCode() : errorCode;
							// On failure the security-code finish event carries null password,
							// epid and credential so listeners can tell it apart from a success.
							if (null != intentResult
									.getStringExtra(EXTRA_LOGIN_ARGS_SECURITYCODE)) {
								Intent data = new Intent(
										ACTION_LOGIN_SECURITY_CODE_FINISHED);
								data.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", code)
										.putExtra(
												"cn.com.prinofen.Account.EXTRA_ENCRYPTED_PASSWORD",
												(String) null)
										.putExtra("cn.com.prinofen.Account.EXTRA_EPID",
												(String) null)
										.putExtra("cn.com.prinofen.Account.EXTRA_CREDENTIAL",
												(String) null);
								mService.sendBroadcast(data);
							}
							
							// Only these cases return the status to UNLOGIN here: wrong password,
							// no network, or 502. Other failure codes leave it at LOGGING, and
							// doReg2's guard rejects new attempts until something else changes the
							// status.
							if ((null != rspArgs && Reg2V502RspArgs.SC_PASSWORD_ERROR == rspArgs
									.getStatusCode())
									|| SendStatusChecker.STATUS_NO_NETWORK == errorCode) {
								//---密码或者信任未通过，客户端回到初始状态
								AccountLogic
										.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
							}
							if (null != rspArgs && rspArgs.getStatusCode() == 502) {
								AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
							}
							PrinofenLog.log(
									fTag,
									"reg2 else sendBroadcast and rescode is "
											+ (null != rspArgs ? rspArgs
													.getStatusCode() : 0));
						}
						// Runs after the retryable, success and failure branches, but not after
						// no-network failures. The cancel, retry and security-code branches return
						// before reaching it. Only cached and retry logins refresh the nav config
						// here.
						if (!isFirstLogin
								&& SendStatusChecker.STATUS_NO_NETWORK != errorCode) {
							//---取最新的配置
							doGetNavInfo(null, AccountInfo.getUserName());
						}
						// Resetting the start time lets the next doReg2 begin a new measurement.
						behavior_login_start_time = 0; // 清空登录发送包时间
					}
				});
		// 30 s response timeout. The sticky LOGGING broadcast follows only after the request is
		// handed to the service.
		request.setTimeout(AccountLogic.TIMEOUT_LOGIN);
		this.mService.sendRequest(request);
		this.mService.sendStickyBroadcast(new Intent(AccountLogic.ACTION_LOGIN_STATUS)
			.putExtra(AccountLogic.EXTRA_LOGIN_STATUS, AccountLogic.LOGIN_STATUS_LOGGING));
	}

	/**
	 * Only for ROM intents: sends the server status as a string, after dropping to UNLOGIN when
	 * the message kind is 120 and the password was wrong. It dereferences rspArgs, so it runs only
	 * where a response exists or the intent has no ROM marker.
	 */
	private void sendMsgToRom(Intent intent, Reg2V502RspArgs rspArgs) {
		int romWhat = intent.getIntExtra(
				"cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", -1);
		if (romWhat != -1) {
			if (intent.getIntExtra(
					"cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", -1) == 120
					&& Reg2V502RspArgs.SC_PASSWORD_ERROR == rspArgs.getStatusCode()) {
				AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
			}
			intent.putExtra("statuscode",
					rspArgs.getStatusCode() + "");
			RomLogic.getInstance(mService).dispatchMsg(intent);
		}
	}

	/**
	 * 发送登录3请求
	 */
	private void doReg3(int userId, String password) {
		// Signs a normal response with the current local time and the stored epid. Status 200 sets
		// ONLINE. Any other outcome calls tryLogin, which does nothing while the status is LOGGING
		// or ONLINE. The timeout is 10 s.
		Log.i("devlog", "doreg3");
		Reg3V5ReqArgs ra = new Reg3V5ReqArgs();
		String domain = "prinofen.com.cn"; // 固定值
		if (mService.isTestMode()) {
			domain = "test.example";
		}
		ra.setResponse((new CredentialCipher()).buildResponse(userId, password,
				domain,
				(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
						.format(new Date())));
		ra.setEpid(AccountInfo.getEpid());
		SocketRequest<Reg3V5ReqArgs, Reg3V5RspArgs> request = new SocketRequest<Reg3V5ReqArgs, Reg3V5RspArgs>(
				ra, new SocketResponseListener<Reg3V5RspArgs>() {
					@Override
					public void onSocketResponse(boolean successful,
							Reg3V5RspArgs rspArgs, int errorCode) {
						if (successful && 200 == rspArgs.getStatusCode()) {
							AccountLogic
									.changeLoginStatus(AccountLogic.LOGIN_STATUS_ONLINE);
							ActionLog.log("登录成功   ");
							Log.i("devlog", "登录成功   ");
						} else { // reg3出错，重新登录
							tryLogin();
						}
					}
				});
		request.setTimeout(this.fTimeoutReg3);
		this.mService.sendRequest(request);
	}

	/**
	 * Shared by doRegTest, which appends timings, and the reg2 success path, which replaces it
	 * with an empty buffer.
	 */
	private StringBuffer sb;
	private long startLoginTime;
	private long loginSuccessTime;
	
	/**
	 * Builds the same normal reg2 request as doReg2 but skips its status guard, certification,
	 * retries and state changes. Each answer updates the success or failure counters, appends a
	 * line to the buffer, rebroadcasts the caller's intent with both counts as strings, and writes
	 * the buffer to the action log.
	 */
	private void doRegTest(final Intent intent, final int userId, final String password) {
		sb = new StringBuffer();
		//登录开始时间
		startLoginTime = System.currentTimeMillis();
		sb.append("开始登录时间：" + NetworkUtil.formatTime(new Date()) + "\t");
		
		// 构造登录请求参数
		Reg2V502ReqArgs ra = new Reg2V502ReqArgs();
		ra.setPlatform(ClientInfo.PLATFORM);
		ra.setVersion(ClientInfo.getVersion(this.mService));
		ra.setOem(ClientInfo.OEM);

		// 加密 response
		String domain = "prinofen.com.cn"; // 固定值
		if (this.mService.isTestMode()) {
			domain = "test.example";
		}
		ra.setResponse((new CredentialCipher()).buildResponse(userId, password,
				domain,
				(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
						.format(new Date())));
		
		ra.setResType(AccountLogic.LOGIN_TYPE_NORMAL);

		int caps = 994083255; // 正常caps
		if (StoreConfig.UserConfig.getBoolean3(
				"IS_ONLINE_WITH_COMPUTER", true)) { // 与电脑同步在线状态时，caps + 1024
			caps = 994084279;
			ra.setIsolateOnline(0);
		} else {
			ra.setIsolateOnline(1);
		}
		ra.setCaps(Integer.toHexString(caps));
		ra.setEvents(Integer.toHexString(79)); // 事件订阅
		ra.setStatus(400); // Status
		ra.setMachineCode(NetworkUtil.getMachineCode(mService)); // 设备唯一标识
		ra.setCredentialDomains("127.0.0.1;m161.com.cn;" + "prinofen.com.cn;"
				+ "turn.prinofen.com.cn;" + "epay.feixin.10086.cn;"
				+ "127.0.0.3;" + "caiyun.10086.cn;"
				+ "shequ.10086.cn;www.ikuwa.cn");
		//---使用TCP接口的总体能力
		ra.setCapsex(Integer.toHexString((int) 456818688L));
		//---发送用户请求监控数据
		ra.setStatistics(ClientInfo.getStatistics(this.mService));
		
		SocketRequest<Reg2V502ReqArgs, Reg2V502RspArgs> request = new SocketRequest<Reg2V502ReqArgs, Reg2V502RspArgs>(
				ra, new SocketResponseListener<Reg2V502RspArgs>() {
					@Override
					public void onSocketResponse(boolean successful,
							Reg2V502RspArgs rspArgs, int errorCode) {
						// Counters restart only when the caller flags a first test. The flag is
						// then set false on the intent, so a caller that sends back the same
						// extras keeps counting.
						if(intent.getBooleanExtra("isFirstLogin", false)) {
							loginSuccessCount = 0;
							loginFailureCount = 0;
						}
						// The duration is measured from the start of this method. For example,
						// 1234 ms elapsed is written as 1.234 s.
						if (successful && 200 == rspArgs.getStatusCode()) {
							//---获取登录成功时间
							loginSuccessTime = System.currentTimeMillis();
							
							//---计算登录用时，单位：秒
							double d = ((double)(loginSuccessTime - startLoginTime)/1000);
							
							//---格式化时间
							SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss:SSS");
							startLoginTime = System.currentTimeMillis();
							Date date = new Date(loginSuccessTime);
							sb.append("登录成功时间：" + sdFormat.format(date)+" ");
							sb.append("登录用时："+ d +"\r\n");
							//---记录登录成功次数
							loginSuccessCount ++;
						} else {// 登录出错
							loginFailureCount ++;
							if (rspArgs != null) {
								sb.append("登录失败，服务器返回状态码："+rspArgs.getStatusCode());
							} else {
								sb.append("登录失败，本地状态码："+errorCode + "\r\n");
							}
						}
						
						// Counts go out as strings, for example "3", not as ints.
						intent.putExtra("loginSuccessCount", ""+loginSuccessCount);
						intent.putExtra("loginFailureCount", ""+loginFailureCount);
						intent.putExtra("isFirstLogin", false);
						mService.sendBroadcast(intent);
						ActionLog.write(sb.toString());
					}
				});
		// Uses the 10 s reg3 timeout rather than the 30 s login timeout.
		request.setTimeout(this.fTimeoutReg3);
		this.mService.sendRequest(request);
	}

	/**
	 * KC KD 密钥交换
	 * @param userId
	 * @param phoneNumber
	 * @param randomKey
	 */
	private void loginExchangeRandomKey(final int userId, final String phoneNumber, final String randomKey) {
		// Sends a fresh random key with the numeric phone number. On status 200 the server's reply
		// is decrypted with the upper-cased random key, and that result encrypts the fresh key
		// into the password stored as USER_ENCRYPTED_SMS_PASSWORD. Any other outcome stores
		// nothing.
		final String kc = com.obvalin.xml.RandomKeyGenerator.getInstance().generateKey();
		final long mobile = Long.valueOf(phoneNumber);
		ChangeKeyV502RegArgs args = new ChangeKeyV502RegArgs();
		args.setMobileno(mobile);
		args.setKc(kc);
		SocketRequest<ChangeKeyV502RegArgs, ChangeKeyV502RspArgs> request = new SocketRequest<ChangeKeyV502RegArgs, ChangeKeyV502RspArgs>(
				args, new SocketResponseListener<ChangeKeyV502RspArgs>() {
					@Override
					public void onSocketResponse(boolean successful, ChangeKeyV502RspArgs rspArgs,
							int errorCode) {
						if (successful && rspArgs.getStatusCode() == 200) {
							String kd = rspArgs.getKdResponse();
							// The random key is upper-cased before decryption, so the same case
							// has to be used wherever this derivation is repeated.
							String kk = (new CredentialCipher()).decrypt(kd, randomKey.toUpperCase());
							String securityPassword = (new CredentialCipher()).encrypt(kc, kk);
							AppConfig.putString("KEY_A", kc);
							AppConfig.putString("KEY_B", kk);
							UserConfig.putString("KEY", randomKey);
							// doReg2 signs this value for later cached SMS logins, instead of the
							// one-time SMS login value.
							UserConfig.putString("USER_ENCRYPTED_SMS_PASSWORD", securityPassword);
						}
					}
				});
		this.mService.sendRequest(request);
	}

	/**
	 * 循环登录 递进间隔重新登录
	 */
	private void loopLogin() {
		// Schedules a relogin only while a network is present. Without one, onNetworkChanged
		// starts the next attempt when the connection returns.
		boolean isNetworkConnected = NetworkUtil.isNetworkConnected(this.mService);
		PrinofenLog.log(fTag, "loopLogin.isNetworkConnected = " + isNetworkConnected
				+ ", mReLoginNumber = " + mReLoginNumber);
		if (isNetworkConnected) {
			// Delay grows with the failure count: counts 0, 1, 2 and 3 wait 0, 15, 30 and 45 s,
			// and any later count waits 180 s. Only a network loss resets the count.
			final long delay = mReLoginNumber <= 3 ? mReLoginNumber * 15 * 1000 : 3 * 60 * 1000;
			mTimerTaskManager.scheduleTask(mRunnableRelogin, delay);
			// 被踢了
			if (AccountLogic.loadCurrentLoginStatus() != AccountLogic.LOGIN_STATUS_KICKED) {
				PrinofenLog.log(fTag, "loopLogin() start change login status");
				AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
			}
			this.mService.sendStickyBroadcast(new Intent(AccountLogic.ACTION_LOGIN_STATUS)
				.putExtra(AccountLogic.EXTRA_LOGIN_STATUS, AccountLogic.LOGIN_STATUS_UNLOGIN));
			++mReLoginNumber;
		}
	}

	private static final String TRACE_LOG_NAME = "traceLog.txt";
	/**
	 * The alarm manager and pending intent are created once on first use and kept after
	 * cancleKeepAliveAlarm, so later alarms reuse them.
	 */
	private AlarmManager mAlarmManagerKeepAlive;
	private PendingIntent mPendingIntentKeepAlive;

	/**
	 * 注册keepAliveAlarm 组件名
	 */
	private KeepAliveReceiver mKeepAliveReceiver;

	/**
	 * 根据超时时间发送心跳包 默认4分钟
	 * 
	 * @param expires
	 */
	private void keepAliveAlarm(final long expires) {
		// Clamps the server's expiry, in seconds, into (0, 240] and fires 10 s early. For example,
		// 600 becomes 240 and fires after 230000 ms. An expiry of 5 gives 5000 - 10000 < 0, so it
		// fires after 10000 ms. The alarm is one-shot, so only another successful keep-alive
		// re-arms it.
		long expiresTime = expires;
		if (expiresTime > fTimeDefaultKeepAliveExpiresTime
				|| expiresTime <= 0) {
			expiresTime = fTimeDefaultKeepAliveExpiresTime;
		}
		if (mAlarmManagerKeepAlive == null) {
			mAlarmManagerKeepAlive = (AlarmManager) this.mService
					.getSystemService(Context.ALARM_SERVICE);
		}
		if (mPendingIntentKeepAlive == null) {
			// Request code 0 with FLAG_CANCEL_CURRENT means each creation replaces any earlier
			// matching pending intent. FLAG_IMMUTABLE is accepted on every API level the platform
			// requires it for.
			mPendingIntentKeepAlive = PendingIntent.getBroadcast(this.mService,
					0, new Intent(ACTION_KEEP_ALIVE),
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		if (mKeepAliveReceiver == null) {
			mKeepAliveReceiver = new KeepAliveReceiver();
			// From API 33 a context-registered receiver has to declare its export state. Not
			// exported keeps the alarm's broadcast to this app's receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.mService.registerReceiver(mKeepAliveReceiver, new IntentFilter(ACTION_KEEP_ALIVE), Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.mService.registerReceiver(mKeepAliveReceiver, new IntentFilter(
						ACTION_KEEP_ALIVE));
			}
		}
		long triggerTime = (expiresTime * 1000) - fTimeAheadSendKeepAlive;
		if (triggerTime <= 0) {
			triggerTime = fTimeAheadSendKeepAlive;
		}
		// RTC_WAKEUP wakes the device at the given wall-clock time. set() replaces any alarm
		// already pending for the same pending intent.
		mAlarmManagerKeepAlive.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + triggerTime, mPendingIntentKeepAlive);
		PrinofenLog.log(fTag, "keepAliveAlarm.expiresTime = " + expiresTime
				+ ", triggerTime = " + (triggerTime / 1000) + " s");
	}

	private void cancleKeepAliveAlarm() {
		// Cancels the pending alarm and unregisters the receiver. Clearing the receiver field
		// makes the next keepAliveAlarm register a new one.
		if (mAlarmManagerKeepAlive != null && mPendingIntentKeepAlive != null) {
			mAlarmManagerKeepAlive.cancel(mPendingIntentKeepAlive);
		}
		if (mKeepAliveReceiver != null) {
			this.mService.unregisterReceiver(mKeepAliveReceiver);
			mKeepAliveReceiver = null;
		}
	}

	/** 发送心跳包 */
	private void doKeepAlive(final int keepFlag) {
		// Sends a keep-alive with the given flag and the shared domain list. A 200 answer
		// refreshes the stored credentials and re-arms the alarm from the returned expiry. Any
		// other outcome drops to UNLOGIN unless KICKED, and no relogin is scheduled from here.
		KeepAliveReqArgs keepAliveReqArgs = new KeepAliveReqArgs();
		keepAliveReqArgs.setKeepFlag(keepFlag);
		keepAliveReqArgs.setDomains("127.0.0.1;m161.com.cn;"
				+ "prinofen.com.cn;" + "turn.prinofen.com.cn;"
				+ "epay.feixin.10086.cn;" + "127.0.0.3;"
				+ "caiyun.10086.cn;" + "shequ.10086.cn;www.ikuwa.cn");
		SocketRequest<KeepAliveReqArgs, KeepAliveRspArgs> request = new SocketRequest<KeepAliveReqArgs, KeepAliveRspArgs>(
				keepAliveReqArgs,
				new SocketResponseListener<KeepAliveRspArgs>() {
					@Override
					public void onSocketResponse(boolean successful,
							KeepAliveRspArgs rspArgs, int errorCode) {
						if (successful
								&& 200 == rspArgs.getStatusCode()) {
							final List<Reg2RspCredential> credentials = rspArgs
									.getCredentials();
							ActionLog.log("服务器心跳响应");
							for (Reg2RspCredential credential : credentials) {
								final String domain = credential.getDomain();
								// On this path the credential kernel comes from the list entry for
								// its domain. The other domains map to the same UserConfig keys
								// that doReg2 uses.
								if (domain.equals("127.0.0.1")) {
									AccountInfo.setCredentialKernel(credential
											.getC());
								} else if (domain.equals("prinofen.com.cn")) {
									UserConfig.putString(
											"ENCRYPT_CREDENTIAL",
											credential.getC());
								} else if (domain.equals("epay.feixin.10086.cn")) {
									UserConfig.putString(
											"EPAY_CREDENTIAL",
											credential.getC());
								} else if (domain.equals("turn.prinofen.com.cn")) {
									UserConfig.putString(
											"TURN_CREDENTIAL",
											credential.getC());
								} else if (domain.equals("127.0.0.3")) {
									UserConfig.putString(
											"MCLOUD_CREDENTIAL",
											credential.getC());
								} else if (domain.equals("shequ.10086.cn")) {
									UserConfig.putString(
											"MICROBLOG_CREDENTIAL",
											credential.getC());
								} else if (domain.equals("caiyun.10086.cn")) {
									UserConfig.putString(
											"CAIYUN_CREDENTIAL",
											credential.getC());
								} else if (domain.equals("m161.com.cn")) {
									UserConfig.putString(
											"TONGCHUANG_CREDENTIAL",
											credential.getC());
								} else if (domain.equals("www.ikuwa.cn")) {
									UserConfig.putString(
											"EMTION_SHOP",
											credential.getC());
								}
							}
							// Each successful heartbeat sets the next alarm, which keeps the chain
							// alive. A failed one ends the chain until the next successful login.
							keepAliveAlarm(rspArgs.getExpires());
						} else { // 异常处理
							// After a failure a later trigger such as screen-on, app resume or a
							// network change calls tryLogin, which can then pass its status check.
							if (AccountLogic.loadCurrentLoginStatus() != AccountLogic.LOGIN_STATUS_KICKED) {
								PrinofenLog.log(fTag , "keepAlive() change login status");
								AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
							}
							mService.sendStickyBroadcast(new Intent(AccountLogic.ACTION_LOGIN_STATUS)
								.putExtra(AccountLogic.EXTRA_LOGIN_STATUS, AccountLogic.LOGIN_STATUS_UNLOGIN));
						}

						// 上报KeepAlive结果
						mService.sendBroadcast(new Intent(
								ACTION_KEEP_ALIVE_RESPONSE)
								.setPackage(mService.getPackageName())
								.putExtra(
										"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
										successful ? rspArgs.getStatusCode()
												: errorCode)
								.putExtra("cn.com.prinofen.Account.EXTRA_CREDENTIAL",
										AccountInfo.getCredentialKernel()));
					}
				});
		request.setTimeout(fTimeoutKeepAlive);
		this.mService.sendRequest(request);
	}

	/**
	 * Sends a heartbeat and uploads the service trace map only while ONLINE. In any other status
	 * the alarm fires without effect and is not re-armed.
	 */
	private class KeepAliveReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (null != intent
					&& ACTION_KEEP_ALIVE.equals(intent.getAction())) {
				if (AccountLogic.loadCurrentLoginStatus() == AccountLogic.LOGIN_STATUS_ONLINE) {
					ActionLog.log("客户端发送心跳");
					doKeepAlive(0);
					doTraceLog(StatisticsLogger.getTraceLog());
				}
			}
		}
	}

	private void doUnReg(final String action) {
		// Cancel and logout clear the stored user config, while exit keeps it for the next cached
		// login. The session is cleared in every case before the unregister request is queued.
		if (AccountLogic.ACTION_CANCEL_LOGIN.equals(action)
				|| AccountLogic.ACTION_LOGOUT.equals(action)) {
			AppConfig.clearUserConfig(AccountInfo.getUserName());

			PrinofenLog.log(fTag, "doUnReg().clearCurrentUserConfig");
		}
		AccountInfo.clearSession();

		// 10205 is the request type the service sends. The response handler only reports the
		// outcome and does not touch the persisted login status.
		SocketRequest<?, UnRegRspArgs> request = new SocketRequest<>(
				10205,
				new SocketResponseListener<UnRegRspArgs>() {

					@Override
					public void onSocketResponse(boolean successful,
							UnRegRspArgs protocolParameters, int errorCode) {
						// Echoes the same action back with the server status, or the local error
						// code when no response arrived.
						AccountLogic.this.mService
								.sendBroadcast(new Intent(action).putExtra(
										"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
										successful ? protocolParameters
												.getStatusCode() : errorCode));
					}

				});
		request.setTimeout(AccountLogic.TIMEOUT_LOGOUT);
		this.mService.sendRequest(request);
	}
	
    /**
     * Unregisters on behalf of the ROM. From UNLOGIN it only replies "404". Otherwise it drops to
     * UNLOGIN first, clears user config and session, and sends the unregister. Whatever the
     * answer, it broadcasts ACTION_LOGOUT with the ROM extras, wipes the stored account and
     * password, and replies "200".
     */
    public void doUnReg4Rom(final Intent intent) {
        if (AccountLogic.loadCurrentLoginStatus() == AccountLogic.LOGIN_STATUS_UNLOGIN) {
            intent.putExtra("statuscode", "404");
            RomLogic.getInstance(this.mService).dispatchMsg(intent);
            return;
        } else {
            AccountLogic
                    .changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
        }
        AppConfig.clearUserConfig(AccountInfo.getUserName());
        AccountInfo.clearSession();

        final Intent action = intent;
        SocketRequest<?, UnRegRspArgs> request = new SocketRequest<>(
                10205,
                new SocketResponseListener<UnRegRspArgs>() {

                    @Override
                    public void onSocketResponse(boolean successful,
                            UnRegRspArgs protocolParameters, int errorCode) {
                        final int statusCode = successful ? protocolParameters
                                .getStatusCode() : errorCode;
                        AccountLogic.this.mService
                                .sendBroadcast(new Intent(AccountLogic.ACTION_LOGOUT)
                                        .putExtra(
                                                "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode).putExtras(intent.getExtras()));
                        action.putExtra("statuscode", "200");
                        AccountInfo.clearAll();
                        // Removing the stored password and login type stops tryLogin and
                        // onNetworkChanged from replaying this account later.
                        UserConfig.remove("USER_ENCRYPTED_PASSWORD");
                        UserConfig
                                .remove("USER_ENCRYPTED_LOGIN_TYPE");
                        RomLogic.getInstance(AccountLogic.this.mService)
                                .dispatchMsg(action);
                    }

                });
        request.setTimeout(AccountLogic.TIMEOUT_LOGOUT);
        this.mService.sendRequest(request);
    }

	/** 刷新当前用户信息到数据库 */
	private void updateUserInfo(final Personal personal) {
		// Reads the stored version for the service's current user id. It inserts a row keyed by
		// personal's own user id when none exists, or updates that row when the versions differ.
		// Matching versions write nothing.
		if (null != personal) {
			int prinofenId = 0;
			String portraitCRC = null;
			boolean exist = false;
			boolean needUpdate = false;
			Cursor cursor = null;
			try {
				cursor = this.mService.getContentResolver().query(
						ContentUris.withAppendedId(
								PrinofenProviderUris.userUri,
								this.mService.getUserId(-1)),
						new String[] { "version",
								"portrait_crc" }, null, null,
						null);
				if (null != cursor && cursor.moveToFirst()) {
					exist = true;
					prinofenId = cursor.getInt(cursor
							.getColumnIndex("version"));
					portraitCRC = cursor.getString(cursor
							.getColumnIndex("portrait_crc"));
					// For example, a stored version of 5 with an incoming version of 6 triggers an
					// update, and 6 with 6 skips the write.
					needUpdate = personal.getVersion() != prinofenId;
				}
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
			if (!exist || needUpdate) {
				ContentValues values = new ContentValues();
				values.put("alv_version",
						personal.getAlv2Version());
				values.put("alv_warn",
						personal.getAlv2Warn());
				values.put("birth_date",
						personal.getBirthDate());
				values.put("birthday_valid",
						personal.getBirthdayValid());
				// Every insert or update sets this column to 1 regardless of its previous value.
				values.put("exit_is_receive_fetionmessage",
						1);
				values.put("blood_type",
						personal.getBloodType());
				values.put("carrier",
						personal.getCarrier());
				values.put("carrier_region",
						personal.getCarrierRegion());
				values.put("carrier_status",
						personal.getCarrierStatus());
				values.put("company",
						personal.getCompany());
				values.put("company_website",
						personal.getCompanyWebsite());
				values.put("email_binding_alias",
						personal.getEmailBindingAlias());
				values.put("email_binding_status",
						personal.getEmailBindingStatus());
				values.put("gender", personal.getGender());
				values.put("global_permission",
						personal.getGlobalPermission());
				values.put("hobby", personal.getHobby());
				values.put("home_phone",
						personal.getHomePhone());
				values.put("impresa", personal.getImpresa());
				values.put("job_title",
						personal.getJobTitle());
				values.put("mobile_no",
						personal.getMobileNo());
				values.put("name", personal.getName());
				values.put("nick_name",
						personal.getNickname());
				values.put("occupation",
						personal.getOccupation());
				values.put("other_email",
						personal.getOtherEmail());
				values.put("other_phone",
						personal.getOtherPhone());
				values.put("personal_email",
						personal.getPersonalEmail());
				values.put("portrait_crc",
						String.valueOf(personal.getPortraitCrc()));
				values.put("primary_email",
						personal.getPrimaryEmail());
				values.put("profile", personal.getProfile());
				values.put("register_email",
						personal.getRegisterEmail());
				values.put("save_xeno_msg",
						personal.getSaveXenoMsg());
				values.put("set_pwd_question",
						personal.getSetPwdQuestion());
				values.put("sid", personal.getSid());
				values.put("sms_online_status",
						personal.getSmsOnlineStatus());
				values.put("uri", personal.getUri());
				values.put("user_region",
						personal.getUserRegion());
				values.put("version", personal.getVersion());
				values.put("work_email",
						personal.getWorkEmail());
				values.put("work_phone",
						personal.getWorkPhone());
				// The _id is set only on insert. On update the row is selected by personal's user
				// id through the "_id = ?" argument.
				if (!exist) {
					values.put("_id", personal.getUserId());
					this.mService.getContentResolver().insert(
							PrinofenProviderUris.userUri, values);
				} else {
					this.mService
							.getContentResolver()
							.update(PrinofenProviderUris.userUri,
									values,
									"_id = ?",
									new String[] { String.valueOf(personal
											.getUserId()) });
				}
			}
		}
	}

	/**
	 * 检测版本更新
	 */
	private void checkVersionUpdate(final Intent intent) {
		// Sends the account and client version to the nav endpoint and copies the parsed update
		// fields into the caller's intent. The intent is broadcast after a 200 with a body, and
		// also after any non-200 status without those extras. An empty body returns with no
		// broadcast.
		final String version = ClientInfo.getVersion(mService);
		final String account = AccountInfo.getUserName();
		String urlPrefix = ServerConfig.getNavAddress("http://nav.example/mnav/");
		if (this.mService.isTestMode()) {
			urlPrefix = ServerConfig.getNavAddress("http://203.0.113.10/mnav/");
		}
		final String url = urlPrefix + "getnetsystemconfig.aspx";
		HttpRequest2 r = CheckVersionUpdateInfo.wrapper(url, account, version);
		r.setListener(new HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				if (response.getStatusCode() == 200) {
					final byte[] body = response.getBody();
					if ((null == body) || (body.length < 1)) {
						return;
					}
					final GetNavInfo.UpdateVersion version = CheckVersionUpdateInfo
							.parse(body);
					intent.putExtra(EXTRA_VERSION_INFO, version.highest);
					// The extra key and its value are both the ACTION_UPDATE string, which gives
					// receivers a marker to test for.
					intent.putExtra(ACTION_UPDATE, ACTION_UPDATE);
					intent.putExtra("cn.com.prinofen.Account.EXTRA_VERSION_HIGHEST",
							version.highest);
					intent.putExtra("cn.com.prinofen.Account.EXTRA_VERSION_COMPATIBLE",
							version.compatible);
					intent.putExtra("cn.com.prinofen.Account.EXTRA_VERSION_INSTALL_URL",
							version.installUri);
					intent.putExtra("cn.com.prinofen.Account.EXTRA_VERSION_DESCRIPTION",
							version.desc);
					intent.putExtra("cn.com.prinofen.Account.EXTRA_UPDATE_ALWAYS_SHOW", true);
				}
				mService.sendBroadcast(intent);
			}
		});
		// Only the connect timeout is set here, at the full 30000 ms.
		r.setConnectTimeout(fTimeoutGetNavInof);
		mService.postHttpRequest(r);
	}

	/**
	 * 服务推送
	 */
	private void getPush() {
		// Sends the fixed account literal with "0" for all five section versions, then reads two
		// push entries from the "servers" section of the answer.
		final String version = ClientInfo.getVersion(this.mService);
		final String account = "13900000000";
		String urlPrefix = ServerConfig.getNavAddress("http://nav.example/mnav/");
		if (this.mService.isTestMode()) {
			urlPrefix = ServerConfig.getNavAddress("http://203.0.113.10/mnav/");
		}
		final String url = urlPrefix + "getnetsystemconfig.aspx";
		HttpRequest2 request = GetNavInfo.wrapper(url, account, version,
				"0", "0", "0", "0", "0");
		request.setListener(new HttpResponseListener() {

			@Override
			public void onHttpResponse(HttpResponse2 response) {
				if (null != response) {
					final byte[] body = response.getBody();
					GetNavInfo.Result result = null != body ? GetNavInfo.parse(body) : null;
					if (null != result) {
						int userId = result.getUsreId();
						Map<String, Map<String, String>> nodeAndValues = result
								.getNodeAndValues();
						String pushNoLand = nodeAndValues.get("servers").get(
								"push-noland-msg");
						String pushLand = nodeAndValues.get("servers").get(
								"push-land-msg");

					}
				}
			}
		});
		// MARK 获取配置信息时间过长使用15秒
		request.setConnectTimeout(15000);
		// Connect and read timeouts are 15000 ms each, like the first nav request.
		request.setReadTimeout(15000);
		this.mService.postHttpRequest(request);
	}

	/**
	 * 判断用户信息是否更新
	 * 
	 * @param personal
	 * @return
	 */
	private boolean updatebflag(final Personal personal) {
		// Runs the same lookup as updateUserInfo without writing. Returns true when the current
		// user's row is missing or its version differs, and false for a null argument.
		boolean result = false;
		if (null != personal) {
			int prinofenId = 0;
			boolean exist = false;
			boolean needUpdate = false;
			Cursor cursor = null;
			try {
				cursor = this.mService.getContentResolver().query(
						ContentUris.withAppendedId(
								PrinofenProviderUris.userUri,
								this.mService.getUserId(-1)),
						new String[] { "version",
								"portrait_crc" }, null, null,
						null);
				if (null != cursor && cursor.moveToFirst()) {
					exist = true;
					prinofenId = cursor.getInt(cursor
							.getColumnIndex("version"));
					needUpdate = personal.getVersion() != prinofenId;
				}
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
			if (!exist || needUpdate) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 维护客户端状态
	 */
	public static synchronized void changeLoginStatus(int s) {
		// Every status change in this class goes through this method, so the log shows each
		// transition. synchronized serialises writers, but a read followed by a write in callers
		// is not atomic with it.
		PrinofenLog.log("AccountLogic",
					  "changeLoginStatus() change login status is " + s);
		StoreConfig.AppConfig.putInt("loginstatus", s);
	}
	
	/**
	 * 获取当前的登录状态
	 */
	public static int loadCurrentLoginStatus() {
		// 0 is returned when nothing has been stored yet. It matches no LOGIN_STATUS_* constant,
		// so both accountIsOnLine and accountIsOffLine are false in that case.
		final int status = StoreConfig.AppConfig.getInt("loginstatus", 0);
		PrinofenLog.log("AccountLogic", "current status is :-- " + status);
		return status;
	}
	
	/**
	 * 当前账号是否在线
	 * @return 是否在线
	 */
	public static boolean accountIsOnLine() {
		return loadCurrentLoginStatus() == LOGIN_STATUS_ONLINE;
	}
	
	/**
	 * 当前账号是否未登录
	 * @return 是否未登录
	 */
	public static boolean accountIsOffLine() {
		// True only for UNLOGIN. KICKED and CANCLELOGIN count as neither online nor offline.
		return loadCurrentLoginStatus() == LOGIN_STATUS_UNLOGIN;
	}

	/**
	 * 销毁所有资源
	 * <ul>
	 * <li>取消保存当前登录状态的粘性广播</li>
	 * <li>取消 keepAlive 定时</li>
	 * </ul>
	 */
	@Override
	public void destroy() {
		// Removing the sticky status broadcast stops new receivers from seeing a stale login
		// state. Cancelling the alarm also unregisters the keep-alive receiver.
		this.mService.removeStickyBroadcast(new Intent(AccountLogic.ACTION_LOGIN_STATUS));
		this.cancleKeepAliveAlarm();
	}
	
    /**
     * The data intent is always broadcast back. It carries the success flag only when the SIM is
     * ready and its operator code is one of three listed values. In that case the login type
     * becomes SMS_UP and a nav fetch for the fixed account continues the one-key flow in the nav
     * response handler.
     */
    private void doCheckSim(final Intent data) {
        final TelephonyManager tm = (TelephonyManager) mService
                .getSystemService(Context.TELEPHONY_SERVICE);

        int state = tm.getSimState();
        PrinofenLog.log(fTag, "check sim: SimState = " + state);
        if (state == TelephonyManager.SIM_STATE_READY) {
            final String operator = tm.getSimOperator();
            PrinofenLog.log(fTag, "check sim: SimOperator = " + operator);
            if (operator.equals("46000")
                    || operator.equals("46002")
                    || operator.equals("46007")) {
                // mLoginType keeps SMS_UP for every later nav response that checks it, since
                // nothing in this class sets it back.
                mLoginType = AccountLogic.LOGIN_TYPE_SMS_UP;
                data.putExtra(SMS_UP_LOGIN_CHECK_SIM_SUCCEED, true);
                if (mLoginType == AccountLogic.LOGIN_TYPE_SMS_UP) {
                    doGetNavInfo(null, "13800138000");
                }
            }
        }
        mService.sendBroadcast(data);
    }

	/**
	 * The UserConfig key under which doReg2 records whether the current login was user-started.
	 */
	public static final String IS_FIRST_LOGIN = "cn.com.prinofen.logic.AccountLogic.IS_FIRST_LOGIN";
	
	public static final String LOGIN_TEST_BACK = "LOGIN_TEST_BACK";

	/**
	 * Mutable static used as the extra key for a successful SIM check.
	 */
	public static String SMS_UP_LOGIN_CHECK_SIM_SUCCEED = "check_sim_succeed";

	public int mLoginType;

	public static final String EXTRA_ROM_LOGIN = "cn.com.prinofen.logic.AccountLogic.EXTRA";

	public static final String EXTRA_VERSION_INFO = "cn.com.prinofen.logic.AccountLogic.EXTRA_VERSION_INFO";

	/**
	 * Extra holding a HashMap of UI trace counts, read by the keep-alive and writeTraceLog paths.
	 */
	public static final String EXTRA_TRACE_LOG = "cn.com.prinofen.logic.AccountLogic.EXTRA_TRACE_LOG";

	public static final String NEED_CHECK_KICKED = "needCheckKicked";

	public static final String EXTRA_CREDENTIAL = "cn.com.prinofen.logic.AccountLogic.EXTRA_CREDENTIAL";

	public static final String EXTRA_IS_ONLINE = "cn.com.prinofen.logic.AccountLogic.EXTRA_IS_ONLINE";

	public static final String EXTRA_IS_NOT_CMCC = "EXTRA_IS_NOT_CMCC";
																		
}
