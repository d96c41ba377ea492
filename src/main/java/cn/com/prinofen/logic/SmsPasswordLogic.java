/*
 * Handles three registered intent actions for SMS-based login: asking the server to send an SMS
 * verification code, querying a service order status over HTTP GET, and a one-key login that
 * fetches a session id and texts it, joined with a fresh GUID, to a fixed short number.
 * onHandleAction dispatches by action string to one private method per action. Every request is
 * asynchronous. The verification-code and order-status listeners write results into the caller's
 * intent and broadcast it back, while the one-key path broadcasts nothing. clientKey is static
 * state that each successful one-key response overwrites.
 */
package cn.com.prinofen.logic;

import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.account.CertificationReqArgs;
import cn.com.prinofen.protobuf.account.GetSessionIdV502ReqArgs;
import cn.com.prinofen.protobuf.account.GetSessionIdV502RspArgs;
import cn.com.prinofen.protobuf.account.GetSmsCodeV5ReqArgs;
import cn.com.prinofen.protobuf.account.GetSmsCodeV5RspArgs;
import cn.com.prinofen.service.PrinofenService;

import com.obvalin.xml.GuidGenerator;

import java.util.ArrayList;
import java.util.List;

public class SmsPasswordLogic extends BaseLogic {

	private final PrinofenService mService;
	private final String fTag = "SmsPasswordLogic";

	public static final String ACTION_GET_SMS_PASSWORD = "cn.com.prinofen.logic.SmsPasswordLogic.ACTION_GET_SMS_PASSWORD";

	public static final String ACTION_ORDER_STATUS = "cn.com.prinofen.logic.SmsPasswordLogic.ACTION_ORDER_STATUS";

	public static final String ACTION_ONEKEY_LOGIN = "cn.com.fetionlauncher.logic.SmsPasswordLogic.ACTION_ONEKEY_LOGIN";

	public static final String ACTION_EXCHANGE_RANDOMKEY = "cn.com.prinofen.logic.SmsPasswordLogic.ACTION_EXCHANGE_RANDOMKEY";

	public static final String EXTRA_MOBILE_NUMBER = "cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_MOBILE_NUMBER";

	public static final String EXTRA_SMS_LOGIN_TYPE = "cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_TYPE";

	public static final String EXTRA_SMS_LOGIN_KA = "cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA";

	public static final String EXTRA_SMS_LOGIN_KB = "cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KB";

	public static final String EXTRA_REG_GUID = "cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_REG_GUID";

	protected static final String EXTRA_ERROR_MESSAGE = null;

	public static final String EXTRA_EXCHANGE_RANDOM_KEY = "cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_EXCHANGE_RANDOM_KEY";

	/**
	 * Static so other code can read the GUID made by the latest one-key login; it stays null until
	 * a response with status 200 arrives.
	 */
	public static String clientKey;

	public SmsPasswordLogic(PrinofenService service) {
		super(service);

		this.mService = service;

		// Only actions in this list are routed to onHandleAction by the service.
		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_GET_SMS_PASSWORD);
		actions.add(ACTION_ORDER_STATUS);
		actions.add(ACTION_ONEKEY_LOGIN);

		mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		String action = intent.getAction();

		if (ACTION_GET_SMS_PASSWORD.equals(action)) {

			doGetSMSVerifyCode(intent);

		} else if (ACTION_ORDER_STATUS.equals(action)) {

			// A missing extra gives null here, and StringBuffer.append then writes the text "null"
			// into the query string.
			String mobileNum = intent.getStringExtra(EXTRA_MOBILE_NUMBER);

			doGetOrderStatus(intent, mobileNum);
		} else if (ACTION_ONEKEY_LOGIN.equals(action)) {
			getSessionIdAndKa(intent);

		}

	}

	/**
	 * 一键登录
	 */
	private void getSessionIdAndKa(final Intent intent) {

		Log.i("SmsPasswordLogic", "getSessionIdAndKa");
			// The request is sent with a freshly built, unpopulated args object; the session id
			// arrives in the response.
			GetSessionIdV502ReqArgs args = new GetSessionIdV502ReqArgs();

			SocketRequest<GetSessionIdV502ReqArgs, GetSessionIdV502RspArgs> request = new SocketRequest<GetSessionIdV502ReqArgs, GetSessionIdV502RspArgs>(
					args,
					new HttpClient3.SocketResponseListener<GetSessionIdV502RspArgs>() {

						@Override
						public void onSocketResponse(boolean success,
								GetSessionIdV502RspArgs argsRsp, int count) {
							if (success && argsRsp != null) {
								int statusCode = argsRsp.getStatusCode();
								PrinofenLog
										.debug(fTag,
												"RequestGetSessionCodeRspArgs.statusCode = "
														+ statusCode);
								// Only status 200 goes on; failures and other codes are at most
								// logged and then dropped, and no broadcast is sent in any case.
								if (statusCode == 200) {

									String ka = argsRsp.getSessionId();
									clientKey = GuidGenerator.getInstance().newGuid();
									// For example, session id "S1" and GUID "G1" give the message
									// text "S1;G1".
									String smsContent = ka + ";" +  clientKey ;
									
									PrinofenLog
											.debug(fTag, "smsContent prepared");
								
									// When the AccountLogic flag is false, the GUID is still
									// stored in clientKey but no SMS is sent.
									if (AccountLogic.LOGIN_SMS_UP_CANCEL) {
										// 短信上行
										send("10658427", smsContent);
									}
								}

							}
						}

					});
			mService.sendRequest(request);

	}

	private void doGetSMSVerifyCode(final Intent intent) {

		// Long.valueOf throws NumberFormatException on a missing or non-numeric extra, before any
		// request is built.
		long mobileNo = Long.valueOf(intent
				.getStringExtra(EXTRA_MOBILE_NUMBER));

		GetSmsCodeV5ReqArgs args = new GetSmsCodeV5ReqArgs();

		args.setMobileno(mobileNo);

		// The same GUID is sent as ka, put on the intent as EXTRA_REG_GUID before sending, and
		// again as EXTRA_SMS_LOGIN_KA on success, so the receiver can pair the reply with the
		// request.
		final String guid = GuidGenerator.getInstance().newGuid();

		intent.putExtra(EXTRA_REG_GUID, guid);

		args.setKa(guid);
		
		CertificationReqArgs certification = new CertificationReqArgs();
		String algorithm = intent.getStringExtra("EXTRA_LOGIN_ARGS_SECURITYALGORITHM");
		// A missing or empty extra falls back to the CertificationReqArgs default; the type below
		// follows the same rule.
		String securityAlgorithm = TextUtils.isEmpty(algorithm) ? CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM : algorithm;
		
		String type = intent.getStringExtra("EXTRA_LOGIN_ARGS_SECURITYTYPE");
		String securityAlgorithmType = TextUtils.isEmpty(type) ? CertificationReqArgs.DEFAULT_SECURITY_TYPE : type;
		
		certification.setAlgorithm(securityAlgorithm);
		certification.setType(securityAlgorithmType);
		certification.setChid(intent.getStringExtra("EXTRA_LOGIN_ARGS_SECURITYID"));
		certification.setResponse(intent.getStringExtra("EXTRA_LOGIN_ARGS_SECURITYCODE"));
		
		args.setCertification(certification);

		args.setCertification(null);

		SocketRequest<GetSmsCodeV5ReqArgs, GetSmsCodeV5RspArgs> request = new SocketRequest<GetSmsCodeV5ReqArgs, GetSmsCodeV5RspArgs>(
				args,
				new HttpClient3.SocketResponseListener<GetSmsCodeV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean success,
							GetSmsCodeV5RspArgs args, int errorCode) {

						if (success && args != null) {

							int statusCode = args.getStatusCode();

							intent.putExtra(BaseLogic.EXTRA_STATUE_CODE,
									statusCode);

							intent.putExtra(EXTRA_SMS_LOGIN_KA, guid);

							// On success the security extras are reset to the defaults, replacing
							// whatever the caller had supplied.
							intent.putExtra("EXTRA_LOGIN_ARGS_SECURITYALGORITHM", CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM);
							intent.putExtra("EXTRA_LOGIN_ARGS_SECURITYTYPE", CertificationReqArgs.DEFAULT_SECURITY_TYPE);
							
						}
						// This runs on failure too, when the intent carries no status code, and
						// the broadcast is limited to this app's package.
						intent.setPackage(mService.getPackageName());
						mService.sendBroadcast(intent);

					}
				});
		mService.sendRequest(request);
	}

	private void doGetOrderStatus(final Intent intent, String mobile) {

		String url = null;

		// The base URL comes from ServerConfig for the current user. With mobile "123" the final
		// URL reads base?SvcCode=Imps&MobileNo=123.
		url = ServerConfig.getServerUrl(mService, AccountSession.getUserId(),
				"get-svc-order-status", null);

		StringBuffer sb = new StringBuffer();

		sb.append(url).append("?").append("SvcCode=Imps");

		sb.append("&MobileNo=").append(mobile);

		HttpRequest2 request = new HttpRequest2(sb.toString(),
				HttpRequest2.METHOD_GET, new HttpClient3.HttpResponseListener() {

					@Override
					public void onHttpResponse(HttpResponse2 rsp) {

						intent.putExtra(BaseLogic.EXTRA_STATUE_CODE,
								rsp.getStatusCode());
						// The body bytes are decoded with the platform default charset.
						if (rsp.getBody() != null) {
							intent.putExtra(EXTRA_ERROR_MESSAGE,
									new String(rsp.getBody()));
						}
						// Unlike the verification-code path, this broadcast sets no target
						// package.
						mService.sendBroadcast(intent);
					}
				});

		request.addHeader("Content-Type", "text/plain");
		mService.postHttpRequest(request);
	}

	private void send(String destinationAddress, String sms) {
		SmsManager smsManager = SmsManager.getDefault();
		// With null sent and delivery intents, the caller gets no callback about the send or
		// delivery result.
		smsManager.sendTextMessage(destinationAddress, null, sms, null, null);
	}

}
